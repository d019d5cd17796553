/*
 * Presents a range of an int array as a fixed-size List of boxed Integers without copying the
 * elements. The range runs from fromIndex inclusive to toIndex exclusive. Reads and writes go
 * straight to the shared backing array, so set changes the array and every other slice over it.
 * subList returns another slice over the same array. Equality and hashing follow the element
 * values and are computed as java.util.List defines them.
 */
package unnamed;

import java.io.Serializable;
import java.util.AbstractList;
import java.util.Collections;
import java.util.List;
import java.util.RandomAccess;

public final class IntArraySlice extends AbstractList implements RandomAccess, Serializable {
    public final int[] array;
    public final int fromIndex;
    public final int toIndex;

    public IntArraySlice(final int[] array, final int fromIndex, final int toIndex) {
        this.array = array;
        this.fromIndex = fromIndex;
        this.toIndex = toIndex;
    }

    @Override
    public final boolean contains(final Object o) {
        // Non-Integer arguments are rejected before the unboxing cast, and the search covers only
        // the slice's range of the array.
        return o instanceof Integer && ArrayUtils.indexOfRange(this.array, (int)o, this.fromIndex, this.toIndex) != -1;
    }

    @Override
    public final boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof IntArraySlice) {
            final IntArraySlice intArraySlice = (IntArraySlice)o;
            final int size = this.size();
            if (intArraySlice.size() != size) {
                return false;
            }
            for (int i = 0; i < size; ++i) {
                // Each side is read at its own offset, so slices over different arrays or
                // positions that hold the same values are equal.
                if (this.array[this.fromIndex + i] != intArraySlice.array[intArraySlice.fromIndex + i]) {
                    return false;
                }
            }
            return true;
        }
        // Any other object falls back to AbstractList's element-by-element comparison through get.
        return super.equals(o);
    }

    @Override
    public final Object get(final int n) {
        IndexChecks.checkIndex(n, this.size());
        // Index n is relative to the slice; e.g. with fromIndex 3, get(0) reads array[3].
        return this.array[this.fromIndex + n];
    }

    @Override
    public final int hashCode() {
        int n = 1;
        for (int i = this.fromIndex; i < this.toIndex; ++i) {
            // This is the same 31-based rolling hash as List.hashCode; e.g. elements 1, 2 give
            // (1*31+1)*31+2 = 994.
            n = n * 31 + this.array[i];
        }
        return n;
    }

    @Override
    public final int indexOf(final Object o) {
        if (o instanceof Integer) {
            final int indexOfRange = ArrayUtils.indexOfRange(this.array, (int)o, this.fromIndex, this.toIndex);
            if (indexOfRange >= 0) {
                // Converts the array position back to a slice position; e.g. a match at array[5]
                // with fromIndex 3 returns 2.
                return indexOfRange - this.fromIndex;
            }
        }
        return -1;
    }

    @Override
    public final boolean isEmpty() {
        return false;
    }

    @Override
    public final int lastIndexOf(final Object o) {
        if (o instanceof Integer) {
            // Scans backwards from the last element. When nothing matches, n2 ends at fromIndex -
            // 1, which the subtraction below turns into -1 whatever fromIndex is.
            int n = this.toIndex - 1;
            int n2;
            while (true) {
                n2 = n;
                if (n < this.fromIndex) {
                    break;
                }
                if (this.array[n] == (int)o) {
                    n2 = n;
                    break;
                }
                --n;
            }
            if (n2 >= 0) {
                return n2 - this.fromIndex;
            }
        }
        return -1;
    }

    @Override
    public final Object set(final int index, final Object o) {
        // The cast runs before the index check, so a non-Integer argument fails with
        // ClassCastException even for a bad index.
        Integer value = (Integer)o;
        IndexChecks.checkIndex(index, this.size());
        final int arrayIndex = this.fromIndex + index;
        final int previous = this.array[arrayIndex];
        // Dereferencing the value makes a null argument throw before the array is written.
        value.getClass();
        this.array[arrayIndex] = (int)value;
        // The old value is returned boxed, as List.set requires.
        return previous;
    }

    @Override
    public final int size() {
        return this.toIndex - this.fromIndex;
    }

    @Override
    public final List subList(final int n, final int n2) {
        IndexChecks.checkRangeBounds(n, n2, this.size());
        // An empty range returns the shared empty list instead of a zero-length slice.
        if (n == n2) {
            return Collections.EMPTY_LIST;
        }
        final int[] array = this.array;
        final int fromIndex = this.fromIndex;
        // Both bounds are shifted by fromIndex so the new slice indexes the same backing array;
        // e.g. subList(1, 3) of a slice over 4..10 covers array 5..7.
        return new IntArraySlice(array, n + fromIndex, fromIndex + n2);
    }

    @Override
    public final String toString() {
        // The initial capacity allows about five characters per element.
        final StringBuilder sb = new StringBuilder(this.size() * 5);
        sb.append('[');
        sb.append(this.array[this.fromIndex]);
        for (int i = this.fromIndex + 1; i < this.toIndex; ++i) {
            sb.append(", ");
            sb.append(this.array[i]);
        }
        sb.append(']');
        return sb.toString();
    }
}
