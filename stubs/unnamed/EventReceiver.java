// Stand-in for a receiver of pending events (library internals, not served by any registry).
package unnamed;

public interface EventReceiver {
    void onEvent(PendingEvent event);
}
