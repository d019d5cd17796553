// Stand-in for the camera library's logger (library internals, not served by any registry).
package unnamed;

import android.util.Log;

public abstract class Logging {
    public static void error(final String tag, final String message) {
        Log.e(tag, message);
    }
}
