// Stand-in for the camera library's key of a frame resource (library internals, not served by any registry).
package unnamed;

public record ResourceKey(int index) {
}
