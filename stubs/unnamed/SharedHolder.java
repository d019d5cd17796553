// Stand-in for a holder shared by the media player (audio capabilities receiver: context, attributes, routed device) and the camera (camera-id collector: active flag, current job) (library internals, not served by any registry).
package unnamed;

public final class SharedHolder {
    public Object current;
    public Object context;
    public Object attributes;
    public Object active;

    public void update(final OutputCapabilities capabilities) {
    }
}
