// Stand-in for the timestamp listener's frame info (library internals, not served by any registry).
package unnamed;

public final class FrameInfo {
}
