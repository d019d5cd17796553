// Stand-in for the media player's playback-info update from its internal thread (library internals, not served by any registry).
package unnamed;

public final class StateUpdate {
    public Object state;
    public int operationCount;
    public boolean hasDiscontinuity;
    public int discontinuityReason;
}
