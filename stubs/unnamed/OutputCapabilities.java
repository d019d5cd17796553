// Stand-in for the media player's audio output capabilities (library internals, not served by any registry).
package unnamed;

import android.content.Context;
import android.media.AudioDeviceInfo;

public final class OutputCapabilities {
    public static OutputCapabilities resolve(final Context context, final PlaybackAttributes attributes, final AudioDeviceInfo device) {
        return null;
    }
}
