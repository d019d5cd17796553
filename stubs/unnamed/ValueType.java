// Stand-in for the protobuf runtime's field type (library internals, not served by any registry).
package unnamed;

public enum ValueType {
    STRING,
    MESSAGE
}
