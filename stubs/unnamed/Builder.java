// Stand-in for the media player's builder of a track candidate list (library internals, not served by any registry).
package unnamed;

public final class Builder {
    private final TrackGroups items = new TrackGroups();

    public void add(final Object item) {
        items.add(item);
    }

    public TrackGroups build() {
        return items;
    }
}
