// Stand-in for a cancellable coroutine job, as the camera stops its camera-id collection (library internals, not served by any registry).
package unnamed;

import java.util.concurrent.CancellationException;

public interface CancellableJob {
    void cancel(CancellationException cause);
}
