// Stand-in for the protobuf runtime's charsets (library internals, not served by any registry).
package unnamed;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public abstract class ProtoCharsets {
    public static final Charset UTF_8 = StandardCharsets.UTF_8;
}
