// Stand-in for the protobuf runtime's message (library internals, not served by any registry).
package unnamed;

public interface MessageBase {
}
