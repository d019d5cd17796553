// Stand-in for the camera library's camera availability callback for camera state (library internals, not served by any registry).
package unnamed;

import android.hardware.camera2.CameraManager;

public class CameraStateCallback extends CameraManager.AvailabilityCallback {
}
