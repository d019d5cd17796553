/*
 * Holds the camera that is active after a successful result; equality and hashing both depend only
 * on that camera.
 */
package unnamed;

public final class CameraSuccess implements CameraResult {

    public final Camera activeCamera;

    public CameraSuccess(Camera camera) {
        activeCamera = camera;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }

        if (!(other instanceof CameraSuccess)) {
            return false;
        }

        CameraSuccess that = (CameraSuccess) other;
        // Compares by reference, so two results that hold equal but distinct camera objects are
        // not equal.
        return activeCamera == that.activeCamera;
    }


    @Override
    public final int hashCode() {
        return activeCamera.hashCode();
    }

    @Override
    public final String toString() {
        return "Success(activeCamera=" + activeCamera + ")";
    }

}
