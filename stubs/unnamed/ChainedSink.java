// Stand-in for a sink that passes items to the next one (library internals, not served by any registry).
package unnamed;

public class ChainedSink {
    public Object next;

    public void deliver(final Object item) {
    }
}
