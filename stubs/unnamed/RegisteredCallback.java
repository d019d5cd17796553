// Stand-in for a registered callback (library internals, not served by any registry).
package unnamed;

public final class RegisteredCallback {
}
