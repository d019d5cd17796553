// Stand-in for the sharing policy that shares nothing (library internals, not served by any registry).
package unnamed;

public final class NoneSharing implements Sharing {
}
