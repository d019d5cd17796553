// Stand-in for the media player's holder of the audio manager (library internals, not served by any registry).
package unnamed;

import android.media.AudioManager;

public abstract class AudioHolder {
    public static AudioManager audioManager;
}
