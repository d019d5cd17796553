/*
 * Turns the cue points of one track into a seek table. Each cue's byte size and duration are the
 * gaps to the next cue. The last kept cue extends to the end of the blocks and to the total
 * duration. A track with no cues is reported unseekable, and every seek then lands on the start.
 */
package unnamed;

import android.util.SparseArray;

import java.util.Arrays;
import java.util.List;

public final class CuesSeekMap implements Message2 {
    public final int trackNumber;
    public final SparseArray cuePoints;
    public final long durationUs;
    public final SeekTable seekMap;

    public CuesSeekMap(SparseArray cuePoints, long durationUs, int trackNumber, long firstBlockPosition, long blocksEndPosition) {
        this.cuePoints = cuePoints;
        this.durationUs = durationUs;
        this.trackNumber = trackNumber;
        SeekTable seekTable = null;
        List list = (List) cuePoints.get(trackNumber);
        if (list != null && !list.isEmpty()) {
            int size = list.size();
            int[] positions = new int[size];
            long[] blockPositions = new long[size];
            long[] durationsUs = new long[size];
            long[] timesUs = new long[size];
            int i;
            for (i = 0; i < size; i++) {
                CuePoint cuePoint = (CuePoint) list.get(i);
                timesUs[i] = cuePoint.timeUs;
                blockPositions[i] = cuePoint.position;
            }
            // Gap to the next cue; the last slot is filled after trimming.
            for (i = 0; i < size - 1; i++) {
                int i2 = i + 1;
                positions[i] = (int) (blockPositions[i2] - blockPositions[i]);
                durationsUs[i] = timesUs[i2] - timesUs[i];
            }
            int i3 = size - 1;
            // Drops trailing cues at or past the total duration; the loop stops at index 0, so at
            // least one cue always remains.
            while (i3 > 0 && timesUs[i3] >= durationUs) {
                i3--;
            }

          if (i3 < size - 1) {
            Log.warn("MatroskaExtractor", "Discarding trailing cue points with timestamps greater than total duration.");
            size = i3 + 1;
            positions = Arrays.copyOf(positions, size);
            blockPositions = Arrays.copyOf(blockPositions, size);
            durationsUs = Arrays.copyOf(durationsUs, size);
            timesUs = Arrays.copyOf(timesUs, size);
          }
            // Example: cues at 0, 1000000 and 2000000 us at positions 100, 5100 and 9100, with
            // durationUs 1500000. i3 stops at 1, entry 0 gets size 5000 and duration 1000000, and
            // entry 1 gets duration 500000 and size firstBlockPosition + blocksEndPosition - 5100.
            positions[i3] = (int) (firstBlockPosition + blocksEndPosition - blockPositions[i3]);
            durationsUs[i3] = durationUs - timesUs[i3];
            seekTable = new SeekTable(positions, blockPositions, durationsUs, timesUs);
        }
        this.seekMap = seekTable;
    }

    @Override  // unnamed.Message2
    public final boolean isSeekable() {
        int i = this.trackNumber;
        List list = (List) this.cuePoints.get(i);
        return list != null && !list.isEmpty();
    }

    @Override  // unnamed.Message2
    public final SeekPoints getSeekPoints(long timeUs) {
        SeekTable seekTable = this.seekMap;
        return seekTable != null ? seekTable.getSeekPoints(timeUs) : new SeekPoints(SeekPoint.START, SeekPoint.START);
    }

    @Override  // unnamed.Message2
    public final long getDurationUs() {
        return this.durationUs;
    }
}
