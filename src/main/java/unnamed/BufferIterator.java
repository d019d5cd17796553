/*
 * Walks a shared object held in map: as a Table it skips removed slots, checks modCount and
 * removes the last returned slot; as a ByteBuffer it reads shorts relative to lastIndex.
 */
package unnamed;

import java.nio.ByteBuffer;

public abstract class BufferIterator {
	public Object map;
	public int lastIndex;
	public int expectedModCount;
	public int index;

	public BufferIterator() {
		if (Caches.instance == null) {
			Caches.instance = new Caches();
		}
	}

	/**
	 * Offsets at or past expectedModCount read as 0; base 10 and offset 4 read position 14.
	 */
	public int getShortAt(int offset) {
		if (offset >= this.expectedModCount) {
			return 0;
		}

		return ((ByteBuffer)this.map).getShort(this.lastIndex + offset);
	}

	public void checkModCount() {
		if (((Table)this.map).modCount == this.expectedModCount) {
			return;
		}

		Errors.concurrentModification();
	}

	public void skipRemoved() {
		while (true) {
			int i = this.index;
			Table table = (Table)this.map;
			if (i >= table.size) {
				return;
			}

			// Negative hashes mark removed slots; index moves past each one.
			if (table.hashes[i] < 0) {
				this.index = i + 1;
			} else {
				return;
			}
		}
	}

	public boolean hasNext() {
		return this.index < ((Table)this.map).size;
	}

	public void remove() {
		Table table = (Table)this.map;
		this.checkModCount();
		if (this.lastIndex != -1) {
			table.compact();
			table.removeAt(this.lastIndex);
			this.lastIndex = -1;
			// This resync keeps the iterator's own removal from failing checkModCount.
			this.expectedModCount = table.modCount;
			} else {
				Errors.illegalState("Call next() before removing element from the iterator.");
		}
	}

	public BufferIterator(int i) {}
}
