// Stand-in for the protobuf runtime's unknown-field schema (library internals, not served by any registry).
package unnamed;

public class UnknownFieldHandler {
}
