// Stand-in for the Kotlin runtime's one-argument function (library internals, not served by any registry).
package unnamed;

public interface UnaryFunction {
}
