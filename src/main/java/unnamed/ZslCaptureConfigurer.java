package unnamed;

import android.hardware.camera2.CaptureRequest;

import androidx.camera.camera2.compat.quirk.ImageCapturePixelHDRPlusQuirk;

/**
 * Shared singleton; it holds no state of its own, so one instance serves every capture config.
 */
public final class ZslCaptureConfigurer extends CaptureOptionApplier {
    public static final ZslCaptureConfigurer INSTANCE = new ZslCaptureConfigurer();

    @Override
    public final void updateConfig(Sharing config, Scope captureConfigBuilder) {
        // The base options are applied first, and the ZSL flag is added on top of them.
        super.updateConfig(config, captureConfigBuilder);
        // Any other config type raises a fault, and no ZSL option is added.
        if (!(config instanceof PhotoCaptureConfig)) {
            Fault.raise("config is not ImageCaptureConfig");
            return;
        }
        MutableOptions builder = MutableOptions.create();
        OptionSource captureConfig = (PhotoCaptureConfig) config;
        // ZSL is only toggled on devices that need the HDR+ quirk workaround
        if ((ImageCapturePixelHDRPlusQuirk) QuirkRegistry.all().get(ImageCapturePixelHDRPlusQuirk.class) != null
                && captureConfig.hasOption(PhotoCaptureConfig.CAPTURE_MODE)) {
            int intValue = (Integer) captureConfig.getOption(PhotoCaptureConfig.CAPTURE_MODE);
            // CAPTURE_MODE 0 (maximize quality) turns ZSL off and 1 (minimize latency) turns it
            // on. Any other mode leaves the flag unset, so the device default applies.
            if (intValue == 0) {
                builder.insertOption(RequestOptionKeys.of(CaptureRequest.CONTROL_ENABLE_ZSL), false);
            } else if (intValue == 1) {
                builder.insertOption(RequestOptionKeys.of(CaptureRequest.CONTROL_ENABLE_ZSL), true);
            }
        }
        // This is added even when no ZSL option was set, which is also the case when the quirk is
        // absent.
        captureConfigBuilder.addImplementationOptions(new RequestOptions(FrozenOptions.of(builder)));
    }
}
