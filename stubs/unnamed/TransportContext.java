// Stand-in for a transport's context (library internals, not served by any registry).
package unnamed;

public final class TransportContext {
}
