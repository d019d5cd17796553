// Stand-in for the media player's arithmetic helpers (library internals, not served by any registry).
package unnamed;

public abstract class MathUtil {
    public static long clamp(final long value, final long min, final long max) {
        return Math.max(min, Math.min(value, max));
    }
}
