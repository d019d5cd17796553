/*
 * Receives frame-rendered notifications for a VideoRenderer's codec and updates the renderer's
 * bookkeeping. The constructor builds a handler bound to this callback and registers both with the
 * codec. Messages with what 0 carry a 64-bit timestamp split across arg1 and arg2. renderFrame
 * acts on it only while this object is still the renderer's current handler and a codec exists.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.Surface;

public final class FrameRenderHandler implements Handler.Callback {
    public final VideoRenderer player;
    public final Handler handler;

    public FrameRenderHandler(VideoRenderer player, MediaCodecAdapter codec) {
        super();
        this.player = player;
        this.handler = ResourceKeys.createHandler(this);
        codec.setOnFrameRenderedListener(this, this.handler);
    }

    @Override
    public boolean handleMessage(Message msg) {
        boolean ret = false;
        if(msg.what != 0) {
           return ret;
        }
        // Masking both halves with 0xFFFFFFFFL stops sign extension: arg1 1 and arg2 -1 give
        // 0x1FFFFFFFF, not -1.
        int high = msg.arg1;
        int low = msg.arg2;
        // The timestamp is split across the two int arguments.
        this.renderFrame((((long)high) & 0xFFFFFFFFL) << 0x20 | (((long)low) & 0xFFFFFFFFL));
        return true;
    }

    public final void renderFrame(long presentationTimeUs) {
        VideoRenderer player = this.player;
        TaskHolder taskHolder0 = player.taskHolder;
        if(this == player.frameRenderHandler && player.codec != null) {
           // Long.MAX_VALUE marks the end of rendered output rather than a frame.
           if(presentationTimeUs == 0x7FFFFFFFFFFFFFFFL) {
              this.player.renderingFinished = true;
           }
           else {
              try {
                 player.onTimestamp(presentationTimeUs);
                 VideoSize videoSize0 = this.player.videoSize;
                 // Notifies only for a known size that differs from the last one reported.
                 if(!videoSize0.equals(VideoSize.UNKNOWN) && !videoSize0.equals(this.player.reportedVideoSize)) {
                    this.player.reportedVideoSize = videoSize0;
                    taskHolder0.notifyVideoSize(videoSize0);
                 }
                 ++this.player.counters.renderedCount;
                 PlaybackStats playbackStats0 = this.player.stats;
                 // Only the first frame after the stats leave state 3 triggers the surface event
                 // below.
                 boolean stateChanged = playbackStats0.state != 3;
                 playbackStats0.state = 3;
                 playbackStats0.clock.getClass();
                 playbackStats0.time = ResourceKeys.toMillis(SystemClock.elapsedRealtime());
                 if(stateChanged) {
                    Surface surface0 = this.player.outputSurface;
                    if(surface0 != null) {
                       Handler handler0 = taskHolder0.handler;
                       if(handler0 != null) {
                          long v4 = SystemClock.elapsedRealtime();
                          handler0.post(new DispatchTask2(taskHolder0, surface0, v4, 2));
                       }
                       this.player.firstFrameRendered = true;
                    }
                 }
                 this.player.onFrameRendered(presentationTimeUs);
              }
              catch(Listener e) {
                 this.player.pendingError = e;
              }
           }
        }
        else {
           return;
        }
    }
}
