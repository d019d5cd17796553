// Stand-in for a resolve result (library internals, not served by any registry).
package unnamed;

public final class ResolveResult {
    public ResolveResult(final int code) {
    }
}
