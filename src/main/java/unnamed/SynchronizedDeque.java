package unnamed;

public final class SynchronizedDeque extends RingBuffer implements Sink {
	public SynchronizedDeque(int didWork, int limit, Policy spendRemaining) {
		super(didWork, limit, spendRemaining);
	}

	/**
	 * Adds {@code diff} to the newest buffered value and stores the result,
	 * holding the monitor.
	 */
	public final void addToTail(int diff) {
		synchronized (this) {
			Object[] buffer = this.buffer;
			// The newest value sits just before the end of the replayed range; the index wraps around the ring.
			this.setSize(((Number) buffer[(int) (this.replayIndex + (int) (this.lastIndex() + this.bufferSize - this.replayIndex) - 1L) & buffer.length - 1]).intValue() + diff);
		}
	}
}
