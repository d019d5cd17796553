package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class Maps {
    // Keeps the pairs in the order given; a repeated key keeps its first position and the last
    // value.
    public static Map of(final KeyValue... pairs) {
        final LinkedHashMap map = new LinkedHashMap(pairs.length);
        for (final KeyValue pair : pairs) {
            map.put(pair.key, pair.value);
        }
        return map;
    }
}
