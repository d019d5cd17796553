// Stand-in for a value sink: a state flow's sink and the media timestamp sink (library internals, not served by any registry).
package unnamed;

public interface Sink {
    default void onTimestamp(final long time, final FrameInfo frameInfo) {
    }
}
