/*
 * ValueEncoder singleton whose encode never completes normally: it throws the error built by
 * EncoderErrors.unsupported for the given value. Loading the class builds property descriptors for
 * ProtoField tags 1 to 4, each with the default number encoding.
 */
package unnamed;

public final class UnsupportedEncoder implements ValueEncoder {
    public static final UnsupportedEncoder INSTANCE = new UnsupportedEncoder();

    static {
        FieldDescriptors.describe(FieldDescriptors.property(ProtoField.class, new ProtoFieldValue(1, NumberEncoding.DEFAULT)));
        FieldDescriptors.describe(FieldDescriptors.property(ProtoField.class, new ProtoFieldValue(2, NumberEncoding.DEFAULT)));
        FieldDescriptors.describe(FieldDescriptors.property(ProtoField.class, new ProtoFieldValue(3, NumberEncoding.DEFAULT)));
        FieldDescriptors.describe(FieldDescriptors.property(ProtoField.class, new ProtoFieldValue(4, NumberEncoding.DEFAULT)));
    }

    @Override
    public final void encode(Object value, Object context) {
        throw EncoderErrors.unsupported(value);
    }
}
