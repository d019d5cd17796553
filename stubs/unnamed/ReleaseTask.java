// Stand-in for the camera library's release of a provided surface (library internals, not served by any registry).
package unnamed;

import android.view.Surface;

public final class ReleaseTask implements ReleaseCallback {
    public ReleaseTask(final int kind, final Surface surface) {
    }

    @Override
    public void accept(final Object event) {
    }
}
