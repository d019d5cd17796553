// Stand-in for the camera library's stream use case (library internals, not served by any registry).
package unnamed;

public record ConfigOptions(long value) {
}
