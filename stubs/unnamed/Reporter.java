// Stand-in for an error reporter: the barcode-scanner plugin's error callback and the event log reporter (library internals, not served by any registry).
package unnamed;

public interface Reporter {
    void onError(String message);

    static void report(final Object target, final String name, final String data) {
    }
}
