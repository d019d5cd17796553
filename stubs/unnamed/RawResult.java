// Stand-in for a raw result (library internals, not served by any registry).
package unnamed;

public final class RawResult {
}
