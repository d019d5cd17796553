// Stand-in for the protobuf runtime's message-or-builder interface (library internals, not served by any registry).
package unnamed;

public interface ProtoInfo {
}
