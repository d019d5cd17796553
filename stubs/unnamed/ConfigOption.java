// Stand-in for the camera library's config option key (library internals, not served by any registry).
package unnamed;

public final class ConfigOption {
    public ConfigOption(final String id, final Class valueClass, final Object token) {
    }
}
