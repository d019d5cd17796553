// Stand-in for the protobuf encoders' field visibility (library internals, not served by any registry).
package unnamed;

public enum Visibility {
    DEFAULT
}
