// Stand-in for the media player's dropped and rendered frame counts (library internals, not served by any registry).
package unnamed;

public final class Delta {
    public int droppedCount;
    public int renderedCount;
}
