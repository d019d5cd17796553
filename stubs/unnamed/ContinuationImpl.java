// Stand-in for the coroutine runtime's continuation implementation base (library internals, not served by any registry).
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

public abstract class ContinuationImpl implements Continuation {
    public ContinuationImpl(final Continuation completion) {
    }

    public abstract Object invokeSuspend(Object result);

    @Override
    public CoroutineContext getContext() {
        return EmptyCoroutineContext.INSTANCE;
    }

    @Override
    public void resumeWith(final Object result) {
        invokeSuspend(result);
    }
}
