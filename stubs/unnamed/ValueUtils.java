// Stand-in for the plugins' value comparison helpers (library internals, not served by any registry).
package unnamed;

public abstract class ValueUtils {
    public static boolean equal(final boolean a, final boolean b) {
        return a == b;
    }

    public static int hash(final boolean value) {
        return Boolean.hashCode(value);
    }
}
