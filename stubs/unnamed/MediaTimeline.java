// Stand-in for the media player's timeline of windows and periods (library internals, not served by any registry).
package unnamed;

public abstract class MediaTimeline {
    public abstract boolean isEmpty();

    public abstract Object uidOfPeriod(int periodIndex);

    public abstract PeriodInfo periodByUid(Object periodUid, PeriodInfo period);

    public abstract PeriodInfo getPeriodByUid(Object periodUid, PeriodInfo period);
}
