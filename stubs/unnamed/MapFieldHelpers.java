// Stand-in for the protobuf runtime's map-field schemas (library internals, not served by any registry).
package unnamed;

public abstract class MapFieldHelpers {
    public static int LOADED;
}
