// Stand-in for a playback holding its timestamp sink (library internals, not served by any registry).
package unnamed;

public final class Playback {
    public Sink timestampSink;
}
