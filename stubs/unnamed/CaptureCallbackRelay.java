// Stand-in for the camera library's capture callback relay (library internals, not served by any registry).
package unnamed;

import android.hardware.camera2.CameraCaptureSession;

public final class CaptureCallbackRelay {
    public CameraCaptureSession.CaptureCallback callback;
}
