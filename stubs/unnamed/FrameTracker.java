// Stand-in for the camera library's frame state tracker (library internals, not served by any registry).
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class FrameTracker {
    public final List listeners = new ArrayList();
    public AtomicCounter pendingStreams;
    public AtomicState state;
}
