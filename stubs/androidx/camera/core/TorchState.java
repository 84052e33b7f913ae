// Stands in for CameraX (androidx.camera.core.TorchState): the camera is a device and CameraX is not served here.
package androidx.camera.core;

/** The values of CameraInfo.getTorchState(). */
public final class TorchState {

    public static final int OFF = 0;
    public static final int ON = 1;

    private TorchState() {
    }
}
