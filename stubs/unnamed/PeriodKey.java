// Stand-in for the media player's media period id as load events carry it (library internals, not served by any registry).
package unnamed;

public final class PeriodKey {
}
