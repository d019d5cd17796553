// Stand-in for the protobuf encoders' field descriptor builder (library internals, not served by any registry).
package unnamed;

public abstract class FieldDescriptors {
    public static void build(final Object descriptor) {
    }

    public static void describe(final Object descriptor) {
    }

    public static Object ofFieldTag(final Class type, final FieldTagImpl tag) {
        return null;
    }

    public static Object ofTag(final Class type, final ProtoTagImpl tag) {
        return null;
    }

    public static Object property(final Class type, final ProtoFieldValue value) {
        return null;
    }
}
