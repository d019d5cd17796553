// Stand-in for a function whose result is ignored (library internals, not served by any registry).
package unnamed;

public interface VoidFunction {
    Object apply(Object obj);
}
