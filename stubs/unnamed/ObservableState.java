// Stand-in for the camera library's live data (library internals, not served by any registry).
package unnamed;

public final class ObservableState {
    public final LinkedObserverMap observers = new LinkedObserverMap();

    public static void assertMainThread(final String methodName) {
    }

    public void removeObserver(final StateListener observer) {
    }
}
