// Stand-in for the media player's pair of seek points around a requested time (library internals, not served by any registry).
package unnamed;

public class SeekPoints {
    public final SeekPoint first;
    public final SeekPoint second;

    public SeekPoints(final SeekPoint first, final SeekPoint second) {
        this.first = first;
        this.second = second;
    }
}
