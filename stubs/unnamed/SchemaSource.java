// Stand-in for the protobuf runtime's message-info factory holder (library internals, not served by any registry).
package unnamed;

public class SchemaSource {
    public Object factory;

    public SchemaSource(final int kind) {
    }
}
