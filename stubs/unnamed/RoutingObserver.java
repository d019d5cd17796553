// Stand-in for the media player's audio routing observer (library internals, not served by any registry).
package unnamed;

public final class RoutingObserver {
    public Object track;
    public Object owner;
    public Object handler;
}
