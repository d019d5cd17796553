// Stand-in for the camera library's GL state checks (library internals, not served by any registry).
package unnamed;

public abstract class GlChecks {
    public static void checkInitialized(final boolean initialized, final boolean expected) {
        if (initialized != expected) {
            throw new IllegalStateException();
        }
    }

    public static void checkGlThread(final Thread thread) {
        if (Thread.currentThread() != thread) {
            throw new IllegalStateException();
        }
    }
}
