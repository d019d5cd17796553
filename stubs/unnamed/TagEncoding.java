// Stand-in for the protobuf encoders' tag encoding (library internals, not served by any registry).
package unnamed;

public enum TagEncoding {
    DEFAULT
}
