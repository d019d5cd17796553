// Stand-in for the coroutine library's select-on-await completion handler (library internals, not served by any registry).
package unnamed;

public class AwaitSelectHandler {
    public AwaitSelectHandler(final AwaitableJob job, final SelectState select, final int kind) {
    }
}
