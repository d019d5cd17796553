// Stand-in for the camera library's frame texture pool (library internals, not served by any registry).
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class FramePool {
    public final Object lock = new Object();
    public final List frames = new ArrayList();
    public boolean enabled;
    public Object pending;
    public int count;
}
