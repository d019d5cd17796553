// Stand-in for an async function that maps a value to a future (library internals, not served by any registry).
package unnamed;

public interface Apply {
    AsyncResult apply(Object obj);
}
