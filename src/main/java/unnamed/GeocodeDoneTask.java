package unnamed;

import info.evdeza.utmgeomap.R;
import info.evdeza.utmgeomap.TINActivity;
import info.evdeza.utmgeomap.TargetCompassMap;

/**
 * The outcome of a direction request of TargetCompassMap, run on its UI thread. Kind 24 carries
 * the encoded polyline of the route (null when the Routes API found none): the route is saved
 * to the route table and drawn with the others; without the direction purchase this spends the
 * free route (versionPrefs "done"). Kind 25 carries the exception of a failed request. Kind 18
 * is the TIN screen's cut and fill result.
 */
public final class GeocodeDoneTask implements Runnable {
    public final Object target;
    public final Object payload;
    public final byte kind;

    public GeocodeDoneTask(Object target, Object payload, byte kind) {
        this.target = target;
        this.payload = payload;
        this.kind = kind;
    }

    @Override
    public final void run() {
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
