// Stand-in for the process lifecycle owner (library internals, not served by any registry).
package unnamed;

public final class LifecycleManager {
    public static final LifecycleManager INSTANCE = new LifecycleManager();
    public final Observable lifecycle = Observable.getInstance();
}
