// Stand-in for the camera library's live-data observer wrapper (library internals, not served by any registry).
package unnamed;

public class ObserverEntry {
    public void activeStateChanged(final boolean active) {
    }
}
