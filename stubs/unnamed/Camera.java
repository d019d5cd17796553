// Stand-in for the camera library's camera (library internals, not served by any registry).
package unnamed;

public interface Camera {
}
