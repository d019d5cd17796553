// Stand-in for the protobuf runtime's message schema factory (library internals, not served by any registry).
package unnamed;

public abstract class SchemaBuilder {
    public static ProtoSchema newSchema(final MessageLayout layout, final UnknownFieldHandler unknownFields, final ExtensionHandler extensions) {
        return new ProtoSchema(layout.defaultInstance, null, null);
    }
}
