// Stand-in for the Kotlin runtime's function arity check (library internals, not served by any registry).
package unnamed;

public abstract class FunctionArity {
    public static void check(final int arity, final Object function) {
    }
}
