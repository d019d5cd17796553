// Stand-in for the camera library's base of a frame result receiver (library internals, not served by any registry).
package unnamed;

public abstract class FrameResultHandler {
    public ResultDeferred deferred;
}
