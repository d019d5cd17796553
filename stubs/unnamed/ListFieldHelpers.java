// Stand-in for the protobuf runtime's list-field schemas (library internals, not served by any registry).
package unnamed;

public abstract class ListFieldHelpers {
    public static int LOADED;
}
