// Stand-in for the camera library's result of a camera lookup (library internals, not served by any registry).
package unnamed;

public interface CameraResult {
}
