// Stand-in for the collection library's int array helpers (library internals, not served by any registry).
package unnamed;

public abstract class ArrayUtils {
    public static int indexOfRange(final int[] array, final int value, final int from, final int to) {
        for (int i = from; i < to; i++) {
            if (array[i] == value) {
                return i;
            }
        }
        return -1;
    }
}
