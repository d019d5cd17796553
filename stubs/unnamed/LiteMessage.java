// Stand-in for the protobuf runtime's lite message (library internals, not served by any registry).
package unnamed;

public interface LiteMessage {
}
