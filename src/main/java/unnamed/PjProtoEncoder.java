/*
 * Shared encoder for PjProto. Loading the class registers field specs 1, 2 and 3 with default
 * visibility, while encode always throws whatever Formatter.unsupported builds for the value.
 */
package unnamed;

public final class PjProtoEncoder implements Encoder {
   public static final PjProtoEncoder INSTANCE;

   static {
      INSTANCE = new PjProtoEncoder();
      ProtoConfig.register(ProtoConfig.builderFor(PjProto.class, new FieldSpec(1, Visibility.DEFAULT)));
      ProtoConfig.register(ProtoConfig.builderFor(PjProto.class, new FieldSpec(2, Visibility.DEFAULT)));
      ProtoConfig.register(ProtoConfig.builderFor(PjProto.class, new FieldSpec(3, Visibility.DEFAULT)));
   }

   @Override  // unnamed.Encoder
   public final void encode(Object value, Object context) {
      throw Formatter.unsupported(value);
   }
}
