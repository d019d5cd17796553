// Stand-in for the coroutine library's dispatcher (library internals, not served by any registry).
package unnamed;

public interface TaskDispatcher {
}
