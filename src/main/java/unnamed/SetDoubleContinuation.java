/*
 * Holds the resume state for a suspending setDouble call. invokeSuspend stores the resumed result,
 * sets the label's top bit, and re-enters owner.setDouble with this continuation.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class SetDoubleContinuation extends ContinuationBase {
    public Object result;
    public int label;
    public final SetDoubleHolder owner;

    public SetDoubleContinuation(final SetDoubleHolder owner, final Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.setDouble(null, 0.0, null, this);
    }
}
