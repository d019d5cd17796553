// Stand-in for the coroutine library's scope (library internals, not served by any registry).
package unnamed;

public interface CoroutineScopeHandle {
}
