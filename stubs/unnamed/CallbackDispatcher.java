// Stand-in for the media player's listener dispatcher: queues events for its listeners (library internals, not served by any registry).
package unnamed;

public final class CallbackDispatcher {
    public Token newToken() {
        return new Token();
    }

    public void dispatch(final Token token, final int eventFlag, final Getter event) {
    }

    public void post(final int eventFlag, final ErrorEvent event) {
    }
}
