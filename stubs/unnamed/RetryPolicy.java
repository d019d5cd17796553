// Stand-in for the media player's loader retry action (library internals, not served by any registry).
package unnamed;

public final class RetryPolicy {
}
