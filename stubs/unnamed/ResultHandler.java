// Stand-in for a result handler (library internals, not served by any registry).
package unnamed;

public interface ResultHandler {
    void handle(HandlerResult result);

    void onResult(ConfigHolder holder, long timestamp);
}
