/*
 * Mirrors each zoom state the camera reports onto the screen's zoom bar; the bar's listener
 * ignores changes not made by the user, so setting progress here does not zoom the camera again.
 */
package unnamed;

import androidx.camera.core.ZoomState;
import androidx.lifecycle.Observer;

import info.evdeza.utmgeomap.CameraActivity;
import info.evdeza.utmgeomap.CameraGeneralActivity;

/**
 * Follows the camera's zoom and keeps the zoom bar on it: kind 0 CameraActivity, 1
 * CameraGeneralActivity.
 */
public final class ZoomStateObserver implements Observer<ZoomState> {
    public final Object target;
    public final byte kind;

    public ZoomStateObserver(Object target, byte kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onChanged(ZoomState state) {
        if (state == null) return;
        // A linear zoom of 0.456 becomes 45.6, rounded to 46.
        int progress = Math.round(state.getLinearZoom() * 100f);
        if (kind == 0) {
            ((CameraActivity) target).zoomSeekBar.setProgress(progress);
        } else {
            ((CameraGeneralActivity) target).zoomSeekBar.setProgress(progress);
        }
    }
}
