/*
 * Builds one shared entry codec when the class loads, pairing the string and message value types
 * through the default codec factory.
 */
package unnamed;

public abstract class CodecHolder {
    public static final EntryCodec DEFAULT_CODEC;

    static {
        ValueType valueTypeString = ValueType.STRING;
        ValueType valueTypeMessage = ValueType.MESSAGE;
        CodecFactory factory = CodecFactory.defaultInstance();
        DEFAULT_CODEC = new EntryCodec(valueTypeString, valueTypeMessage, factory);
    }
}
