// Stands in for CameraX (androidx.camera.core.Preview): the camera is a device and CameraX is not served here.
package androidx.camera.core;

/** The live camera feed. The stand-in has no frames; it only keeps where they would be shown. */
public final class Preview extends UseCase {

    /** Where the preview frames go (a PreviewView gives one). */
    public interface SurfaceProvider {
    }

    private SurfaceProvider surfaceProvider;

    Preview() {
    }

    public void setSurfaceProvider(SurfaceProvider surfaceProvider) {
        this.surfaceProvider = surfaceProvider;
    }

    public static final class Builder {

        public Preview build() {
            return new Preview();
        }
    }
}
