/*
 * A lock-free queue of Runnables made of a chain of LockFreeQueue segments. One reference, CUR, is
 * updated atomically and always points at the segment in use. enqueue, close and removeFirstOrNull
 * work on that segment. When it reports it cannot serve the call, they swing CUR to queue.next()
 * and retry on the new segment.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public class LockFreeDispatcher {
    /**
     * Updates _cur$volatile with compare-and-set, so threads that race to advance past one segment
     * change it only once.
     */
    public static final AtomicReferenceFieldUpdater CUR = AtomicReferenceFieldUpdater.newUpdater(LockFreeDispatcher.class,
            Object.class, "_cur$volatile");
    private volatile Object _cur$volatile = new LockFreeQueue(8, false);

    public final boolean enqueue(Runnable runnable) {
        while (true) {
            AtomicReferenceFieldUpdater cur = CUR;
            LockFreeQueue queue = (LockFreeQueue) cur.get(this);
            // On 0 the add succeeded. On 1 the dispatcher moves to the next segment and retries.
            // On 2 it gives up and returns false. Any other value retries on the same segment.
            int result = queue.addLast(runnable);
            if (result == 0) {
                return true;
            }
            if (result == 1) {
                LockFreeQueue next = queue.next();
                // move on to the next queue unless another thread already did
                while (!cur.compareAndSet(this, queue, next) && cur.get(this) == queue) {
                }
            } else if (result == 2) {
                return false;
            }
        }
    }

    public final void close() {
        while (true) {
            AtomicReferenceFieldUpdater cur = CUR;
            LockFreeQueue queue = (LockFreeQueue) cur.get(this);
            // Once the current segment accepts close, the dispatcher is closed; otherwise close
            // moves on and closes the next segment.
            if (queue.close()) {
                return;
            }
            LockFreeQueue next = queue.next();
            while (!cur.compareAndSet(this, queue, next) && cur.get(this) == queue) {
            }
        }
    }

    public final int size() {
        LockFreeQueue queue = (LockFreeQueue) CUR.get(this);
        queue.getClass();
        long state = LockFreeQueue.STATE.get(queue);
        // (tail - head) masked to the index width
        return (((int) ((state & 0xFFFFFFFC0000000L) >> 30)) - ((int) (state & 0x3FFFFFFFL))) & 0x3FFFFFFF;
    }

    public final Object removeFirstOrNull() {
        while (true) {
            AtomicReferenceFieldUpdater cur = CUR;
            LockFreeQueue queue = (LockFreeQueue) cur.get(this);
            Object element = queue.removeFirstOrNull();
            // REMOVE_FROZEN means this segment cannot be read from any more; the loop moves to the
            // next one. Any other result, null included, goes back to the caller.
            if (element != LockFreeQueue.REMOVE_FROZEN) {
                return element;
            }
            LockFreeQueue next = queue.next();
            while (!cur.compareAndSet(this, queue, next) && cur.get(this) == queue) {
            }
        }
    }
}
