// Stand-in for the plugins' long comparison helpers (library internals, not served by any registry).
package unnamed;

public abstract class LongUtil {
    public static boolean equals(final long a, final long b) {
        return a == b;
    }

    public static int hashCode(final long value) {
        return Long.hashCode(value);
    }
}
