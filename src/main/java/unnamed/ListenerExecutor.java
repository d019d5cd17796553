/*
 * Posts each dispatch to Executor3 as a ListenerTask. dispatchStatus always passes status 1,
 * whatever argument it gets.
 */
package unnamed;

public final class ListenerExecutor extends ListenerBase {
    @Override
    public final void dispatchEvent(int tag, int status) {
        Executor3.get().execute(new ListenerTask(this, status));
    }

    @Override
    public final void dispatchStatus(int status) {
        Executor3.get().execute(new ListenerTask(this, 1));
    }
}
