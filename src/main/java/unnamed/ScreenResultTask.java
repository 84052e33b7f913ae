package unnamed;

import android.widget.Toast;

import info.evdeza.utmgeomap.OverlayActivity;
import info.evdeza.utmgeomap.R;
import info.evdeza.utmgeomap.TINActivity;
import info.evdeza.utmgeomap.TargetCompassMap;

import java.util.Map;

/**
 * The outcome of a direction request of TargetCompassMap, run on its UI thread. Kind 24 carries
 * the encoded polyline of the route (null when the Routes API found none): the route is saved
 * to the route table and drawn with the others; without the direction purchase this spends the
 * free route (versionPrefs "done"). Kind 25 carries the exception of a failed request. Kind 18
 * is the TIN screen's cut and fill result. Kind 6 carries the map entry (name, files) of a
 * shapefile picked on the overlay screen without its .shp.
 */
public final class ScreenResultTask implements Runnable {
    public final Object target;
    public final Object payload;
    public final byte kind;

    public ScreenResultTask(Object target, Object payload, byte kind) {
        this.target = target;
        this.payload = payload;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (kind == 6) {
            OverlayActivity activity = (OverlayActivity) target;
            activity.dismissCustomProgressDialog();
            Toast.makeText(activity.getApplicationContext(), "Select the .shp file too: " + ((Map.Entry) payload).getKey(), Toast.LENGTH_SHORT).show();
            return;
        }
        if (kind == 18) {
            // Kind 18: the CutFillReport of a cut and fill against a comparison surface, on the
            // TIN screen.
            TINActivity activity = (TINActivity) target;
            CutFillReport report = (CutFillReport) payload;
            activity.dismissProgressDialog();
            if (report.status == 0) {
                activity.showReport(report.report);
            } else if (report.status == 1) {
                activity.showMessage(activity.getString(R.string.cancel));
            } else {
                activity.showMessage(activity.getString(R.string.error_) + " " + report.error);
            }
            return;
        }
        TargetCompassMap map = (TargetCompassMap) target;
        map.dismissCalculatingDialog();
        if (kind == 24 && payload != null) {
            String encoded = (String) payload;
            double length = com.google.maps.android.SphericalUtil.computeLength(com.google.maps.android.PolyUtil.decode(encoded));
            if (map.dbHelper.insertRoute(encoded, CoordinateFormatter.formatLength(length))) {
                if (!AppSettings3.directionPurchased) {
                    map.versionPrefs.edit().putBoolean("done", true).apply();
                }
                map.reloadRoutes();
            } else {
                map.showMessage(map.getString(R.string.error_saving_data));
            }
        } else if (kind == 24) {
            map.showMessage("Error: failed to load direction route..");
        } else {
            map.showMessage("Error: " + payload);
        }
    }
}
