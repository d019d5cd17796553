// Stand-in for the camera library's live-data observer (library internals, not served by any registry).
package unnamed;

public interface StateListener {
}
