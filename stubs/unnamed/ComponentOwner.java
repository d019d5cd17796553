// Stand-in for the activity library's lifecycle owner (library internals, not served by any registry).
package unnamed;

public interface ComponentOwner {
}
