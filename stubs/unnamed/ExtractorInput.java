// Stand-in for the media player's extractor input (library internals, not served by any registry).
package unnamed;

public interface ExtractorInput {
    int read(byte[] buffer, int offset, int length);

    void peekFully(byte[] buffer, int offset, int length);

    void advancePeekPosition(int length);

    void resetPeekPosition();

    long getLength();
}
