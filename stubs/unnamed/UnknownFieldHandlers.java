// Stand-in for the protobuf runtime's unknown-field schemas (library internals, not served by any registry).
package unnamed;

public abstract class UnknownFieldHandlers {
    public static final UnknownFieldHandler LITE = new UnknownFieldHandler();
}
