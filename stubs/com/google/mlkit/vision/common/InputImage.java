// Stand-in for ML Kit's input image (a device library, not served by any registry here).
package com.google.mlkit.vision.common;

import android.graphics.Bitmap;

public final class InputImage {
    public static InputImage fromBitmap(final Bitmap bitmap, final int rotationDegrees) {
        return new InputImage();
    }
}
