// Stand-in for a default value marker (library internals, not served by any registry).
package unnamed;

public final class DefaultValue {
}
