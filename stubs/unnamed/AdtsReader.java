// Stand-in for the media player's ADTS elementary stream reader (library internals, not served by any registry).
package unnamed;

public final class AdtsReader {
    public long timeUs;

    public AdtsReader(final boolean exposeId3, final String language, final int roleFlags, final String mimeType) {
    }

    public void init(final ExtractorOutput output, final TrackIdGenerator idGenerator) {
    }

    public void consume(final Timing data) {
    }

    public void reset() {
    }
}
