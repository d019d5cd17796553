// Stand-in for the Kotlin runtime's function reference base (library internals, not served by any registry).
package unnamed;

public class NamedFunctionRef {
    public NamedFunctionRef(final int arity, final Class owner, final String name, final String signature, final int flags) {
    }
}
