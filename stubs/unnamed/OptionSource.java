// Stand-in for the camera library's readable option bundle (library internals, not served by any registry).
package unnamed;

public interface OptionSource {
    boolean hasOption(ConfigOption option);

    Object getOption(ConfigOption option);
}
