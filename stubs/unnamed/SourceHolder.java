// Stand-in for the media player's holder of one playlist source and its timeline (library internals, not served by any registry).
package unnamed;

public final class SourceHolder {
    public MediaTimeline timeline;
}
