// Stand-in for the barcode-scanner plugin's image converter (library internals, not served by any registry).
package unnamed;

import android.graphics.Bitmap;
import android.media.Image;

public class Converter {
    public static Bitmap toBitmap(final CameraFrame frame) {
        return null;
    }

    public Object convert(final Image image, final int rotationDegrees) {
        return null;
    }
}
