/*
 * Message type with no fields. Its single default instance is registered when the class loads, and
 * dispatch answers the base class's numbered requests without keeping any state.
 */
package unnamed;

public final class EmptyMessage extends ProtoMessage implements MessageContract {
    private static final EmptyMessage defaultInstance = new EmptyMessage();

    static {
        ProtoMessage.registerDefault(EmptyMessage.class, defaultInstance);
    }

    @Override
    public final Object dispatch(int method, ProtoMessage other) {
        // Code 1 always reports initialized, while 2 and unknown codes do nothing. Code 3 returns
        // schema info with no objects, and 4 to 6 return a new message, a builder or the default.
        switch (method - 1) {
            case 0:
                return Byte.valueOf((byte) 1);
            case 1:
            default:
                return null;
            case 2: {
                return new MessageInfo(defaultInstance, "", null);
            }
            case 3:
                return new EmptyMessage();
            case 4:
                return new EmptyMessageBuilder(defaultInstance);
            case 5:
                return defaultInstance;
        }
    }
}
