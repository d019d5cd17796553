// Stand-in for the camera library's size helpers (library internals, not served by any registry).
package unnamed;

import android.util.Size;

public abstract class SizeUtils {
    public static final Size EMPTY_SIZE = new Size(0, 0);

    public static int area(final Size size) {
        return size.getWidth() * size.getHeight();
    }
}
