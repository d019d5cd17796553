// Stand-in for a transport client base class (library internals, not served by any registry).
package unnamed;

public class BaseTransport {
    public BaseTransport(final TransportContext context) {
    }
}
