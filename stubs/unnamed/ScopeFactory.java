// Stand-in for a scope factory (library internals, not served by any registry).
package unnamed;

public interface ScopeFactory {
    Scope createScope(int i, int i2);
}
