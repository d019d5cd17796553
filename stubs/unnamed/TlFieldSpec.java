// Stand-in for the protobuf encoders' field tag (library internals, not served by any registry).
package unnamed;

public class TlFieldSpec {
    public TlFieldSpec(final int tag, final Accessibility encoding) {
    }
}
