package unnamed;

import info.evdeza.utmgeomap.MapFullscreenActivity;
import info.evdeza.utmgeomap.MapsGpsActivity;
import info.evdeza.utmgeomap.OverlayActivity;
import info.evdeza.utmgeomap.R;
import info.evdeza.utmgeomap.measureActivity;
import android.widget.Toast;

/**
 * OK of the colour picker opened from a marker's menu: the picked colour is stored (as its int
 * text, the form the marker loaders read from column 16) for the point with id markerId, and the
 * markers are redrawn. Kind 22 is the fullscreen map, kind 23 the GPS map, kind 25 the overlay
 * screen's point menu, kind 11 the measure screen.
 */
public final class MarkerColorListener implements ColorPickerCallback {
    public final BaseActivity activity;
    public final String markerId;
    public final byte kind;

    public MarkerColorListener(BaseActivity activity, String markerId, byte kind) {
        this.activity = activity;
        this.markerId = markerId;
        this.kind = kind;
    }

    @Override
    public final void onColorChosen(int color) {
        switch (kind) {
            case 22: {
                MapFullscreenActivity map = (MapFullscreenActivity) activity;
                map.db.updateCoordinateColor(markerId, String.valueOf(color));
                ToastUtils.showToast(map, R.string.data_updated, map, Toast.LENGTH_SHORT);
                map.refreshMap();
                return;
            }
            case 23: {
                MapsGpsActivity map = (MapsGpsActivity) activity;
                map.db.updateCoordinateColor(markerId, String.valueOf(color));
                ToastUtils.showToast(map, R.string.data_updated, map, Toast.LENGTH_SHORT);
                map.refreshMap();
                return;
            }
            case 25: {
                OverlayActivity overlay = (OverlayActivity) activity;
                overlay.pointDbHelper.updateCoordinateColor(markerId, String.valueOf(color));
                ToastUtils.showToast(overlay, R.string.data_updated, overlay, Toast.LENGTH_SHORT);
                overlay.resetMeasurements();
                return;
            }
            case 11: {
                measureActivity map = (measureActivity) activity;
                map.dbHelper.updateCoordinateColor(markerId, String.valueOf(color));
                ToastUtils.showToast(map, R.string.data_updated, map, Toast.LENGTH_SHORT);
                map.refreshMarkers();
                return;
            }
            default:
        }
    }
}
