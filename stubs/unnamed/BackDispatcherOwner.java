// Stand-in for the activity library's back-dispatcher owner (library internals, not served by any registry).
package unnamed;

public interface BackDispatcherOwner {
}
