// Stand-in for the coroutine library's deferred job (library internals, not served by any registry).
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public class AwaitableJob {
    public static final AtomicReferenceFieldUpdater STATE = AtomicReferenceFieldUpdater.newUpdater(AwaitableJob.class, Object.class, "state");
    private volatile Object state;

    public int tryStart(final Object state) {
        return 0;
    }
}
