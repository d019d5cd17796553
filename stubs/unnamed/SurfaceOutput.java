// Stand-in for the camera library's processor output surface (library internals, not served by any registry).
package unnamed;

import android.view.Surface;

import java.util.concurrent.Executor;

public final class SurfaceOutput {
    public Surface getSurface(final Executor executor, final OutputCloseListener listener) {
        return null;
    }
}
