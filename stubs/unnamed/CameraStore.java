// Stand-in for the camera library's camera repository, as its deinit sees it (library internals, not served by any registry).
package unnamed;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class CameraStore extends Repository {
    public final Map cameras = new HashMap();
    public final Set releasing = new HashSet();
    public FutureCompleter deinitCompleter;
    public AsyncResult deinitFuture;
}
