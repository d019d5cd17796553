package io.flutter.embedding.engine.renderer;

// Stand-in for the Flutter engine's renderer (its minified name): removes a listener it was given.
public class e {
    public void g(final Object listener) {
    }
}
