// Stand-in for the camera library's surface request (library internals, not served by any registry).
package unnamed;

import java.util.concurrent.Executor;

public class SurfaceRequest {
    public final Object lock = new Object();
    public Object listener;
    public Executor listenerExecutor;
}
