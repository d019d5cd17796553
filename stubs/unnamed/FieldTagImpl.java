// Stand-in for the protobuf encoders' field tag (library internals, not served by any registry).
package unnamed;

public class FieldTagImpl {
    public FieldTagImpl(final int tag, final FieldEncoding encoding) {
    }
}
