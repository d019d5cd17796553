// Stand-in for Play services' task listener call run on an executor (library internals, not served by any registry).
package unnamed;

public final class ListenerInvocation implements Runnable {
    public ListenerInvocation(final ExecutorListenerAdapter adapter, final ScanTask task, final int kind, final boolean flag) {
    }

    @Override
    public void run() {
    }
}
