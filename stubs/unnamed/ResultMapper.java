// Stand-in for a raw result converter (library internals, not served by any registry).
package unnamed;

public abstract class ResultMapper {
    public static Object convert(final RawResult raw) {
        return raw;
    }
}
