// Stand-in for the protobuf encoders' field descriptor builder (library internals, not served by any registry).
package unnamed;

public abstract class Encoders {
    public static void register(final Object descriptor) {
    }

    public static Object builder(final Class type, final ProtoField field) {
        return null;
    }
}
