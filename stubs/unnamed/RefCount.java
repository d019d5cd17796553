// Stand-in for the camera library's atomic reference count (library internals, not served by any registry).
package unnamed;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

public final class RefCount {
    public static final AtomicIntegerFieldUpdater<RefCount> COUNT = AtomicIntegerFieldUpdater.newUpdater(RefCount.class, "count");

    public volatile int count;
}
