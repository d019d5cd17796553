package unnamed;

public abstract class Strings {
    // Null-safe: two nulls are equal, a null and a value are not.
    public static boolean equals(final Object a, final Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
