// Stand-in for the camera library's image info (library internals, not served by any registry).
package unnamed;

public interface FrameMetadata {
    int getRotationDegrees();
}
