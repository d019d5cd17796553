// Stand-in for the Kotlin runtime's function type (library internals, not served by any registry).
package unnamed;

public interface FunctionMarker {
    Object apply(Object a, Object b);
}
