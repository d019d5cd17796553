// Stand-in for a one-argument callback: the webview plugin's result callback and the camera's completion handler (library internals, not served by any registry).
package unnamed;

public interface ResultCallback {
    void onResult(Object result);

    default void invoke(final Object result) {
        onResult(result);
    }
}
