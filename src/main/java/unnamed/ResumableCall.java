/*
 * Resumes a suspended SuspendScope.execute call. invokeSuspend records the result and sets the
 * sign bit of label. It then calls execute again with null, false and this object.
 */
package unnamed;

public final class ResumableCall extends ResumableBase {
    public ContinuationState2 savedState;
    public int label;
    public Object result;
    public final SuspendScope this$0;

    public ResumableCall(SuspendScope suspendScope, ResumableBase completion) {
        super(completion);
        this.this$0 = suspendScope;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.execute(null, false, this);
    }
}
