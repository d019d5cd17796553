// Stand-in for the protobuf runtime's extension schema (library internals, not served by any registry).
package unnamed;

public class ExtensionHandler {
}
