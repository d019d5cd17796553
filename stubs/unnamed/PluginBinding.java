// Stand-in for the Flutter engine plugin binding (library internals, not served by any registry).
package unnamed;

public interface PluginBinding {
}
