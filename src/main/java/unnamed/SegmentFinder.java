/*
 * Walks a linked chain of BufferSegments to the first one whose id is at least the requested id
 * and that is not removed. Missing segments are appended with createNewSegment(id + 1, previous)
 * through a compare-and-set on NEXT. Reaching the CLOSED marker returns CLOSED instead of a
 * segment. Example: starting at id 3 and asking for 5 creates 4 and 5 if absent and returns 5.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public abstract class SegmentFinder {
    public static volatile SharedState shared;
    public static final Marker CLOSED = new Marker("CLOSED", 3);

    public static final Object findSegment(BufferSegment current, long id, BinaryFunction createNewSegment) {
        while (current.id < id || current.isRemoved()) {
            AtomicReferenceFieldUpdater nextUpdater = SegmentNode.NEXT;
            Object next = nextUpdater.get(current);
            if (next == CLOSED) {
                return CLOSED;
            }
            BufferSegment next2 = (BufferSegment) next;
            if (next2 == null) {
                BufferSegment newSegment = (BufferSegment) createNewSegment.apply(current.id + 1L, current);
                boolean linked = false;
                do {
                    if (nextUpdater.compareAndSet(current, null, newSegment)) {
                        // If current is flagged removed, remove() is called again now that
                        // newSegment follows it.
                        if (current.isRemoved()) {
                            current.remove();
                        }
                        linked = true;
                        break;
                    }
                } while (nextUpdater.get(current) == null);
                // another thread linked a segment first: re-read it
                if (!linked) {
                    continue;
                }
                next2 = newSegment;
            }
            current = next2;
        }
        return current;
    }
}
