/*
 * A SortedSet view of a SortedMap's keys. comparator, first and last come straight from the
 * backing map. headSet, subSet and tailSet wrap the matching sub-map in a new view with the same
 * owner, so the range views stay tied to the same multimap.
 */
package unnamed;

import java.util.Comparator;
import java.util.SortedMap;
import java.util.SortedSet;

public class SortedMapKeySet extends MapView implements SortedSet {
    public final ParentMultimap owner;

    public SortedMapKeySet(ParentMultimap multimapView, SortedMap backingMap) {
        super(multimapView, backingMap);
        this.owner = multimapView;
    }

    public SortedMap backingMap() {
        return (SortedMap) map;
    }

    @Override
    public final Comparator comparator() {
        return backingMap().comparator();
    }

    @Override
    public final Object first() {
        // An empty backing map makes firstKey, and so first, throw NoSuchElementException; last
        // does the same through lastKey.
        return backingMap().firstKey();
    }

    @Override
    public SortedSet headSet(Object toElement) {
        // headMap excludes toElement. subMap includes its first bound and excludes its second.
        SortedMap backingMap = backingMap().headMap(toElement);
        return new SortedMapKeySet(this.owner, backingMap);
    }

    @Override
    public final Object last() {
        return backingMap().lastKey();
    }

    @Override
    public SortedSet subSet(Object fromElement, Object toElement) {
        SortedMap backingMap = backingMap().subMap(fromElement, toElement);
        return new SortedMapKeySet(this.owner, backingMap);
    }

    @Override
    public SortedSet tailSet(Object fromElement) {
        SortedMap backingMap = backingMap().tailMap(fromElement);
        return new SortedMapKeySet(this.owner, backingMap);
    }
}
