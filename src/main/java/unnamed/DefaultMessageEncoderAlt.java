/*
 * A singleton Encoder that registers Message fields 1 and 2 in default mode on load; every encode
 * call throws Formatter.unsupported's exception.
 */
package unnamed;

public final class DefaultMessageEncoderAlt implements Encoder {
	public static final DefaultMessageEncoderAlt INSTANCE = new DefaultMessageEncoderAlt();
	static {
		Encoders.register(Encoders.builder(Message.class, new ProtoField(1, Mode.DEFAULT)));
		Encoders.register(Encoders.builder(Message.class, new ProtoField(2, Mode.DEFAULT)));
	}

	@Override
	public final void encode(Object value, Object ctx) {
		throw Formatter.unsupported(value);
	}
}
