/*
 * A source of items that hands out an iterator on request.
 */
package unnamed;

import java.util.Iterator;

public interface ItemSequence {
    Iterator iterator();
}
