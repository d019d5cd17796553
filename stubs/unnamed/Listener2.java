// Stand-in for a listener for counted events, loader release and messages (library internals, not served by any registry).
package unnamed;

public interface Listener2 {
    default void onEvent(final Event2 event) {
    }

    default void release() {
    }

    default void handleMessage(final Message2 message) {
    }
}
