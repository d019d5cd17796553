// Stand-in for the shared_preferences plugin's backend that setDouble and clear re-enter (library internals, not served by any registry).
package unnamed;

public interface SetDoubleHolder {
    Object setDouble(Object key, double value, Object options, SetDoubleContinuation continuation);

    Object clear(Object allowList, Object options, ClearContinuation continuation);
}
