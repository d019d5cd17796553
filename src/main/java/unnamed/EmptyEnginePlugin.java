/*
 * Engine plugin whose attach and detach callbacks both ignore the binding and do nothing.
 */
package unnamed;

public class EmptyEnginePlugin implements EnginePlugin {
    @Override
    public final void onAttachedToEngine(PluginBinding binding) {
    }

    @Override
    public final void onDetachedFromEngine(PluginBinding binding) {
    }
}
