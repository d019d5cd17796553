// Stand-in for the camera library's list of frame resource entries (library internals, not served by any registry).
package unnamed;

import java.util.ArrayList;

public final class EntryList extends ArrayList {
    public int length() {
        return size();
    }
}
