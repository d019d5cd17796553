// Stand-in for a coroutine context element key (library internals, not served by any registry).
package unnamed;

public interface ElementKey {
}
