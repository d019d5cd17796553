// Stand-in for the camera library's camera repository, as a camera's release completes it (library internals, not served by any registry).
package unnamed;

import java.util.HashSet;
import java.util.Set;

public class Repository {
    public final Object lock = new Object();
    public final Set clients = new HashSet();
    public ReleaseCompleter releaseCompleter;
    public AsyncResult releaseFuture;
}
