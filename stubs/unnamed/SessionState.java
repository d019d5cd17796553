// Stand-in for the camera library's camera session state (library internals, not served by any registry).
package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

public final class SessionState {
    public final AtomicBoolean released = new AtomicBoolean();
    public FramePool framePool;
    public SharedHolder cameraIdCollector;
    public LazyValue lazySession;
}
