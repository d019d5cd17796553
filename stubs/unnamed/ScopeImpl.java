// Stand-in for the scope that ScopeFactory makes (library internals, not served by any registry).
package unnamed;

public final class ScopeImpl implements Scope {
}
