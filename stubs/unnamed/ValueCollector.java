// Stand-in for a flow collector kept by a continuation (library internals, not served by any registry).
package unnamed;

public interface ValueCollector {
}
