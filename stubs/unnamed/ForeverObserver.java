// Stand-in for the camera library's live-data observer that is always active (library internals, not served by any registry).
package unnamed;

public final class ForeverObserver extends ObserverEntry {
    public ForeverObserver(final ObservableState data, final StateListener listener) {
    }
}
