/*
 * Shared encoder instance whose encode rejects every value. Loading the class builds field
 * descriptors for field tags 1, 2 and 3, each with the default encoding.
 */
package unnamed;

public final class Tl2ProtoEncoder implements ValueEncoder {
    public static final Tl2ProtoEncoder INSTANCE = new Tl2ProtoEncoder();

    static {
        FieldDescriptors.build(FieldDescriptors.ofFieldTag(FieldTag.class, new FieldTagImpl(1, FieldEncoding.DEFAULT)));
        FieldDescriptors.build(FieldDescriptors.ofFieldTag(FieldTag.class, new FieldTagImpl(2, FieldEncoding.DEFAULT)));
        FieldDescriptors.build(FieldDescriptors.ofFieldTag(FieldTag.class, new FieldTagImpl(3, FieldEncoding.DEFAULT)));
    }

    @Override
    public final void encode(Object value, Object context) {
        // Every call throws the error from noEncoderFor(value). No value is ever written.
        throw EncoderErrors.noEncoderFor(value);
    }
}
