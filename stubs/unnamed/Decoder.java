// Stand-in for the barcode-scanner plugin's bitmap processing before scanning (library internals, not served by any registry).
package unnamed;

import android.graphics.Bitmap;

public abstract class Decoder {
    public static Bitmap process(final Bitmap bitmap) {
        return bitmap;
    }
}
