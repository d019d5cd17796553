// Stand-in for the camera library's frame states (library internals, not served by any registry).
package unnamed;

public enum FrameStage {
    STARTED,
    FRAME_INFO_COMPLETE,
    STREAM_RESULTS_COMPLETE,
    COMPLETE
}
