/*
 * Forwards each event to the reporter with the inherited target, the status turned into a name,
 * and the payload's data.
 */
package unnamed;

public class LogEventListener extends BaseCallback {

    public LogEventListener() {
        super();
    }

    public LogEventListener(CallbackConfig callbackConfiguration) {
        super(callbackConfiguration);
    }

    @Override
    public void onEvent(int status, Payload payload) {
        Reporter.report(target, EventNames.nameOf(status), payload.getData());
    }
}
