// Stand-in for the protobuf runtime's raw message info (library internals, not served by any registry).
package unnamed;

public class MessageInfo {
    public MessageInfo(final Object defaultInstance, final String info, final Object[] objects) {
    }
}
