// Stand-in for the camera library's surface config (library internals, not served by any registry).
package unnamed;

import java.util.HashMap;
import java.util.Map;

public final class StreamConfig {
    public static final ConfigOptions DEFAULT_OPTIONS = new ConfigOptions(0);
    public static final Map CONFIG_TYPES = new HashMap();
    public static final ResolutionLevel[] FEATURE_COMBINATION_LEVELS = {};

    public final ConfigOptions streamUseCase;

    public StreamConfig(final ConfigType configType, final ResolutionLevel resolutionLevel, final ConfigOptions streamUseCase) {
        this.streamUseCase = streamUseCase;
    }
}
