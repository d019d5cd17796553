// Stand-in for the collection library's indexed array (library internals, not served by any registry).
package unnamed;

public interface ArrayWrapper {
    int size();

    Object elementAt(int index);
}
