// Stand-in for the media player's builder of a video track candidate list (library internals, not served by any registry).
package unnamed;

public final class ListBuilder {
    private final Settings items = new Settings();

    public void add(final Object item) {
        items.add(item);
    }

    public Settings build() {
        return items;
    }
}
