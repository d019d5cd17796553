// Stand-in for a cached entry's config (library internals, not served by any registry).
package unnamed;

public final class ConfigData {
}
