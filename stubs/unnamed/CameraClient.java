// Stand-in for the camera library's internal camera, as a client of the camera repository (library internals, not served by any registry).
package unnamed;

public interface CameraClient {
    CameraDetails cameraInfo();
}
