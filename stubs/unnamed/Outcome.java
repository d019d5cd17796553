// Stand-in for the camera library's result of a resource future (library internals, not served by any registry).
package unnamed;

public final class Outcome {
    public final Object value;

    public Outcome(final Object value) {
        this.value = value;
    }
}
