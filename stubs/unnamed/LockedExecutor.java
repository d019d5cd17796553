// Stand-in for the camera library's executor guarded by a lock (library internals, not served by any registry).
package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public final class LockedExecutor implements Executor {
    public final Object lock = new Object();
    public ExecutorService delegate;

    @Override
    public void execute(final Runnable command) {
        delegate.execute(command);
    }
}
