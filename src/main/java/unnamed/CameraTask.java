package unnamed;

import info.evdeza.utmgeomap.CameraActivity;
import info.evdeza.utmgeomap.CameraGeneralActivity;

/**
 * Capture button of the camera screens once the network is up, run on the screen's worker thread:
 * back on the main thread it closes the progress dialog and goes on to the address and the photo.
 * Kind 0 CameraActivity, 1 CameraGeneralActivity.
 */
public final class CameraTask implements Runnable {
    public final Object activity;
    public final double latitude, longitude;
    public final byte kind;

    public CameraTask(Object activity, double latitude, double longitude, byte kind) {
        this.activity = activity;
        this.latitude = latitude;
        this.longitude = longitude;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (kind == 0) {
            CameraActivity screen = (CameraActivity) activity;
            screen.runOnUiThread(() -> {
                screen.dismissProgress();
                screen.resolveAddress(latitude, longitude);
            });
        } else {
            CameraGeneralActivity screen = (CameraGeneralActivity) activity;
            screen.runOnUiThread(() -> {
                screen.dismissProgress();
                screen.fetchAddress(latitude, longitude);
            });
        }
    }
}
