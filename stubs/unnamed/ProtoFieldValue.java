// Stand-in for the protobuf encoders' field tag (library internals, not served by any registry).
package unnamed;

public class ProtoFieldValue {
    public ProtoFieldValue(final int tag, final NumberEncoding encoding) {
    }
}
