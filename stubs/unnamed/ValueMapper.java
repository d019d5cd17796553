// Stand-in for a value mapper (library internals, not served by any registry).
package unnamed;

public interface ValueMapper {
    Object applyValue(Object obj);
}
