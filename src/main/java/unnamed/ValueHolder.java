package unnamed;

/**
 * A mutable slot a callee fills as a side output, read by the caller afterwards.
 */
public final class ValueHolder {
    public Object value;
}
