// Stand-in for the media player's Matroska cue point: a time and its cluster position (library internals, not served by any registry).
package unnamed;

public final class CuePoint {
    public long timeUs;
    public long position;
}
