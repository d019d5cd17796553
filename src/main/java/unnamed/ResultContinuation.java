/*
 * Continuation frame for SuspendTarget.call. Resuming stores the result, sets the high bit of
 * label and re-enters call with this frame, so call resumes from where it suspended.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class ResultContinuation extends ContinuationBase {
    public Object result;
    public int label;
    public final SuspendTarget owner;

    public ResultContinuation(SuspendTarget owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= 0x80000000;
        return this.owner.call(null, this);
    }
}
