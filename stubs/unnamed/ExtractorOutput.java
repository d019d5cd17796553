// Stand-in for the media player's extractor output, which receives tracks and the seek map (library internals, not served by any registry).
package unnamed;

public interface ExtractorOutput {
    void endTracks();

    void seekMap(Message2 seekMap);
}
