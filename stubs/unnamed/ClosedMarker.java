// Stand-in for the camera library's marker for a closed resource (library internals, not served by any registry).
package unnamed;

public final class ClosedMarker {
    public ClosedMarker(final int kind) {
    }
}
