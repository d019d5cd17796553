// Stand-in for the coroutine library's shared-flow ring buffer (library internals, not served by any registry).
package unnamed;

public abstract class RingBuffer {
    public Object[] buffer;
    public long replayIndex;
    public int bufferSize;

    public RingBuffer(final int replay, final int capacity, final Policy overflow) {
    }

    public long lastIndex() {
        return 0L;
    }

    public void setSize(final int value) {
    }
}
