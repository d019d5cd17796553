// Stand-in for a connect address (library internals, not served by any registry).
package unnamed;

public final class ConnectAddress {
}
