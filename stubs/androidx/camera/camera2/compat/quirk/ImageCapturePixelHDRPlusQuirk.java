// Stand-in for the camera library's Pixel HDR+ image capture device quirk (not served by any registry here).
package androidx.camera.camera2.compat.quirk;

public final class ImageCapturePixelHDRPlusQuirk {
}
