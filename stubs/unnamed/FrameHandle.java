// Stand-in for the camera library's image proxy, as the scanner's failure path sees it (library internals, not served by any registry).
package unnamed;

import android.media.Image;

public interface FrameHandle {
    Image getImage();
}
