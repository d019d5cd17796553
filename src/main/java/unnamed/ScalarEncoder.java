/*
 * Writes one scalar to a ValueOutput: kind 0 casts the value to String, any other kind unboxes it
 * to boolean, and both pass it to out.add.
 */
package unnamed;

import java.io.IOException;

public final class ScalarEncoder implements ValueEncoding {
   /**
    * The constructor is public, so instances with other kinds can exist; they all take the boolean
    * branch.
    */
   public static final ScalarEncoder STRING_ENCODER = new ScalarEncoder(0);
   public static final ScalarEncoder BOOLEAN_ENCODER = new ScalarEncoder(1);
   public final int kind; // 0 = STRING_ENCODER, 1 = BOOLEAN_ENCODER

   public ScalarEncoder(int kind) {
      this.kind = kind;
   }

   @Override
   public final void encode(Object obj, Object output) throws IOException {
      switch(kind) {
         case 0 -> {
            String value = (String) obj;
            ValueOutput out = (ValueOutput) output;
            TimestampWriter timestampEncoder = DataEncoderBuilder.TIMESTAMP_ENCODER;
            out.add(value);
         }
         default -> {
            // A null Boolean fails here with NullPointerException during unboxing.
            boolean value = (Boolean) obj;
            ValueOutput out = (ValueOutput) output;
            TimestampWriter timestampEncoder = DataEncoderBuilder.TIMESTAMP_ENCODER;
            out.add(value);
         }
      }
   }
}
