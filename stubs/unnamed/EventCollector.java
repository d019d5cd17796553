// Stand-in for the media player's analytics collector (library internals, not served by any registry).
package unnamed;

public final class EventCollector {
    public PeriodQueue periodQueue;

    public Object eventTimeFor(final PeriodId periodId) {
        return null;
    }

    public void send(final Object eventTime, final int eventFlag, final EventNotifier event) {
    }

    public void onLoadEvent(final int windowIndex, final PeriodKey periodId, final LoadInfo loadInfo, final LoadData loadData, final int generation) {
    }
}
