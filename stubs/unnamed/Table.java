// Stand-in for the collection library's hash table behind a map builder (library internals, not served by any registry).
package unnamed;

public class Table {
    public int modCount;
    public int size;
    public int[] hashes;

    public void compact() {
    }

    public void removeAt(final int index) {
    }
}
