// Stand-in for the protobuf encoders' field encoding (library internals, not served by any registry).
package unnamed;

public enum FieldEncoding {
    DEFAULT
}
