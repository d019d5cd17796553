// Stand-in for the webview plugin's pending reply callback (library internals, not served by any registry).
package unnamed;

public interface Replier {
    void reply(Object result);
}
