// Stand-in for the media player's notification of a state holder's new state (library internals, not served by any registry).
package unnamed;

public final class StateNotification implements Runnable {
    public StateNotification(final StateHolder holder, final Object state, final int kind) {
    }

    @Override
    public void run() {
    }
}
