// Stand-in for the webview plugin's pending callback (library internals, not served by any registry).
package unnamed;

public interface PendingCallback extends ResultCallback {
}
