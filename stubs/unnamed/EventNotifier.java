// Stand-in for the media player's analytics event sent by kind (library internals, not served by any registry).
package unnamed;

public final class EventNotifier {
    public EventNotifier(final int kind) {
    }
}
