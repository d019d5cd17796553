/*
 * Protocol-buffer style message holding two integers, with a bit mask recording which of them were
 * set. A single default instance is built and registered with the base class when the class loads,
 * and builders are created from it. The base class drives behaviour through dispatch, which
 * answers numbered requests with the initialization flag, schema info, fresh instances, builders
 * or the default instance.
 */
package unnamed;

public final class ConfigMessage extends ProtoMessage implements MessageContract {
    private static final ConfigMessage DEFAULT_INSTANCE;
    private int firstValue;
    private int secondValue;
    private byte memoizedIsInitialized = 2;
    /**
     * Bit 1 marks firstValue as set and bit 2 marks secondValue; each setter ORs in its bit, so
     * setting a value twice leaves the mask unchanged.
     */
    private int bitField0;

    static {
        ConfigMessage configMessage;

        DEFAULT_INSTANCE = configMessage = new ConfigMessage();
        ProtoMessage.registerDefault(ConfigMessage.class, (ProtoMessage) configMessage);
    }

    public static ConfigMessageBuilder newBuilder() {
        return (ConfigMessageBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static void setFirstValue(ConfigMessage message, int firstValue) {
        message.bitField0 |= 1;
        message.firstValue = firstValue;
    }

    public static void setSecondValue(ConfigMessage message, int secondValue) {
        message.bitField0 |= 2;
        message.secondValue = secondValue;
    }

    @Override
    public final Object dispatch(int method, ProtoMessage other) {
        // Request codes start at 1. Code 1 reads the memoized flag, 2 and any unknown code store
        // it, 3 returns schema info, 4 a new message, 5 a builder and 6 the default instance.
        switch (method - 1) {
            case 0:
                return Byte.valueOf(this.memoizedIsInitialized);
            case 1:
            default:
                this.memoizedIsInitialized = other == null ? (byte) 0 : (byte) 1;
                return null;
            case 2:
                Object[] objectArray = new Object[]{"", "", ""};
                return new MessageInfo(DEFAULT_INSTANCE, "", objectArray);
            case 3:
                return new ConfigMessage();
            case 4:
                return new ConfigMessageBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
        }
    }

    public final int getFirstValue() {
        return this.firstValue;
    }

    public final int getSecondValue() {
        return this.secondValue;
    }
}
