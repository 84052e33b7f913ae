package unnamed;

import info.evdeza.utmgeomap.R;
import info.evdeza.utmgeomap.TargetCompassMap;

/**
 * The outcome of a direction request of TargetCompassMap, run on its UI thread. Kind 24 carries
 * the encoded polyline of the route (null when the Routes API found none): the route is saved
 * to the route table and drawn with the others. Kind 25 carries the exception of a failed
 * request.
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
