package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public abstract class Lists {
    // Keeps the first occurrence of each element, in list order.
    public static Set toSet(final Collection items) {
        return new LinkedHashSet(items);
    }

    // A sorted copy. The sort is stable, so equal elements keep their order.
    public static List sorted(final Comparator comparator, final Collection items) {
        final ArrayList copy = new ArrayList(items);
        Collections.sort(copy, comparator);
        return copy;
    }

    public static List take(final int n, final List items) {
        return items.subList(0, Math.min(n, items.size()));
    }

    public static List lastN(final int n, final List items) {
        return items.subList(Math.max(0, items.size() - n), items.size());
    }

    public static Object getOrNull(final int index, final List items) {
        return index >= 0 && index < items.size() ? items.get(index) : null;
    }
}
