// Stand-in for the protobuf encoders' field tag (library internals, not served by any registry).
package unnamed;

public class ProtoField {
    public ProtoField(final int tag, final Mode encoding) {
    }
}
