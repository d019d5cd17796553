// Stand-in for the media player's listener notification (library internals, not served by any registry).
package unnamed;

public final class Notification2 {
}
