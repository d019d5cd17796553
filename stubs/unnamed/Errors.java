// Stand-in for the collection library's throw helpers (library internals, not served by any registry).
package unnamed;

import java.util.ConcurrentModificationException;

public abstract class Errors {
    public static void concurrentModification() {
        throw new ConcurrentModificationException();
    }

    public static void illegalState(final String message) {
        throw new IllegalStateException(message);
    }
}
