/*
 * An ObjectEncoder singleton whose encode always throws; class initialization registers frozen
 * default-encoding field-tag properties for tags 1, 2 and 3.
 */
package unnamed;

public final class UnsupportedEncoder2 implements ObjectEncoder {
    public static final UnsupportedEncoder2 INSTANCE = new UnsupportedEncoder2();

    static {
        // Field tag properties for tags 1 to 3
        FieldProperties.freeze(FieldProperties.of(FieldTag.class, new FieldTagValue(1, TagEncoding.DEFAULT)));
        FieldProperties.freeze(FieldProperties.of(FieldTag.class, new FieldTagValue(2, TagEncoding.DEFAULT)));
        FieldProperties.freeze(FieldProperties.of(FieldTag.class, new FieldTagValue(3, TagEncoding.DEFAULT)));
    }

    @Override
    public final void encode(Object value, Object sink) {
        // Nothing is written to the sink; every call ends in the exception Formatter.unsupported
        // builds for the value.
        throw Formatter.unsupported(value);
    }
}
