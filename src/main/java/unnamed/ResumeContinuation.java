/*
 * Holds suspended state for SuspendingTask. invokeSuspend stores the resumed value, sets the sign
 * bit of label, then re-enters owner.run with this object and returns its result.
 */
package unnamed;

public final class ResumeContinuation extends ResumableBase {
    public Object result;
    public int label;
    public final SuspendingTask owner;
    public ValueCollector flowCollector;

    public ResumeContinuation(SuspendingTask owner, ResumableBase completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.run(this);
    }
}
