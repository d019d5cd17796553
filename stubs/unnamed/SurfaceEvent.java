// Stand-in for the camera library's surface result event (library internals, not served by any registry).
package unnamed;

public final class SurfaceEvent {
}
