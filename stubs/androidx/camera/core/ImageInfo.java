// Stands in for CameraX (androidx.camera.core.ImageInfo): the camera is a device and CameraX is not served here.
package androidx.camera.core;

/** What is known of a captured image besides its pixels. */
public interface ImageInfo {

    /** How far the image must be turned clockwise to stand upright. */
    int getRotationDegrees();
}
