// Stand-in for the media player's loader, which holds the shared retry action (library internals, not served by any registry).
package unnamed;

public final class Context2 {
    public static final RetryPolicy DEFAULT_RETRY_POLICY = new RetryPolicy();
}
