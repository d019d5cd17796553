// Stand-in for the media player's forwarding listener of one playlist source (library internals, not served by any registry).
package unnamed;

public final class EventForwarder {
    public SourceList owner;
}
