// Stand-in for the media player's parts the position scheduler reads: period, handler, engine, clock and session (library internals, not served by any registry).
package unnamed;

public final class PlayerContext {
    public Object period;
    public Object handler;
    public Object engine;
    public Object clock;
    public Object session;
}
