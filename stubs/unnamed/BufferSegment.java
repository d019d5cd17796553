// Stand-in for the coroutine library's buffer segment (library internals, not served by any registry).
package unnamed;

public class BufferSegment extends SegmentNode {
    public long id;

    public boolean isRemoved() {
        return false;
    }

    public void remove() {
    }
}
