// Stand-in for the protobuf encoders' field descriptor builder (library internals, not served by any registry).
package unnamed;

public abstract class ProtoConfig {
    public static void register(final Object descriptor) {
    }

    public static Object builderOf(final Class type, final TlFieldSpec spec) {
        return null;
    }

    public static Object builderFor(final Class type, final FieldSpec spec) {
        return null;
    }
}
