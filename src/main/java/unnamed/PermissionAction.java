package unnamed;

import android.content.DialogInterface;

import com.google.maps.android.PolyUtil;
import com.google.maps.android.SphericalUtil;

import info.evdeza.utmgeomap.CompassMap;
import info.evdeza.utmgeomap.R;

import org.locationtech.jts.geom.Coordinate;

import java.util.Stack;

/**
 * The answer to "Create a route from these points?" on CompassMap. Kind 0 (Yes): the driving
 * route from the position to the target is asked from the Routes API, saved as a route and drawn;
 * without the direction purchase one free route is allowed (directionDemoPrefs "done"), after it
 * the premium items are offered. Kind 1 (the dialog cancelled): nothing is requested.
 */
public final class PermissionAction implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {
    public final CompassMenuClickListener listener;
    public final byte kind;

    public PermissionAction(CompassMenuClickListener listener, byte kind) {
        this.listener = listener;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (kind != 0) {
            return;
        }
        final CompassMap map = listener.activity;
        if (!AppSettings3.directionPurchased && map.directionDemoPrefs.contains("done")) {
            map.mapController.showPremiumListDialog();
            return;
        }
        final String from = map.posLat + "," + map.posLng;
        final String to = map.targetLat + "," + map.targetLng;
        final Stack<Coordinate> path = new Stack<>();
        path.push(new Coordinate(map.posLat, map.posLng));
        path.push(new Coordinate(map.targetLat, map.targetLng));
        map.showProgress(map.getString(R.string.calculate_direction));
        map.executor.execute(() -> {
            final String encoded = GeoUtils.fetchRoutePolyline(map.getApplicationContext(), from, to, path);
            map.runOnUiThread(() -> {
                map.dismissLoadingDialog();
                if (encoded == null) {
                    map.showErrorDialog("Error: failed to load direction route..");
                    return;
                }
                double length = SphericalUtil.computeLength(PolyUtil.decode(encoded));
                if (map.dbHelper.insertRoute(encoded, CoordinateFormatter.formatLength(length))) {
                    if (!AppSettings3.directionPurchased) {
                        map.directionDemoPrefs.edit().putBoolean("done", true).apply();
                    }
                    map.reloadMap();
                } else {
                    map.showErrorDialog(map.getString(R.string.error_saving_data));
                }
            });
        });
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        // Cancelling asks for no route; the dialog is already gone.
    }
}
