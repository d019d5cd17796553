// Stand-in for the protobuf encoders' number encoding (library internals, not served by any registry).
package unnamed;

public enum NumberEncoding {
    DEFAULT
}
