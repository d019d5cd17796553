// Stand-in for the media player's logging helper (library internals, not served by any registry).
package unnamed;

public abstract class Log {
    public static void warn(final String tag, final String message) {
        android.util.Log.w(tag, message);
    }
}
