// Stand-in for the coroutine library's lock-free task queue core (library internals, not served by any registry).
package unnamed;

import java.util.concurrent.atomic.AtomicLongFieldUpdater;

public class LockFreeQueue {
    public static final AtomicLongFieldUpdater STATE = AtomicLongFieldUpdater.newUpdater(LockFreeQueue.class, "state");
    public static final Object REMOVE_FROZEN = new Object();
    private volatile long state;

    public LockFreeQueue(final int capacity, final boolean singleConsumer) {
    }

    public int addLast(final Runnable task) {
        return 0;
    }

    public LockFreeQueue next() {
        return this;
    }

    public boolean close() {
        return true;
    }

    public Object removeFirstOrNull() {
        return null;
    }
}
