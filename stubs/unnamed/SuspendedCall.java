// Stand-in for the coroutine library's cancellable continuation (library internals, not served by any registry).
package unnamed;

public interface SuspendedCall {
    void resumeOn(TaskDispatcher dispatcher, Object value);
}
