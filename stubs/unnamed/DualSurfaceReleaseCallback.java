// Stand-in for the camera library's release of a dual processor's input surface (library internals, not served by any registry).
package unnamed;

import android.graphics.SurfaceTexture;
import android.view.Surface;

public final class DualSurfaceReleaseCallback implements ReleaseCallback {
    public DualSurfaceReleaseCallback(final DualPreviewProcessor processor, final SurfaceTexture surfaceTexture, final Surface surface) {
    }

    @Override
    public void accept(final Object event) {
    }
}
