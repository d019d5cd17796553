// Stand-in for the media player's seek point as the block seek map builds it (library internals, not served by any registry).
package unnamed;

public final class SeekTarget extends SeekPoint {
    public SeekTarget(final long timeUs, final long position) {
        super(timeUs, position);
    }
}
