// Stands in for CameraX (androidx.camera.core.ImageCaptureException): the camera is a device and CameraX is not served here.
package androidx.camera.core;

/** Why a capture failed. */
public class ImageCaptureException extends Exception {

    public static final int ERROR_UNKNOWN = 0;
    public static final int ERROR_CAMERA_CLOSED = 3;

    private final int imageCaptureError;

    public ImageCaptureException(int imageCaptureError, String message, Throwable cause) {
        super(message, cause);
        this.imageCaptureError = imageCaptureError;
    }

    public int getImageCaptureError() {
        return imageCaptureError;
    }
}
