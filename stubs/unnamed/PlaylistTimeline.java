// Stand-in for the media player's timeline concatenating its sources' timelines (library internals, not served by any registry).
package unnamed;

public abstract class PlaylistTimeline extends MediaTimeline {
    public MediaTimeline[] timelines;
}
