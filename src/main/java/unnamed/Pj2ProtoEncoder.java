/*
 * Shared encoder instance whose encode accepts no value. Loading the class builds field
 * descriptors for proto tags 1 and 2 with the default encoding.
 */
package unnamed;

public final class Pj2ProtoEncoder implements ValueEncoder {
    public static final Pj2ProtoEncoder INSTANCE = new Pj2ProtoEncoder();

    static {
        FieldDescriptors.build(FieldDescriptors.ofTag(ProtoTag.class, new ProtoTagImpl(1, TagEncoding.DEFAULT)));
        FieldDescriptors.build(FieldDescriptors.ofTag(ProtoTag.class, new ProtoTagImpl(2, TagEncoding.DEFAULT)));
    }

    @Override
    public final void encode(Object value, Object context) {
        // Every call throws the error from noEncoderFor(value), whatever the arguments.
        throw EncoderErrors.noEncoderFor(value);
    }
}
