// Stand-in for the Kotlin runtime's three-argument function (library internals, not served by any registry).
package unnamed;

public interface TriFunction {
    Object invoke(Object p0, Object p1, Object p2);
}
