/*
 * Attach listener that does nothing on attach. On detach it first runs the callback, then, if the
 * owner currently has a renderer, passes itself to that renderer's g method.
 */
package unnamed;

public final class RendererReleaseListener implements AttachListener {
   public final RendererOwner owner;
   public final Runnable callback;

   public RendererReleaseListener(RendererOwner rendererOwner0, Runnable runnable0) {
      this.owner = rendererOwner0;
      this.callback = runnable0;
   }

   @Override  // unnamed.AttachListener
   public final void onAttach() {
   }

   @Override  // unnamed.AttachListener
   public final void onDetach() {
      this.callback.run();
      io.flutter.embedding.engine.renderer.e e0 = this.owner.renderer;
      if(e0 != null) {
         e0.g(this);
      }
   }
}
