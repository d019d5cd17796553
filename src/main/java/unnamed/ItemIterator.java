/*
 * Walks an ArrayWrapper forward by index, read-only; remove always throws
 * UnsupportedOperationException.
 */
package unnamed;

import java.util.Iterator;

public final class ItemIterator implements Iterator {
    public final ArrayWrapper list;
    public int index;
    public final int size;

    public ItemIterator(ArrayWrapper list) {
        this.list = list;
        index = 0;
        // The size is captured once, so hasNext and next never look at elements added after
        // construction.
        size = list.size();
    }

    @Override
    public final boolean hasNext() {
        return index < size;
    }

    @Override
    public final Object next() {
        int i = index;
        // The index only advances when an element exists, so repeated calls past the end leave it
        // at size.
        if (i < size) {
            index = i + 1;
            return list.elementAt(i);
        }
        Throwables.throwNoSuchElement();
        return null;
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException();
    }
}
