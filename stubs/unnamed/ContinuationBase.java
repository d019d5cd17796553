// Stand-in for the coroutine runtime's continuation base (library internals, not served by any registry).
package unnamed;

import kotlin.coroutines.Continuation;

public abstract class ContinuationBase {
    public ContinuationBase(final Continuation completion) {
    }

    public ContinuationBase(final SuspendScope scope, final Continuation completion) {
    }

    public abstract Object invokeSuspend(Object result);
}
