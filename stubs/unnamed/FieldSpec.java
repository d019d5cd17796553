// Stand-in for the protobuf encoders' field tag (library internals, not served by any registry).
package unnamed;

public class FieldSpec {
    public FieldSpec(final int tag, final Visibility encoding) {
    }
}
