// Stand-in for the camera library's surface processor with two inputs (library internals, not served by any registry).
package unnamed;

import android.graphics.SurfaceTexture;
import android.os.Handler;

import java.util.HashMap;
import java.util.Map;

public final class DualPreviewProcessor implements SurfaceTexture.OnFrameAvailableListener {
    public int inputCount;
    public DualGlRenderer renderer;
    public ProcessorExecutor executor;
    public Handler handler;
    public SurfaceTexture primaryTexture;
    public SurfaceTexture secondaryTexture;
    public final Map outputSurfaces = new HashMap();

    @Override
    public void onFrameAvailable(final SurfaceTexture surfaceTexture) {
    }
}
