// Stand-in for the media player's output of sample metadata (library internals, not served by any registry).
package unnamed;

public interface SampleOutput {
    void sampleMetadata(long timeUs, int flags, int size, int offset, Object cryptoData);
}
