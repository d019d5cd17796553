// Stand-in for the frame timestamp dispatcher (library internals, not served by any registry).
package unnamed;

public abstract class TimestampDispatcher {
    public static void dispatch(final long time, final FrameInfo frameInfo, final Sink sink) {
        sink.onTimestamp(time, frameInfo);
    }
}
