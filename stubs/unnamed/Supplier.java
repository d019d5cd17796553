// Stand-in for a function whose result is ignored (library internals, not served by any registry).
package unnamed;

public interface Supplier {
    Object applyVoid(Object obj);
}
