// Stand-in for the collection library's multimap that owns a key set (library internals, not served by any registry).
package unnamed;

public class ParentMultimap {
}
