// Stand-in for the protobuf encoders' error helper (library internals, not served by any registry).
package unnamed;

public abstract class EncoderErrors {
    public static RuntimeException noEncoderFor(final Object value) {
        return Formatter.unsupported(value);
    }

    public static RuntimeException unsupported(final Object value) {
        return Formatter.unsupported(value);
    }
}
