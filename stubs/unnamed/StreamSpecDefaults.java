// Stand-in for the camera library's default stream spec (library internals, not served by any registry).
package unnamed;

public final class StreamSpecDefaults {
}
