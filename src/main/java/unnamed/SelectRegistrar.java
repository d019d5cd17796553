/*
 * Registers an AwaitableJob as a select clause through a singleton three-argument function
 * reference. It reads the job's state and either hands an already finished result to the select or
 * attaches a completion handler that delivers it later.
 */
package unnamed;

import kotlin.Unit;

public final class SelectRegistrar extends NamedFunctionRef implements TriFunction {
    public static final SelectRegistrar INSTANCE;

    static {
        INSTANCE = new SelectRegistrar(3, AwaitableJob.class, "onAwaitInternalRegFunc", "onAwaitInternalRegFunc(Lkotlinx/coroutines/selects/SelectInstance;Ljava/lang/Object;)V", 0);
    }

    public SelectRegistrar(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }

    @Override
    public final Object invoke(Object p0, Object p1, Object p2) {
        AwaitableJob job = (AwaitableJob) p0;
        SelectState select = (SelectState) p1;
        while (true) {
            Object state = AwaitableJob.STATE.get(job);
            if (!(state instanceof IncompleteState)) {
                // A completed job yields its unboxed value, while a failed state is passed
                // unchanged so the select sees the failure.
                select.result = !(state instanceof FailedState) ? JobStates.unbox(state) : state;
            }
            else {
                // Retry when the job could not be started from the observed state.
                if (job.tryStart(state) < 0) {
                    continue;
                }
                // The handle is kept on the select so the handler can be disposed if another
                // clause wins.
                select.disposable = CompletionHandlers.invokeOnCompletion(job, true, new AwaitSelectHandler(job, select, 0));
            }
            return Unit.INSTANCE;
        }
    }
}
