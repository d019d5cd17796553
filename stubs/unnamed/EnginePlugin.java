// Stand-in for the Flutter engine plugin interface (library internals, not served by any registry).
package unnamed;

public interface EnginePlugin {
    void onAttachedToEngine(PluginBinding binding);

    void onDetachedFromEngine(PluginBinding binding);
}
