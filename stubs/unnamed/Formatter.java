// Stand-in for the protobuf encoders' error helper (library internals, not served by any registry).
package unnamed;

public abstract class Formatter {
    public static RuntimeException unsupported(final Object value) {
        return new UnsupportedOperationException(String.valueOf(value));
    }
}
