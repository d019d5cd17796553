// Stand-in for the Flutter embedding's renderer owner (library internals, not served by any registry).
package unnamed;

public class RendererOwner {
    public io.flutter.embedding.engine.renderer.e renderer;
}
