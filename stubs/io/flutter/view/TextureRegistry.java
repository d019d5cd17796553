// Stand-in for the Flutter embedding's texture registry: the surface producer the camera preview draws into.
package io.flutter.view;

import android.view.Surface;

public interface TextureRegistry {
    interface SurfaceProducer {
        void setCallback(Object callback);

        void setSize(int width, int height);

        Surface getSurface();
    }
}
