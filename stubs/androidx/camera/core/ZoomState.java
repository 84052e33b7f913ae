// Stands in for CameraX (androidx.camera.core.ZoomState): the camera is a device and CameraX is not served here.
package androidx.camera.core;

/** The zoom of a camera, as its ratio and as a linear value from 0 to 1. */
public interface ZoomState {

    float getZoomRatio();

    float getMaxZoomRatio();

    float getMinZoomRatio();

    float getLinearZoom();
}
