// Stand-in for the media player's queue of media periods (library internals, not served by any registry).
package unnamed;

public final class PeriodQueue {
    public Object currentPeriod;
}
