// Stand-in for the camera library's pool of opened camera devices (library internals, not served by any registry).
package unnamed;

public final class CameraPool {
    public void release() {
    }
}
