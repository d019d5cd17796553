// Stand-in for the camera library's stream use case check of a camera (library internals, not served by any registry).
package unnamed;

public final class StreamUseCaseQuery {
    public CameraProperties properties;
}
