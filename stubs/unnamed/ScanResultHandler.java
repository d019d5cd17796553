// Stand-in for the barcode-scanner plugin's handler of a scan result (library internals, not served by any registry).
package unnamed;

import com.google.mlkit.vision.common.InputImage;

import java.util.concurrent.atomic.AtomicBoolean;

public final class ScanResultHandler {
    public ScanResultHandler(final Analyzer analyzer, final CameraFrame frame, final InputImage inputImage, final AtomicBoolean isAnalyzing, final Ref bitmapRef) {
    }

    public void handle(final Object result) {
    }
}
