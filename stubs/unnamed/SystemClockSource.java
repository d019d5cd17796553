// Stand-in for the media player's clock backed by SystemClock (library internals, not served by any registry).
package unnamed;

public final class SystemClockSource {
}
