/*
 * An Encoder singleton whose class loading registers Message fields 1 and 2 in default mode;
 * encode rejects every value by throwing Formatter.unsupported.
 */
package unnamed;

public final class DefaultMessageEncoder implements Encoder {
	public static final DefaultMessageEncoder INSTANCE = new DefaultMessageEncoder();
	static {
		Encoders.register(Encoders.builder(Message.class, new ProtoField(1, Mode.DEFAULT)));
		Encoders.register(Encoders.builder(Message.class, new ProtoField(2, Mode.DEFAULT)));
	}

	@Override
	public final void encode(Object value, Object ctx) {
		throw Formatter.unsupported(value);
	}
}
