// Stand-in for a transport client interface (library internals, not served by any registry).
package unnamed;

public interface TransportApi {
}
