// Stand-in for a bridge shared by the barcode-scanner plugin (its event sink and owner) and the media player (an action posted to a listener set) (library internals, not served by any registry).
package unnamed;

public final class BridgeHelper {
    public Object sink;
    public Object owner;

    public static void post(final Object listeners, final QueuedAction action) {
    }
}
