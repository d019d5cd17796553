// Stand-in for the media player's component listener, which points back at its player (library internals, not served by any registry).
package unnamed;

public final class PlayerHandle {
    public SessionController player;
}
