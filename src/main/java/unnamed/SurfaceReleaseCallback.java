/*
 * Tears down one SurfaceTexture and its Surface for a VideoPlayer when a release event arrives,
 * then tells the player.
 */
package unnamed;

import android.graphics.SurfaceTexture;
import android.view.Surface;

public final class SurfaceReleaseCallback implements ReleaseCallback {
   public final VideoPlayer player;
   public final SurfaceRequest request;
   public final SurfaceTexture surfaceTexture;
   public final Surface surface;

   public SurfaceReleaseCallback(VideoPlayer videoPlayer0, SurfaceRequest surfaceRequest0, SurfaceTexture surfaceTexture0, Surface surface0) {
      this.player = videoPlayer0;
      this.request = surfaceRequest0;
      this.surfaceTexture = surfaceTexture0;
      this.surface = surface0;
   }

   @Override
   public final void accept(Object object0) {
      VideoPlayer videoPlayer0 = this.player;
      SurfaceRequest surfaceRequest0 = this.request;
      SurfaceTexture surfaceTexture0 = this.surfaceTexture;
      Surface surface0 = this.surface;
      SurfaceEvent surfaceEvent0 = (SurfaceEvent)object0;
      // The listener and its executor are cleared together under the request's lock, so code
      // holding that lock sees both set or both cleared.
      synchronized(surfaceRequest0.lock) {
         surfaceRequest0.listener = null;
         surfaceRequest0.listenerExecutor = null;
      }
      // Detaches the frame listener before releasing the texture; the surface is released last.
      surfaceTexture0.setOnFrameAvailableListener(null);
      surfaceTexture0.release();
      surface0.release();
      // One fewer release outstanding, counted before onReleased runs.
      --videoPlayer0.pendingReleaseCount;
      videoPlayer0.onReleased();
   }
}
