// Stand-in for the barcode-scanner plugin's event sink (library internals, not served by any registry).
package unnamed;

import java.util.Map;

public interface ResultSink {
    void send(Map event);

    void sendError(String code, String message);
}
