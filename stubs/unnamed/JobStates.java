// Stand-in for the coroutine library's job state helpers (library internals, not served by any registry).
package unnamed;

public abstract class JobStates {
    public static Object unbox(final Object state) {
        return state;
    }
}
