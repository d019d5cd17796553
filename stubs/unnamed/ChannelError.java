// Stand-in for the plugins' channel error (library internals, not served by any registry).
package unnamed;

public class ChannelError extends RuntimeException {
    public ChannelError(final String code, final String message, final Object details) {
        super(message);
    }
}
