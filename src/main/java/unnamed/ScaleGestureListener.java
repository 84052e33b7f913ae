package unnamed;

import android.view.ScaleGestureDetector;

import info.evdeza.utmgeomap.DTM3DSurfaceView;

/**
 * Pinch gestures. Kind 2: the 3D view's camera moves closer or farther by the pinch factor.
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
