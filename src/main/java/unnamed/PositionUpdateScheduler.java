/*
 * Watches the playback position against the end of the current period or ad and keeps message 3
 * queued on the handler for when that end is due. It must be called again on each update, since
 * the fields carry over the last position found at or past its end. When the same period and ad
 * stay past their end for intervalMs while playing, a StuckPlayerError is reported.
 */
package unnamed;

import android.os.SystemClock;

import java.util.Objects;

public final class PositionUpdateScheduler {
    public Object lastPeriodUid;
    public int lastWindowIndex;
    public int lastPeriodIndex;
    public boolean pending;
    public long lastUpdateTimeMs;
    public final PlayerContext player;
    public final int intervalMs;

    public PositionUpdateScheduler(PlayerContext player, int positionUpdateIntervalMs) {
        this.player = player;
        this.intervalMs = positionUpdateIntervalMs;
    }

    public final void maybeNotifyPosition() {
        PlayerContext player = this.player;
        PeriodInfo period = (PeriodInfo) player.period;
        MessageHandler messageHandler = (MessageHandler) player.handler;
        PlayerEngine engine = (PlayerEngine) player.engine;
        MediaTimeline timeline = engine.currentTimeline();
        Object periodUid;
        if (timeline.isEmpty()) {
            periodUid = null;
        } else {
            periodUid = timeline.uidOfPeriod(engine.periodIndex());
        }
        int adGroupIndex = engine.adGroupIndex();
        int adIndex = engine.adIndexInGroup();
        long positionMs = engine.positionMs();
        long durationMs;
        // For content, the position is made relative to the period start, and the duration comes
        // from the period. For an ad, the engine's duration is used.
        if (periodUid != null && adGroupIndex == -1) {
            timeline.periodByUid(periodUid, period);
            positionMs -= MediaUtil.usToMs(period.positionInWindowUs);
            durationMs = MediaUtil.usToMs(period.durationUs);
        } else if (adGroupIndex != -1) {
            durationMs = engine.durationMs();
        } else {
            // This sentinel marks the case with neither a period nor an ad. Both checks below skip
            // it, so nothing is scheduled.
            durationMs = -9223372036854775807L;
        }
        boolean playing = engine.isPlaying();
        if (playing && durationMs != -9223372036854775807L && positionMs >= durationMs) {
            ((SystemClockSource) player.clock).getClass();
            long elapsedRealtime = SystemClock.elapsedRealtime();
            // Example with intervalMs 1000: first stuck at 5000 ms elapsed, a call at 5600 returns
            // quietly. A call at 6100 reports the error, and so does every later call while
            // pending stays true.
            if (this.pending && Objects.equals(periodUid, this.lastPeriodUid) && adGroupIndex == this.lastWindowIndex
                    && adIndex == this.lastPeriodIndex) {
                if (elapsedRealtime - this.lastUpdateTimeMs >= this.intervalMs) {
                    SessionHolder session = (SessionHolder) player.session;
                    StuckPlayerError error = new StuckPlayerError(3, this.intervalMs);
                    session.owner.reportError(new Listener(2, error, 1003));
                }
                return;
            }
            // A new stuck case starts the timer and queues another check intervalMs later.
            this.pending = true;
            this.lastUpdateTimeMs = elapsedRealtime;
            this.lastPeriodUid = periodUid;
            this.lastWindowIndex = adGroupIndex;
            this.lastPeriodIndex = adIndex;
            messageHandler.removeMessages(3);
            messageHandler.handler.sendEmptyMessageDelayed(3, this.intervalMs);
            return;
        }
        messageHandler.removeMessages(3);
        if (playing && durationMs != -9223372036854775807L) {
            engine.verifyApplicationThread();
            // Delay is the remaining time divided by playback speed, rounded up. Duration 10000,
            // position 9000 and speed 2 give 500 ms.
            int delayMs = (int) Math.ceil((durationMs - positionMs) / engine.playbackInfo.playbackParameters.speed);
            messageHandler.handler.sendEmptyMessageDelayed(3, delayMs);
        }
        this.pending = false;
    }
}
