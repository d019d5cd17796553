// Stand-in for the protobuf runtime's map field (library internals, not served by any registry).
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

public class ConfigMap extends LinkedHashMap {
    public boolean mutable = true;

    public ConfigMap() {
    }

    public ConfigMap(final Map map) {
        super(map);
    }

    public void ensureMutable() {
    }
}
