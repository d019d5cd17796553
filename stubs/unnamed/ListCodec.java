// Stand-in for the shared_preferences plugin's string-list codec (library internals, not served by any registry).
package unnamed;

import java.util.List;

public interface ListCodec {
    String encodeList(List list);

    List decodeList(String encoded);
}
