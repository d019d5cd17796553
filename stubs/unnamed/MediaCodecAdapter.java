// Stand-in for the media player's codec adapter (library internals, not served by any registry).
package unnamed;

import android.os.Handler;

public interface MediaCodecAdapter {
    void setOnFrameRenderedListener(FrameRenderHandler listener, Handler handler);
}
