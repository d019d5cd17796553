// Stand-in for the media player's listener event queued by number (library internals, not served by any registry).
package unnamed;

public final class ErrorEvent {
    public ErrorEvent(final int kind) {
    }
}
