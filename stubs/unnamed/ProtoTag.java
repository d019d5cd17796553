// Stand-in for a protobuf message type the encoders describe (library internals, not served by any registry).
package unnamed;

public interface ProtoTag {
}
