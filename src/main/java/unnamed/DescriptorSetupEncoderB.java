/*
 * Singleton ObjectEncoding; its static block runs once at class load and passes ProtoField
 * properties with tags 1, 2, 3 and 4, each using default number encoding, to
 * Descriptors.descriptor.
 */
package unnamed;

public final class DescriptorSetupEncoderB implements ObjectEncoding {
   public static final DescriptorSetupEncoderB INSTANCE = new DescriptorSetupEncoderB();

   static {
      Class<ProtoField> fieldType1 = ProtoField.class;
      NumberEncoding encoding1 = NumberEncoding.DEFAULT;
      Descriptors.descriptor(Descriptors.singleProperty(fieldType1, new ProtoFieldImpl(1, encoding1)));

      Class<ProtoField> fieldType2 = ProtoField.class;
      NumberEncoding encoding2 = NumberEncoding.DEFAULT;
      Descriptors.descriptor(Descriptors.singleProperty(fieldType2, new ProtoFieldImpl(2, encoding2)));

      Class<ProtoField> fieldType3 = ProtoField.class;
      NumberEncoding encoding3 = NumberEncoding.DEFAULT;
      Descriptors.descriptor(Descriptors.singleProperty(fieldType3, new ProtoFieldImpl(3, encoding3)));

      Class<ProtoField> fieldType4 = ProtoField.class;
      NumberEncoding encoding4 = NumberEncoding.DEFAULT;
      Descriptors.descriptor(Descriptors.singleProperty(fieldType4, new ProtoFieldImpl(4, encoding4)));
   }

   @Override
   public final void encode(Object value, Object context) {
      // No value is ever encoded here; every call throws the error produced by
      // Outlined.encodeError for the given value.
      throw Outlined.encodeError(value);
   }
}
