// Stand-in for the data-transport encoders' value encoder (library internals, not served by any registry).
package unnamed;

import java.io.IOException;

public interface ValueEncoding {
    void encode(Object value, Object output) throws IOException;
}
