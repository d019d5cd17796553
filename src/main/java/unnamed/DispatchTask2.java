/*
 * Defers one of three callbacks to a later run, chosen by an integer type fixed at construction,
 * with the target, argument and timestamp captured in fields. Type 0 reports a finished capture
 * sequence to the callback held by a CaptureCallbackHolder, and type 1 hands a config and the
 * timestamp to a ResultHandler. Any other type reaches the session controller through a
 * TaskHolder. There it dispatches an event with code 26 and may post an error event, so each type
 * needs its own target class.
 */
package unnamed;

import android.hardware.camera2.CameraCaptureSession;

public final class DispatchTask2 implements Runnable {

    public final int type;
    public final Object target;
    public final Object argument;
    public final long timestamp;

    public DispatchTask2(Object target, Object argument, long timestamp, int type) {
        this.type = type;
        this.target = target;
        this.argument = argument;
        this.timestamp = timestamp;
    }

    @Override
    public final void run() {
        int taskType = this.type;
        long timestamp = this.timestamp;
        Object argument = this.argument;
        Object target = this.target;
        switch (taskType) {
            case 0:
                CaptureCallbackHolder captureCallbackHolder = (CaptureCallbackHolder) target;
                CameraCaptureSession session = (CameraCaptureSession) argument;
                // The sequence id is passed as -1, and the stored timestamp fills the frame-number
                // parameter of the Camera2 callback.
                captureCallbackHolder.callback.onCaptureSequenceCompleted(session, -1, timestamp);
                return;
            case 1:
                ((ResultHandler) target).onResult((ConfigHolder) argument, timestamp);
                return;
            // Any type other than 0 or 1 lands here, so the target must then be a TaskHolder.
            default:
                SessionHolder sessionHolder = ((TaskHolder) target).sessionHolder;
                String statusMessage = ResourceKeys.KEY;
                SessionController sessionController = sessionHolder.controller;
                CallbackDispatcher callbackDispatcher = sessionController.dispatcher;
                // Each run makes a new token and passes it both to dispatch and to the
                // MultiDispatcher that travels with it.
                Token token = callbackDispatcher.newToken();
                callbackDispatcher.dispatch(token, 26, new MultiDispatcher(token, argument, timestamp));
                // The extra error event is posted only when the argument is the controller's
                // current active target, compared by reference.
                if (sessionController.activeTarget == argument) {
                    sessionController.eventQueue.post(26, new ErrorEvent(26));
                    return;
                }
                return;
        }
    }
}
