// Stand-in for the coroutine runtime's resumable continuation base (library internals, not served by any registry).
package unnamed;

public abstract class ResumableBase {
    public ResumableBase(final ResumableBase completion) {
    }

    public abstract Object invokeSuspend(Object result);
}
