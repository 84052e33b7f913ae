package unnamed;

import info.evdeza.utmgeomap.R;
import info.evdeza.utmgeomap.TINActivity;
import info.evdeza.utmgeomap.TargetCompassMap;

/**
 * The outcome of a direction request of TargetCompassMap, run on its UI thread. Kind 24 carries
 * the encoded polyline of the route (null when the Routes API found none): the route is saved
 * to the route table and drawn with the others. Kind 25 carries the exception of a failed
 * request. Kind 18 carries the CutFillReport of a cut and fill job of TINActivity: the progress
 * dialog closes and the report, or the error, is shown.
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
            TINActivity tin = (TINActivity) target;
            CutFillReport result = (CutFillReport) payload;
            tin.dismissProgressDialog();
            if (result.status == 0) {
                tin.showReport(result.report);
            } else if (result.status == 2) {
                tin.showMessage("Error: " + result.error);
            }
            return;
        }
        TargetCompassMap map = (TargetCompassMap) target;
        map.dismissCalculatingDialog();
        if (kind == 24 && payload != null) {
            String encoded = (String) payload;
            double length = com.google.maps.android.SphericalUtil.computeLength(com.google.maps.android.PolyUtil.decode(encoded));
            if (map.dbHelper.insertRoute(encoded, CoordinateFormatter.formatLength(length))) {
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
