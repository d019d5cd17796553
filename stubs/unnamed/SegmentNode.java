// Stand-in for the coroutine library's linked segment node (library internals, not served by any registry).
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public class SegmentNode {
    public static final AtomicReferenceFieldUpdater NEXT = AtomicReferenceFieldUpdater.newUpdater(SegmentNode.class, Object.class, "next");
    private volatile Object next;
}
