// Stand-in for the camera library's entry of a linked observer map (library internals, not served by any registry).
package unnamed;

public final class MapEntry {
    public final Object key;
    public final Object value;
    public MapEntry next;
    public MapEntry previous;

    public MapEntry(final Object key, final Object value) {
        this.key = key;
        this.value = value;
    }
}
