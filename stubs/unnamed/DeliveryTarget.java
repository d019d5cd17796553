// Stand-in for a target for converted results (library internals, not served by any registry).
package unnamed;

public interface DeliveryTarget {
    void deliver(Object result, int index);
}
