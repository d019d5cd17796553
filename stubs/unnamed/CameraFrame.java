// Stand-in for the camera library's image proxy handed to an analyzer (library internals, not served by any registry).
package unnamed;

public final class CameraFrame {
    public FrameMetadata imageInfo;
    public FrameHandle source;

    public void close() {
    }
}
