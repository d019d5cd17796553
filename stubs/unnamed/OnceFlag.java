// Stand-in for the camera library's flag that can be set once (library internals, not served by any registry).
package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

public final class OnceFlag extends AtomicBoolean {
    public OnceFlag(final boolean value) {
        super(value);
    }

    public boolean trySet() {
        return compareAndSet(false, true);
    }
}
