// Stand-in for the camera library's camera characteristics wrapper (library internals, not served by any registry).
package unnamed;

import android.hardware.camera2.CameraCharacteristics;

public final class CameraCharacteristicsHolder implements CameraProperties {
    public Object get(final CameraCharacteristics.Key key) {
        return null;
    }
}
