// Stand-in for the coroutine library's shared segment state (library internals, not served by any registry).
package unnamed;

public interface SharedState {
}
