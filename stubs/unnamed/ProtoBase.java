// Stand-in for the protobuf runtime's generated message base (library internals, not served by any registry).
package unnamed;

public abstract class ProtoBase {
    public static void registerDefaultInstance(final Class type, final ProtoBase instance) {
    }

    public static void registerDefault(final Class type, final ProtoBase instance) {
    }

    public abstract Object dynamicMethod(int method, ProtoBase other);
}
