// Stand-in for the camera library's extra-cropping device quirk (not served by any registry here).
package androidx.camera.camera2.compat.quirk;

public final class ExtraCroppingQuirk {
}
