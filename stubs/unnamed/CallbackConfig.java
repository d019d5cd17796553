// Stand-in for a callback's configuration (library internals, not served by any registry).
package unnamed;

public final class CallbackConfig {
}
