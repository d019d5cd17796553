// Stand-in for the coroutine runtime's suspend lambda base (library internals, not served by any registry).
package unnamed;

import kotlin.coroutines.Continuation;

public abstract class SuspendLambdaBase extends ContinuationImpl implements BinaryFunction {
    public SuspendLambdaBase(final int arity, final Continuation completion) {
        super(completion);
    }

    public abstract Continuation create(Object value, Continuation completion);

    @Override
    public Object apply2(final Object a, final Object b) {
        return apply(a, b);
    }
}
