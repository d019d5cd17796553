// Stand-in for the media player's chunk index of sizes, offsets, durations and times (library internals, not served by any registry).
package unnamed;

public final class SeekTable {
    public final int[] sizes;
    public final long[] offsets;
    public final long[] durationsUs;
    public final long[] timesUs;

    public SeekTable(final int[] sizes, final long[] offsets, final long[] durationsUs, final long[] timesUs) {
        this.sizes = sizes;
        this.offsets = offsets;
        this.durationsUs = durationsUs;
        this.timesUs = timesUs;
    }

    // The last chunk starting at or before timeUs, paired with the next one when timeUs falls inside it.
    public SeekPoints getSeekPoints(final long timeUs) {
        int i = 0;
        while (i < timesUs.length - 1 && timesUs[i + 1] <= timeUs) {
            i++;
        }
        final SeekPoint point = new SeekPoint(timesUs[i], offsets[i]);
        if (point.timeUs >= timeUs || i == timesUs.length - 1) {
            return new SeekPoints(point, point);
        }
        return new SeekPoints(point, new SeekPoint(timesUs[i + 1], offsets[i + 1]));
    }
}
