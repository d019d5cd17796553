/*
 * Holds the resumable state of one SuspendFunction call (label, latest result, scope, last value);
 * resuming stores the result and re-enters that function with this object.
 */
package unnamed;

public final class ContinuationState extends ResumableBase {
    public int label;
    public final SuspendFunction suspendFunction;
    public Object result;
    public Scope scope;
    public Object lastValue;

    public ContinuationState(SuspendFunction suspendFunction, ResumableBase state) {
        super(state);
        this.suspendFunction = suspendFunction;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the sign bit of label and keeps its lower bits unchanged.
        this.label |= Integer.MIN_VALUE;
        return this.suspendFunction.invoke(null, this);
    }
}
