// Stand-in for the barcode-scanner plugin's completion listener of a scan, which finishes the frame (library internals, not served by any registry).
package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

public final class FrameCloser implements CompletionListener {
    public FrameCloser(final AtomicBoolean isAnalyzing, final Ref bitmapRef, final CameraFrame frame) {
    }
}
