// Stand-in for the camera library's list iterator (library internals, not served by any registry).
package unnamed;

import java.util.Iterator;

public interface ListCursor extends Iterator {
}
