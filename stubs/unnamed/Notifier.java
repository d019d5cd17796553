// Stand-in for Play services' task success listener (library internals, not served by any registry).
package unnamed;

public interface Notifier {
    default void forward(final Object result) {
    }

    default void onSuccess(final Object result) {
        forward(result);
    }
}
