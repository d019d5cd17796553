// Stand-in for the media player's track selection parameters: viewport (library internals, not served by any registry).
package unnamed;

public final class Factory {
    public int viewportWidth;
    public int viewportHeight;
    public boolean viewportOrientationMayChange;
}
