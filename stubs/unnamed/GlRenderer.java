// Stand-in for the camera library's GL renderer (library internals, not served by any registry).
package unnamed;

import android.view.Surface;

public final class GlRenderer {
    public boolean initialized;
    public Thread thread;
    public int textureId;

    public void addOutput(final Surface surface) {
    }
}
