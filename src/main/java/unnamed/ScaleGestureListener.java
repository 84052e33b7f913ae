package unnamed;

import android.view.ScaleGestureDetector;

import androidx.camera.core.Camera;
import androidx.camera.core.ZoomState;

import info.evdeza.utmgeomap.CameraActivity;
import info.evdeza.utmgeomap.CameraGeneralActivity;

/**
 * Pinch to zoom on the camera preview: kind 0 CameraActivity, 1 CameraGeneralActivity. The zoom
 * ratio is multiplied by the pinch factor, kept within the camera's range.
 */
public final class ScaleGestureListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    public final Object target;
    public final byte kind;

    public ScaleGestureListener(Object target, byte kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final boolean onScale(ScaleGestureDetector detector) {
        Camera camera = kind == 0 ? ((CameraActivity) target).cameraSettings : ((CameraGeneralActivity) target).cameraControl;
        if (camera == null) return false;
        ZoomState state = camera.getCameraInfo().getZoomState().getValue();
        if (state == null) return false;
        float ratio = state.getZoomRatio() * detector.getScaleFactor();
        ratio = Math.max(state.getMinZoomRatio(), Math.min(state.getMaxZoomRatio(), ratio));
        camera.getCameraControl().setZoomRatio(ratio);
        return true;
    }
}
