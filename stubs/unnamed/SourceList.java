// Stand-in for the media player's playlist of sources and its event listener (library internals, not served by any registry).
package unnamed;

public final class SourceList {
    public EventCollector listener;
}
