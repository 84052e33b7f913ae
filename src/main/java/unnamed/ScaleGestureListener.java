package unnamed;

import android.view.ScaleGestureDetector;

import androidx.camera.core.Camera;
import androidx.camera.core.ZoomState;

import info.evdeza.utmgeomap.CameraActivity;
import info.evdeza.utmgeomap.CameraGeneralActivity;
import info.evdeza.utmgeomap.DTM3DSurfaceView;

/**
 * Pinch gestures. Kinds 0 (CameraActivity) and 1 (CameraGeneralActivity): pinch to zoom on the camera
 * preview; the zoom ratio is multiplied by the pinch factor, kept within the camera's range.
 * Kind 2: the 3D view's camera moves closer or farther by the pinch factor.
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
        switch (kind) {
            case 0:
            case 1: {
                Camera camera = kind == 0 ? ((CameraActivity) target).camera : ((CameraGeneralActivity) target).cameraControl;
                if (camera == null) return false;
                ZoomState state = camera.getCameraInfo().getZoomState().getValue();
                if (state == null) return false;
                float ratio = state.getZoomRatio() * detector.getScaleFactor();
                ratio = Math.max(state.getMinZoomRatio(), Math.min(state.getMaxZoomRatio(), ratio));
                camera.getCameraControl().setZoomRatio(ratio);
                return true;
            }
            case 2:
            default: {
                DTM3DSurfaceView view = (DTM3DSurfaceView) target;
                DtmRenderer renderer = view.renderer;
                synchronized (renderer.lock) {
                    renderer.cameraDistance = Math.max(1f, Math.min(1.0e6f, renderer.cameraDistance / detector.getScaleFactor()));
                }
                view.requestRender();
                return true;
            }
        }
    }
}
