// Stand-in for the camera library's surface request for a processor input (library internals, not served by any registry).
package unnamed;

import android.util.Size;
import android.view.Surface;

import java.util.concurrent.Executor;

public final class InputSurfaceRequest extends SurfaceRequest {
    public boolean primary;
    public Size resolution;
    public Object transformationListener;
    public TransformInfo transformationInfo;

    public void provideSurface(final Surface surface, final Executor executor, final ReleaseCallback callback) {
    }
}
