// Stand-in for the task that hands a status to a ListenerBase on an executor (library internals, not served by any registry).
package unnamed;

public final class ListenerTask implements Runnable {
    public ListenerTask(final ListenerBase listener, final int status) {
    }

    @Override
    public void run() {
    }
}
