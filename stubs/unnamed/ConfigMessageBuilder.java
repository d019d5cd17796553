// Stand-in for ConfigMessage's generated builder (library internals, not served by any registry).
package unnamed;

public class ConfigMessageBuilder {
    public ConfigMessageBuilder(final ConfigMessage defaultInstance) {
    }
}
