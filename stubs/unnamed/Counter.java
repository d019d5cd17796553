// Stand-in for a counter of events in flight (library internals, not served by any registry).
package unnamed;

public class Counter {
    public final Object lock = new Object();
    public int pending;

    public void process(final Event2 event) {
    }
}
