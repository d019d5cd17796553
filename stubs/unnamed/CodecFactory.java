// Stand-in for the protobuf runtime's map-entry codec factory (library internals, not served by any registry).
package unnamed;

public class CodecFactory {
    public static CodecFactory defaultInstance() {
        return new CodecFactory();
    }
}
