// Stand-in for the media player's callback run once the audio manager is fetched (library internals, not served by any registry).
package unnamed;

public interface ReadyCallback {
    void onReady();
}
