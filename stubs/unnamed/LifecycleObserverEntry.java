// Stand-in for the camera library's live-data observer bound to a lifecycle (library internals, not served by any registry).
package unnamed;

public final class LifecycleObserverEntry extends ObserverEntry {
}
