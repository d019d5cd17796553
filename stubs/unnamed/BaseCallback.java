// Stand-in for an event callback base class (library internals, not served by any registry).
package unnamed;

public class BaseCallback {
    public Object target;

    public BaseCallback() {
    }

    public BaseCallback(final CallbackConfig config) {
    }

    public void onEvent(final int status, final Payload payload) {
    }
}
