// Stand-in for the camera library's camera properties (library internals, not served by any registry).
package unnamed;

public interface CameraProperties {
}
