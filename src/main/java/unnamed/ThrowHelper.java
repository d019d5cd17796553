package unnamed;

import java.util.NoSuchElementException;

public abstract class ThrowHelper {
    // The maximum of an empty collection.
    public static void noSuchElement() {
        throw new NoSuchElementException();
    }

    // A call that can't happen: no listener of that type exists.
    public static void unexpected() {
        throw new IllegalStateException();
    }
}
