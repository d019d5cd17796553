// Stand-in for the Flutter embedding's long-to-long key table (library internals, not served by any registry).
package unnamed;

import java.util.HashMap;

public class LongMap extends HashMap<Long, Long> {
    public LongMap() {
    }

    public LongMap(final int capacity) {
        super(capacity);
    }
}
