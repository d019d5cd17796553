// Stand-in for the camera library's processor executor (library internals, not served by any registry).
package unnamed;

import java.util.concurrent.Executor;

public final class ProcessorExecutor implements Executor {
    @Override
    public void execute(final Runnable command) {
        command.run();
    }
}
