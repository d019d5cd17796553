// Stand-in for the protobuf encoders' field descriptor builder (library internals, not served by any registry).
package unnamed;

public abstract class Descriptors {
    public static void descriptor(final Object descriptor) {
    }

    public static Object singleProperty(final Class type, final ProtoFieldImpl field) {
        return null;
    }
}
