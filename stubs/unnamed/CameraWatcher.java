// Stand-in for the camera library's camera availability watcher (library internals, not served by any registry).
package unnamed;

import android.hardware.camera2.CameraManager;

public final class CameraWatcher {
    public CameraManager cameraManager;
}
