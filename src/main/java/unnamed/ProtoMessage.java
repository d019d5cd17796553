/*
 * Protobuf-style message with no fields, whose dynamicMethod answers the runtime's numbered
 * requests.
 */
package unnamed;

public class ProtoMessage extends ProtoBase implements ProtoInfo {
   private static final ProtoMessage DEFAULT_INSTANCE;
   private int bitField0_;
   private int memoizedSize;

   static {
      // The default instance is built and registered once, when the class loads.
      ProtoMessage protoMessage0 = new ProtoMessage();
      DEFAULT_INSTANCE = protoMessage0;
      ProtoBase.registerDefaultInstance(ProtoMessage.class, protoMessage0);
   }

   public ProtoMessage() {
      this.memoizedSize = -1;
   }

   @Override  // unnamed.ProtoBase
   public final Object dynamicMethod(int var1, ProtoBase protoBase0) {
      // Codes are shifted down by one: 1 gives byte 1, 3 a schema with empty info, 4 a new
      // instance, 5 a factory, 6 the default instance; 2 and any other code give null.
      switch(var1 - 1) {
      case 0: {
         return (byte)1;
      }
      case 2: {
         return new ProtoSchema(ProtoMessage.DEFAULT_INSTANCE, "", new Object[]{"", ""});
      }
      case 3: {
         return new ProtoMessage();
      }
      case 4: {
         return new ProtoFactory(17, ProtoMessage.DEFAULT_INSTANCE);
      }
      case 5: {
         return ProtoMessage.DEFAULT_INSTANCE;
      }
      }
      return null;
   }
}
