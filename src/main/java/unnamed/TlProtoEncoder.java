/*
 * Shared encoder for TlProto. Loading the class registers field specs 1 and 2 with default
 * accessibility, and encode always throws Formatter.unsupported's result.
 */
package unnamed;

public final class TlProtoEncoder implements Encoder {
	public static final TlProtoEncoder INSTANCE = new TlProtoEncoder();

	static {
		ProtoConfig.register(ProtoConfig.builderOf(TlProto.class, new TlFieldSpec(1, Accessibility.DEFAULT)));
		ProtoConfig.register(ProtoConfig.builderOf(TlProto.class, new TlFieldSpec(2, Accessibility.DEFAULT)));
	}

	@Override
	public final void encode(Object value, Object context) {
		throw Formatter.unsupported(value);
	}
}
