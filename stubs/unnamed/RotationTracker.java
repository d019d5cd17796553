// Stand-in for the camera library's display rotation tracker (library internals, not served by any registry).
package unnamed;

import android.view.OrientationEventListener;

import java.util.HashSet;
import java.util.Set;

public final class RotationTracker {
    public final Object lock = new Object();
    public final Set listeners = new HashSet();
    public OrientationEventListener orientationListener;
    public int rotation;
}
