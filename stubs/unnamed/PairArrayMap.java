// Stand-in for the collection library's immutable map over a key/value array (library internals, not served by any registry).
package unnamed;

public class PairArrayMap {
    public int entryCount;
    public Object[] keysAndValues;
}
