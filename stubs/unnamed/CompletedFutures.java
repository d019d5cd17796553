// Stand-in for the camera library's already completed futures (library internals, not served by any registry).
package unnamed;

public abstract class CompletedFutures {
    public static final AsyncResult EMPTY = (listener, executor) -> executor.execute(listener);
}
