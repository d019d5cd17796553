// Stand-in for the media player's seek point pair as the block seek map builds it (library internals, not served by any registry).
package unnamed;

public final class SeekTargets extends SeekPoints {
    public SeekTargets(final SeekTarget first, final SeekTarget second) {
        super(first, second);
    }
}
