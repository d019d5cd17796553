// Stand-in for a callback base type (library internals, not served by any registry).
package unnamed;

public interface CallbackBase {
}
