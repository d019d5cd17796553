// Stand-in for an entry that expires (library internals, not served by any registry).
package unnamed;

public interface Expiring {
}
