// Stand-in for the media player's default extractor input over a data source (library internals, not served by any registry).
package unnamed;

public abstract class DefaultExtractorInput implements ExtractorInput {
    public int peekPosition;

    public abstract void peekFully(byte[] buffer, int offset, int length, boolean allowEndOfInput);

    public abstract void advancePeekPosition(int length, boolean allowEndOfInput);
}
