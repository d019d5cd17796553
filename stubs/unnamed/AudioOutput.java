// Stand-in for the media player's audio sink as its routing observer sees it (library internals, not served by any registry).
package unnamed;

public final class AudioOutput {
    public SharedHolder receiver;
}
