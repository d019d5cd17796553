// Stand-in for the media player's stream info: sample rate and total samples (library internals, not served by any registry).
package unnamed;

public final class StreamInfo {
    public int sampleRate;
    public long totalSamples;
}
