// Stand-in for the Flutter embedding's MethodChannel as the activity calls it: invokeMethod towards the Dart side.
package unnamed;

import java.util.List;

public interface EventSink {
    void send(String method, Object arguments, Object callback);

    // The media player's listener events, which the bundled player dispatches to its listeners.
    default void onChanged(final Object state) {
    }

    default void onRequest(final Request request) {
    }

    default void onNotification(final Notification2 notification) {
    }

    default void onFrame(final Frame frame) {
    }

    default void onItems(final List items) {
    }
}
