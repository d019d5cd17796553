// Stand-in for a source's parameters (library internals, not served by any registry).
package unnamed;

public final class SourceParams {
}
