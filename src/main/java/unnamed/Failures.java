package unnamed;

public abstract class Failures {
    // Always throws; callers that must return a value follow it with an unreachable return.
    public static void raise(final String message) {
        throw new IllegalStateException(message);
    }
}
