// Stand-in for the camera library's surface consumer that counts its pending releases (library internals, not served by any registry).
package unnamed;

public class VideoPlayer {
    public int pendingReleaseCount;

    public void onReleased() {
    }
}
