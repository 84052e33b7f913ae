// Stands in for CameraX (androidx.camera.core.UseCase): the camera is a device and CameraX is not served here.
package androidx.camera.core;

/** The base of the things a camera is bound to (preview, capture). */
public abstract class UseCase {

    /** The camera this use case is bound to, or null while unbound. */
    Camera camera;

    /** Called when the provider unbinds this use case. */
    public void unbindFromCamera() {
        camera = null;
    }
}
