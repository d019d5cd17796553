// Stand-in for the coroutine library's flow operator base (library internals, not served by any registry).
package unnamed;

public abstract class FlowBase {
    public FlowBase(final Flow parent) {
    }

    public abstract boolean shouldRetry(Throwable cause);
}
