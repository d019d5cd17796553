// Stand-in for the media player's video renderer as its frame-rendered callback sees it (library internals, not served by any registry).
package unnamed;

import android.view.Surface;

public final class VideoRenderer {
    public TaskHolder taskHolder;
    public FrameRenderHandler frameRenderHandler;
    public MediaCodecAdapter codec;
    public boolean renderingFinished;
    public VideoSize videoSize;
    public VideoSize reportedVideoSize;
    public Delta counters;
    public PlaybackStats stats;
    public Surface outputSurface;
    public boolean firstFrameRendered;
    public Listener pendingError;

    public void onTimestamp(final long presentationTimeUs) {
    }

    public void onFrameRendered(final long presentationTimeUs) throws Listener {
    }
}
