// Stand-in for outlined string and error helpers (library internals, not served by any registry).
package unnamed;

public abstract class Outlined {
    public static String appendNumber(final int number, final String prefix) {
        return prefix + number;
    }

    public static RuntimeException encodeError(final Object value) {
        return new IllegalArgumentException(String.valueOf(value));
    }
}
