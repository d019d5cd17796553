// Stand-in for a source base class (library internals, not served by any registry).
package unnamed;

public class BaseSource {
    public BaseSource(final SourceParams params) {
    }
}
