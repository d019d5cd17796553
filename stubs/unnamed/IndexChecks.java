// Stand-in for the collection library's index and state checks (library internals, not served by any registry).
package unnamed;

import java.util.Objects;

public abstract class IndexChecks {
    public static void check(final boolean condition) {
        if (!condition) {
            throw new IllegalStateException();
        }
    }

    public static void checkIndex(final int index, final int size) {
        Objects.checkIndex(index, size);
    }

    public static void checkElementIndex(final int index, final int size) {
        Objects.checkIndex(index, size);
    }

    public static void checkRangeBounds(final int from, final int to, final int size) {
        Objects.checkFromToIndex(from, to, size);
    }
}
