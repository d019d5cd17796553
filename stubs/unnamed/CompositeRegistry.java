// Stand-in for the protobuf runtime's composite message-info factory (library internals, not served by any registry).
package unnamed;

public interface CompositeRegistry extends ProviderRegistry {
}
