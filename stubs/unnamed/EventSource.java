// Stand-in for an event source with its listener (library internals, not served by any registry).
package unnamed;

public class EventSource {
    public Object listener;
}
