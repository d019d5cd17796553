// Stand-in for a resolve request (library internals, not served by any registry).
package unnamed;

public final class ResolveRequest {
}
