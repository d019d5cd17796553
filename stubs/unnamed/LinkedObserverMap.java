// Stand-in for the camera library's linked map of live-data observers (library internals, not served by any registry).
package unnamed;

public final class LinkedObserverMap {
    public MapEntry head;
    public MapEntry tail;
    public int entryCount;

    public MapEntry find(final Object key) {
        for (MapEntry entry = head; entry != null; entry = entry.next) {
            if (entry.key.equals(key)) {
                return entry;
            }
        }
        return null;
    }
}
