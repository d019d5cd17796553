// Stand-in for the coroutine library's event loop (library internals, not served by any registry).
package unnamed;

public interface ThreadLoop {
}
