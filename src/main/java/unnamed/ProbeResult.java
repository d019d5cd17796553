/*
 * Holds whether a probe connected, fixed at construction.
 */
package unnamed;

public final class ProbeResult {
    public final boolean connected;

    public ProbeResult(final boolean connected) {
        this.connected = connected;
    }
}
