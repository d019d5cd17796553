// Stand-in for the protobuf runtime's message-set schema (library internals, not served by any registry).
package unnamed;

public class SetSchema extends ProtoSchema {
    public SetSchema(final UnknownFieldHandler unknownFields, final MessageBase defaultInstance) {
        super(defaultInstance, null, null);
    }
}
