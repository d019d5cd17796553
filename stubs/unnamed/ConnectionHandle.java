// Stand-in for a connection handle (library internals, not served by any registry).
package unnamed;

public final class ConnectionHandle {
}
