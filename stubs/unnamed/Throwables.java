// Stand-in for the collection library's throw helpers (library internals, not served by any registry).
package unnamed;

import java.util.NoSuchElementException;

public abstract class Throwables {
    public static void throwNoSuchElement() {
        throw new NoSuchElementException();
    }
}
