// Stand-in for ML Kit's barcode scanner (a device library, not served by any registry here).
package com.google.mlkit.vision.barcode;

import com.google.mlkit.vision.common.InputImage;

import unnamed.ScanTask;

public interface BarcodeScanner {
    ScanTask process(InputImage image);
}
