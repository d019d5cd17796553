// Stand-in for the camera library's stream use case support (library internals, not served by any registry).
package unnamed;

public abstract class StreamUseCaseSupport {
    public static final StreamSpecDefaults DEFAULTS = new StreamSpecDefaults();
}
