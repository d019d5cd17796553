// Stand-in for the camera library's surface request handed to a surface provider (library internals, not served by any registry).
package unnamed;

import android.util.Size;
import android.view.Surface;

import java.util.concurrent.Executor;

public final class SurfaceHandoff {
    public Size resolution;

    public void provide(final Surface surface, final Executor executor, final ReleaseCallback callback) {
    }
}
