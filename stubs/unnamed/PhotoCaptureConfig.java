// Stand-in for the camera library's image capture config (library internals, not served by any registry).
package unnamed;

public interface PhotoCaptureConfig extends Sharing, OptionSource {
    ConfigOption CAPTURE_MODE = new ConfigOption("captureMode", Integer.class, null);
}
