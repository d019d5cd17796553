// Stand-in for the camera's surface provider, handed each surface request (library internals, not served by any registry).
package unnamed;

public interface Consumer {
    void bindSurface(SurfaceHandoff surfaceRequest);
}
