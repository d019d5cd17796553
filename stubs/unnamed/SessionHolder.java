// Stand-in for the media player's internal session: the player that owns it and its controller (library internals, not served by any registry).
package unnamed;

public final class SessionHolder {
    public SessionController owner;
    public SessionController controller;
}
