// Stand-in for the media player's seek map of a stream that cannot seek (library internals, not served by any registry).
package unnamed;

public final class UnseekableSeekMap implements Message2 {
    public final long durationUs;

    public UnseekableSeekMap(final long durationUs) {
        this.durationUs = durationUs;
    }

    @Override
    public boolean isSeekable() {
        return false;
    }

    @Override
    public SeekPoints getSeekPoints(final long timeUs) {
        return new SeekPoints(SeekPoint.START, SeekPoint.START);
    }

    @Override
    public long getDurationUs() {
        return durationUs;
    }
}
