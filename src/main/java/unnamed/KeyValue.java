package unnamed;

/**
 * A pair of two values, e.g. a map entry for Maps.of, a log file with its tag, or an HTTP status
 * with its body.
 */
public final class KeyValue {
    public final Object key;
    public final Object value;

    public KeyValue(final Object key, final Object value) {
        this.key = key;
        this.value = value;
    }
}
