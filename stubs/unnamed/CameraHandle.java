// Stand-in for the camera library's internal camera, as the camera store releases it (library internals, not served by any registry).
package unnamed;

public interface CameraHandle extends CameraClient {
    AsyncResult release();
}
