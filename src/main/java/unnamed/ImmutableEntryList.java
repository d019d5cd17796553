/*
 * Read-only list view over a map stored as one flat key/value array; it returns entry i as an
 * immutable pair.
 */
package unnamed;

import java.util.AbstractMap;
import java.util.Objects;

public final class ImmutableEntryList extends Defaults {
    public final PairArrayMap map;

    public ImmutableEntryList(PairArrayMap map) {
        super();
        this.map = map;
    }

    @Override
    public final boolean isPartial() {
        return true;
    }

    @Override
    public final int size() {
        return this.map.entryCount;
    }

    @Override
    public final Object get(int i) {
        PairArrayMap map = this.map;
        IndexChecks.checkElementIndex(i, map.entryCount);
        // Entry i sits at slots 2i and 2i+1, so i = 1 reads slots 2 and 3. The index is checked
        // against entryCount first, and a null key or value throws.
        return new AbstractMap.SimpleImmutableEntry(Objects.requireNonNull(map.keysAndValues[i * 2]), Objects.requireNonNull(map.keysAndValues[i * 2 + 1]));
    }
}
