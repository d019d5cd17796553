// Stand-in for the barcode-scanner plugin's image analyzer: its settings, scanner and error reporters (library internals, not served by any registry).
package unnamed;

import com.google.mlkit.vision.barcode.BarcodeScanner;

import java.util.concurrent.atomic.AtomicBoolean;

public final class Analyzer {
    public Mode mode;
    public Reporter reporter;
    public Reporter callback;
    public boolean throttled;
    public long delay;
    public boolean useBitmap;
    public Converter converter;
    public BarcodeScanner scanner;

    public static void finish(final AtomicBoolean isAnalyzing, final Ref bitmapRef, final CameraFrame frame) {
    }

    public static void finishFrame(final AtomicBoolean isAnalyzing, final Ref bitmapRef, final FrameHandle frame) {
    }

    public void submit(final ScanFrame frame) {
    }
}
