// Stand-in for the protobuf runtime's generated message interface (library internals, not served by any registry).
package unnamed;

public interface MessageContract {
    Object dispatch(int method, ProtoMessage other);

    default Object createBuilder() {
        return dispatch(5, null);
    }
}
