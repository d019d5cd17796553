/*
 * Tracks the write and flush positions for one track and reports the pending byte range to a
 * SampleOutput.
 */
package unnamed;

public final class SampleFlushState {
    public int trackId;
    public long flushedPosition;
    public long writePosition;
    public long baseTimestamp;
    public long timeUs;
    public boolean hasPendingSync;
    public boolean isStarted;
    public boolean isFinished;
    public boolean isEnabled;
    public boolean isDirty;
    public boolean isKeyFrame;
    public boolean isPaused;
    public final SampleOutput output;

    public SampleFlushState(SampleOutput output) {
        this.output = output;
    }

    /**
     * Reports nothing when timeUs is Long.MIN_VALUE + 1 or no bytes are pending. For example,
     * writePosition 5000 and flushedPosition 3000 report size 2000, with flag 1 for a key frame.
     * Neither position is advanced here.
     */
    public final void flush(int offset) {
        long timeUs = this.timeUs;
        if (timeUs != -9223372036854775807L) {
            long writePosition = this.writePosition;
            long flushedPosition = this.flushedPosition;
            if (writePosition != flushedPosition) {
                this.output.sampleMetadata(timeUs, this.isKeyFrame ? 1 : 0, (int) (writePosition - flushedPosition), offset, null);
            }
        }
    }
}
