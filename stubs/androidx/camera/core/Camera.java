// Stands in for CameraX (androidx.camera.core.Camera): the camera is a device and CameraX is not served here.
package androidx.camera.core;

/** A bound camera: its controls (zoom, torch) and what it reports back. */
public final class Camera {

    private final CameraControl cameraControl;
    private final CameraInfo cameraInfo;

    /** Opens the selected camera with the use cases bound to it. */
    public Camera(CameraSelector cameraSelector, UseCase... useCases) {
        cameraInfo = new CameraInfo(cameraSelector.lensFacing);
        cameraControl = new CameraControl(cameraInfo);
        for (UseCase useCase : useCases) {
            useCase.camera = this;
        }
    }

    public CameraControl getCameraControl() {
        return cameraControl;
    }

    public CameraInfo getCameraInfo() {
        return cameraInfo;
    }
}
