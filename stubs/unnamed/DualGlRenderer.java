// Stand-in for the camera library's GL renderer with two input textures (library internals, not served by any registry).
package unnamed;

import android.view.Surface;

public final class DualGlRenderer {
    public boolean initialized;
    public Thread thread;
    public int primaryTextureId;
    public int secondaryTextureId;

    public void addOutput(final Surface surface) {
    }
}
