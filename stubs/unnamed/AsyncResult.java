// Stand-in for a listenable future: the camera's deinit and release futures, and an async function's result (library internals, not served by any registry).
package unnamed;

import java.util.concurrent.Executor;

public interface AsyncResult {
    void addListener(Runnable listener, Executor executor);
}
