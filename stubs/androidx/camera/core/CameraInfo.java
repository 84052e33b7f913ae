// Stands in for CameraX (androidx.camera.core.CameraInfo): the camera is a device and CameraX is not served here.
package androidx.camera.core;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

/** What a bound camera reports: its lens, zoom and torch state. */
public final class CameraInfo {

    /** The zoom range of the stand-in camera. */
    static final float MIN_ZOOM_RATIO = 1.0f;
    static final float MAX_ZOOM_RATIO = 8.0f;

    final int lensFacing;
    final MutableLiveData<ZoomState> zoomState = new MutableLiveData<>();
    final MutableLiveData<Integer> torchState = new MutableLiveData<>(TorchState.OFF);

    CameraInfo(int lensFacing) {
        this.lensFacing = lensFacing;
        zoomState.setValue(new Zoom(MIN_ZOOM_RATIO));
    }

    public LiveData<ZoomState> getZoomState() {
        return zoomState;
    }

    public LiveData<Integer> getTorchState() {
        return torchState;
    }

    /** One zoom value; the linear zoom runs evenly from the minimum ratio to the maximum. */
    static final class Zoom implements ZoomState {

        private final float ratio;

        Zoom(float ratio) {
            this.ratio = ratio;
        }

        @Override
        public float getZoomRatio() {
            return ratio;
        }

        @Override
        public float getMaxZoomRatio() {
            return MAX_ZOOM_RATIO;
        }

        @Override
        public float getMinZoomRatio() {
            return MIN_ZOOM_RATIO;
        }

        @Override
        public float getLinearZoom() {
            return (ratio - MIN_ZOOM_RATIO) / (MAX_ZOOM_RATIO - MIN_ZOOM_RATIO);
        }
    }
}
