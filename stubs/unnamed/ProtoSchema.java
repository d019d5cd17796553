// Stand-in for the protobuf runtime's message schema (library internals, not served by any registry).
package unnamed;

public class ProtoSchema {
    public ProtoSchema(final Object defaultInstance, final String info, final Object[] objects) {
    }
}
