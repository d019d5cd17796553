// Stand-in for the coroutine library's job (library internals, not served by any registry).
package unnamed;

public interface JobHandle {
    void onCompletion(Mapper handler);
}
