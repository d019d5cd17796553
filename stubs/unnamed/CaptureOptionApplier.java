// Stand-in for the camera library's base applier of capture options to a capture config (library internals, not served by any registry).
package unnamed;

public class CaptureOptionApplier {
    public void updateConfig(final Sharing config, final Scope captureConfigBuilder) {
    }
}
