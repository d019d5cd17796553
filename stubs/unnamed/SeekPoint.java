// Stand-in for the media player's seek point: a time and its byte position (library internals, not served by any registry).
package unnamed;

public class SeekPoint {
    public static final SeekPoint START = new SeekPoint(0L, 0L);

    public final long timeUs;
    public final long position;

    public SeekPoint(final long timeUs, final long position) {
        this.timeUs = timeUs;
        this.position = position;
    }
}
