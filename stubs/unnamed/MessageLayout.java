// Stand-in for the protobuf runtime's message info (library internals, not served by any registry).
package unnamed;

public class MessageLayout {
    public int flags;
    public MessageBase defaultInstance;

    public int syntax() {
        return 0;
    }
}
