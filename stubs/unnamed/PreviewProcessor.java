// Stand-in for the camera library's surface processor (library internals, not served by any registry).
package unnamed;

import android.graphics.SurfaceTexture;
import android.os.Handler;

import java.util.HashMap;
import java.util.Map;

public final class PreviewProcessor extends VideoPlayer implements SurfaceTexture.OnFrameAvailableListener {
    public int inputCount;
    public GlRenderer renderer;
    public ProcessorExecutor executor;
    public Handler handler;
    public final Map outputSurfaces = new HashMap();

    @Override
    public void onFrameAvailable(final SurfaceTexture surfaceTexture) {
    }
}
