// Stand-in for a result handler's result (library internals, not served by any registry).
package unnamed;

public final class HandlerResult {
}
