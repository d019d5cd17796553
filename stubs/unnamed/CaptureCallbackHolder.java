// Stand-in for the camera library's capture callback wrapper (library internals, not served by any registry).
package unnamed;

import android.hardware.camera2.CameraCaptureSession;

public final class CaptureCallbackHolder {
    public CameraCaptureSession.CaptureCallback callback;
}
