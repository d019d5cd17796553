// Stand-in for a pending event (library internals, not served by any registry).
package unnamed;

public final class PendingEvent {
}
