// Stand-in for Play services' cancel listener call run on an executor (library internals, not served by any registry).
package unnamed;

public final class IndexedInvocation implements Runnable {
    public IndexedInvocation(final int kind, final ExecutorListenerAdapter adapter) {
    }

    @Override
    public void run() {
    }
}
