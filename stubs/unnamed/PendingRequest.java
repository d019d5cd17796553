// Stand-in for the media player's request whose monitor an analytics event waits for (library internals, not served by any registry).
package unnamed;

public final class PendingRequest {
}
