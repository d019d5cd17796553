// Stand-in for the media player's extractor, which reads a container into track outputs (library internals, not served by any registry).
package unnamed;

public interface Extractor {
    boolean sniff(ExtractorInput input);

    int read(ExtractorInput input, PositionHolder seekPosition) throws ParserException, SourceException, UnsupportedFormatException, EndOfInputException, CorruptDataException, MediaException;

    void init(ExtractorOutput output);

    void seek(long position, long timeUs);

    void release();
}
