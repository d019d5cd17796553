/*
 * Continuation built from a SuspendScope and a caller continuation. On resume it rethrows a failed
 * result and otherwise returns the value unchanged.
 */
package unnamed;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;

public final class StartContinuation extends ContinuationBase {

    public StartContinuation(SuspendScope scope, Continuation continuation) {
        super(scope, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        return result;
    }
}
