// Stand-in for the camera library's frame: its resource entries and shared resource (library internals, not served by any registry).
package unnamed;

public final class FrameBundle {
    public EntryList entries;
    public SharedResource shared;
}
