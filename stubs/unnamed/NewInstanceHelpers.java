// Stand-in for the protobuf runtime's new-instance schemas (library internals, not served by any registry).
package unnamed;

public abstract class NewInstanceHelpers {
    public static int LOADED;
}
