// Stand-in for a process-wide observable (library internals, not served by any registry).
package unnamed;

import java.util.concurrent.Executor;

public final class Observable {
    private static final Observable INSTANCE = new Observable();

    public static Observable getInstance() {
        return INSTANCE;
    }

    public void observe(final Executor executor, final Callback2 callback) {
    }
}
