// Stand-in for a cached entry (library internals, not served by any registry).
package unnamed;

public interface CachedEntry {
}
