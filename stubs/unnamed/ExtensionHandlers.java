// Stand-in for the protobuf runtime's extension schemas (library internals, not served by any registry).
package unnamed;

public abstract class ExtensionHandlers {
    public static final ExtensionHandler LITE = new ExtensionHandler();
}
