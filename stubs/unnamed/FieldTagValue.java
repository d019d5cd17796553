// Stand-in for the protobuf encoders' field tag (library internals, not served by any registry).
package unnamed;

public class FieldTagValue {
    public FieldTagValue(final int tag, final TagEncoding encoding) {
    }
}
