/*
 * List contract with random access, plus a sublist that starts at a given index.
 */
package unnamed;

import java.util.List;
import java.util.RandomAccess;

public interface IndexedIntList extends List, RandomAccess {
    IndexedIntList sublistFrom(final int index);
}
