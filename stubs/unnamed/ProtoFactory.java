// Stand-in for the protobuf runtime's message builder (library internals, not served by any registry).
package unnamed;

public class ProtoFactory {
    public ProtoFactory(final int kind, final ProtoMessage defaultInstance) {
    }
}
