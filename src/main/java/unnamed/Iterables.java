package unnamed;

import java.util.Collection;

public abstract class Iterables {
    // A capacity hint for a list built from the items: their count when known, else 10.
    public static int sizeOrDefault(final Iterable items) {
        return items instanceof Collection ? ((Collection) items).size() : 10;
    }
}
