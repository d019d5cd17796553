// Stand-in for the camera library's key of a frame output (library internals, not served by any registry).
package unnamed;

public record OutputKey(int total) {
}
