// Stand-in for the media player's seek map (library internals, not served by any registry).
package unnamed;

public interface Message2 {
    boolean isSeekable();

    SeekPoints getSeekPoints(long timeUs);

    long getDurationUs();
}
