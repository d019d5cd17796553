// Stand-in for the collection library's predicate (library internals, not served by any registry).
package unnamed;

public interface Predicate {
    boolean apply(Object o);
}
