// Stand-in for the camera library's camera info (library internals, not served by any registry).
package unnamed;

public interface CameraDetails {
    ObservableState getStateData();
}
