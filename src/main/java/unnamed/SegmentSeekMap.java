/*
 * Seek map for fixed-size blocks: both position and time grow linearly with the block index. A
 * seek time is turned into a clamped index, the index gives a position of startUs plus index times
 * blockSize, and indexToUs gives the time.
 */
package unnamed;

import java.math.RoundingMode;

public final class SegmentSeekMap implements Message2 {
    public final BlockFormat representation;
    public final int segmentDuration;
    public final long startUs;
    public final long segmentCount;
    public final long durationUs;

    public SegmentSeekMap(BlockFormat representation, int segmentDuration, long startUs, long endUs) {
        this.representation = representation;
        this.segmentDuration = segmentDuration;
        this.startUs = startUs;
        // Counts whole blocks only, because integer division drops a trailing partial block; for
        // example, end minus start of 1000 with blockSize 300 gives 3.
        this.segmentCount = (endUs - startUs) / representation.blockSize;
        this.durationUs = indexToUs(segmentCount);
    }

    @Override
    public final boolean isSeekable() {
        return true;
    }

    @Override
    public final SeekTargets getSeekPoints(long timeUs) {
        // The index is frameRate*timeUs/(segmentDuration*1e6), clamped to [0, segmentCount-1]; for
        // example, frameRate 44100, segmentDuration 1152 and timeUs 1,000,000 give 38.
        long sampleIndex =
            ResourceKeys.constrain(
                representation.frameRate * timeUs / (segmentDuration * 1000000L), 0, segmentCount - 1);
        long offset = startUs + sampleIndex * representation.blockSize;
        long targetTime = indexToUs(sampleIndex);
        SeekTarget targetSeekPoint = new SeekTarget(targetTime, offset);
        // A single point is returned when the chosen block starts at or after the request or is
        // the last one; otherwise the following block is offered as well.
        if (targetTime >= timeUs || sampleIndex == segmentCount - 1) {
            return new SeekTargets(targetSeekPoint, targetSeekPoint);
        }
        long nextSampleIndex = sampleIndex + 1;
        long nextOffset = startUs + nextSampleIndex * representation.blockSize;
        long nextTime = indexToUs(nextSampleIndex);
        SeekTarget nextSeekPoint = new SeekTarget(nextTime, nextOffset);
        return new SeekTargets(targetSeekPoint, nextSeekPoint);
    }

    @Override
    public final long getDurationUs() {
        return durationUs;
    }

    /**
     * Computes index*segmentDuration*1e6/frameRate, rounded down; index 38 in the example above
     * gives 992653.
     */
    public final long indexToUs(long sampleIndex) {
        return ResourceKeys.scaleLargeValue(sampleIndex * segmentDuration, 1000000L,
                representation.frameRate, RoundingMode.DOWN);
    }
}
