// Stands in for CameraX (androidx.camera.core.CameraControl): the camera is a device and CameraX is not served here.
package androidx.camera.core;

import com.google.common.util.concurrent.ListenableFuture;

/** Sets the zoom and the torch of a bound camera. The values are stored and reported by its CameraInfo. */
public final class CameraControl {

    private final CameraInfo info;

    CameraControl(CameraInfo info) {
        this.info = info;
    }

    /** Sets the zoom ratio, held within the camera's range. */
    public ListenableFuture<Void> setZoomRatio(float ratio) {
        float r = Math.max(CameraInfo.MIN_ZOOM_RATIO, Math.min(CameraInfo.MAX_ZOOM_RATIO, ratio));
        info.zoomState.setValue(new CameraInfo.Zoom(r));
        return new CompletedFuture<>(null);
    }

    /** Sets the zoom from 0 (widest) to 1 (the most zoom). */
    public ListenableFuture<Void> setLinearZoom(float linearZoom) {
        float z = Math.max(0f, Math.min(1f, linearZoom));
        float r = CameraInfo.MIN_ZOOM_RATIO + z * (CameraInfo.MAX_ZOOM_RATIO - CameraInfo.MIN_ZOOM_RATIO);
        info.zoomState.setValue(new CameraInfo.Zoom(r));
        return new CompletedFuture<>(null);
    }

    public ListenableFuture<Void> enableTorch(boolean torch) {
        info.torchState.setValue(torch ? TorchState.ON : TorchState.OFF);
        return new CompletedFuture<>(null);
    }
}
