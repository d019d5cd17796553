// Stand-in for the camera library's capture request option keys (library internals, not served by any registry).
package unnamed;

import android.hardware.camera2.CaptureRequest;

public abstract class RequestOptionKeys {
    public static ConfigOption of(final CaptureRequest.Key key) {
        return new ConfigOption(key.getName(), Object.class, key);
    }
}
