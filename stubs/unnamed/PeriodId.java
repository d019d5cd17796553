// Stand-in for the media player's media period id (library internals, not served by any registry).
package unnamed;

public final class PeriodId {
    public Object periodUid;

    public boolean isAdPeriod() {
        return false;
    }
}
