// Stand-in for the media player's arithmetic and time-unit helpers (library internals, not served by any registry).
package unnamed;

public abstract class MediaUtil {
    public static long usToMs(final long timeUs) {
        return timeUs / 1000;
    }

    public static int ceilDivide(final int numerator, final int denominator) {
        return (numerator + denominator - 1) / denominator;
    }
}
