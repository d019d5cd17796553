// Stand-in for the camera library's camera controller: executors, rotation tracker, camera store and session state (library internals, not served by any registry).
package unnamed;

import android.os.HandlerThread;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public final class Controller {
    public SessionState state;
    public HandlerThread handlerThread;
    public Executor executor;
    public ExecutorService backgroundExecutor;
    public LazyValue rotationTracker;
    public CameraStore cameraStore;
}
