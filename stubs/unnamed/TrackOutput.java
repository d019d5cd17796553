// Stand-in for the media player's track output (library internals, not served by any registry).
package unnamed;

public interface TrackOutput {
}
