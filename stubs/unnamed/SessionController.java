// Stand-in for the media player as its event and playback-info callbacks see it (library internals, not served by any registry).
package unnamed;

import java.util.List;

public abstract class SessionController {
    public Object listeners;
    public EventCollector collector;
    public CallbackDispatcher dispatcher;
    public CallbackDispatcher eventQueue;
    public Object activeTarget;
    public int pendingUpdates;
    public boolean hasDiscontinuity;
    public int discontinuityReason;
    public PlaybackState state;
    public int maskingIndex;
    public long maskingPosition;
    public List sourceHolders;
    public PeriodInfo scratchPeriod;

    public abstract int currentIndex();

    public abstract void applyState(PlaybackState state, int operationCount, boolean positionDiscontinuity, int discontinuityReason, long discontinuityWindowPositionUs, int oldIndex);

    public abstract void reportError(Listener error);
}
