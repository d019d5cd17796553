// Stand-in for the media player's fixed-size block stream format (library internals, not served by any registry).
package unnamed;

public final class BlockFormat {
    public int blockSize;
    public int frameRate;
}
