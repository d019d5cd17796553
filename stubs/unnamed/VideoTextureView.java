// Stand-in for the video player plugin's texture view (library internals, not served by any registry).
package unnamed;

import android.net.Uri;

public final class VideoTextureView {
    public boolean awaitingSurface;

    public void openUri(final Uri uri) {
    }
}
