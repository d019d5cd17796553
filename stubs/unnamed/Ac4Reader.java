// Stand-in for the media player's AC-4 elementary stream reader (library internals, not served by any registry).
package unnamed;

public final class Ac4Reader {
    public long timeUs;

    public Ac4Reader(final int roleFlags, final int trackType, final String language, final String mimeType) {
    }

    public void init(final ExtractorOutput output, final TrackIdGenerator idGenerator) {
    }

    public void consume(final Timing data) {
    }

    public void reset() {
    }
}
