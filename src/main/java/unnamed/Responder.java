package unnamed;

// Answers the UI's pending delay call with the measured delay, or null when there is none.
public final class Responder {
    public final MethodResult result;

    public Responder(final MethodResult result, final int kind) {
        this.result = result;
    }

    public final void send(final Object delay) {
        result.success(delay);
    }
}
