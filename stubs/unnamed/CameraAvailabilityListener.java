// Stand-in for the camera library's camera availability callback (library internals, not served by any registry).
package unnamed;

import android.hardware.camera2.CameraManager;

public class CameraAvailabilityListener extends CameraManager.AvailabilityCallback {
}
