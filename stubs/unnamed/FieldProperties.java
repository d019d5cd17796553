// Stand-in for the protobuf encoders' field descriptor builder (library internals, not served by any registry).
package unnamed;

public abstract class FieldProperties {
    public static void freeze(final Object descriptor) {
    }

    public static Object of(final Class type, final FieldTagValue value) {
        return null;
    }
}
