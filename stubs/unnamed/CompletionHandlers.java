// Stand-in for the coroutine library's completion-handler helpers (library internals, not served by any registry).
package unnamed;

public abstract class CompletionHandlers {
    public static Object invokeOnCompletion(final AwaitableJob job, final boolean onCancelling, final AwaitSelectHandler handler) {
        return null;
    }
}
