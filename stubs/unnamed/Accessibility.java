// Stand-in for the protobuf encoders' field accessibility (library internals, not served by any registry).
package unnamed;

public enum Accessibility {
    DEFAULT
}
