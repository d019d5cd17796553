// Stand-in for the protobuf runtime's map-entry codec (library internals, not served by any registry).
package unnamed;

public class EntryCodec {
    public EntryCodec(final ValueType keyType, final ValueType valueType, final CodecFactory factory) {
    }
}
