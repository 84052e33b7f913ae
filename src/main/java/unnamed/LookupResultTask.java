package unnamed;

import android.widget.Toast;

import info.evdeza.utmgeomap.ElevationProfileActivity;
import info.evdeza.utmgeomap.GpsActivity;
import info.evdeza.utmgeomap.MapFullscreenActivity;
import info.evdeza.utmgeomap.MapsGpsActivity;
import info.evdeza.utmgeomap.R;
import info.evdeza.utmgeomap.TINActivity;

/**
 * The outcome of a paid address look-up, run on the UI thread (kind 1: ElevationProfileActivity,
 * 2: TINActivity, 7: GpsActivity, 22: MapFullscreenActivity, 29: MapsGpsActivity). On the GPS screen a found place,
 * [lat, lng], becomes the target, named after the address typed in; on the maps the camera moves to
 * it. -9999 in both slots means nothing was found. Kind 6: the route between the two ends of the
 * elevation profile's path (RouteRequestTask mode 0) becomes the path. Kinds 24 (MapFullscreenActivity,
 * DispatchTask2 kind 19) and 27 (MapsGpsActivity, DispatchTask2 kind 21): a shapefile picked without
 * its .shp (entry: its name and files) is named to the user.
 */
public final class LookupResultTask implements Runnable {
    public final BaseActivity activity;
    public final double[] result;
    public final byte kind;

    public LookupResultTask(BaseActivity activity, double[] result, byte kind) {
        this.activity = activity;
        this.result = result;
        this.kind = kind;
    }

    public RouteInfo route;

    public LookupResultTask(ElevationProfileActivity activity, RouteInfo route, byte kind) {
        this(activity, (double[]) null, kind);
        this.route = route;
    }

    public java.util.Map.Entry entry;

    public LookupResultTask(BaseActivity activity, java.util.Map.Entry entry, byte kind) {
        this(activity, (double[]) null, kind);
        this.entry = entry;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 24:
                ((MapFullscreenActivity) this.activity).dismissDynamicModeDialog();
            case 27:
                android.widget.Toast.makeText(activity.getApplicationContext(), "Select the .shp file too: " + entry.getKey(), android.widget.Toast.LENGTH_SHORT).show();
                return;
            case 6:
                ((ElevationProfileActivity) this.activity).showRoute(route == null ? null : route.polyline);
                return;
            case 1: {
                ElevationProfileActivity profile = (ElevationProfileActivity) this.activity;
                profile.dismissProgressDialog();
                if (result[0] == -9999.0 && result[1] == -9999.0) {
                    StringFormatter.showToast(profile, R.string.address_failed, profile, Toast.LENGTH_SHORT);
                    return;
                }
                profile.moveCamera(result[0], result[1]);
                return;
            }
            case 2: {
                TINActivity tin = (TINActivity) this.activity;
                tin.dismissLoadingDialog();
                if (result[0] == -9999.0 && result[1] == -9999.0) {
                    ToastUtils.showToast(tin, R.string.address_failed, tin, Toast.LENGTH_SHORT);
                    return;
                }
                tin.moveCameraTo(result[0], result[1]);
                return;
            }
            case 22: {
                MapFullscreenActivity map = (MapFullscreenActivity) this.activity;
                map.dismissDynamicModeDialog();
                if (result[0] == -9999.0 && result[1] == -9999.0) {
                    DialogUtils.showToast(map, R.string.address_failed, map.getApplicationContext(), Toast.LENGTH_SHORT);
                    return;
                }
                map.moveCameraTo(result[0], result[1]);
                return;
            }
            case 29: {
                MapsGpsActivity map = (MapsGpsActivity) this.activity;
                map.dismissAlert();
                if (result[0] == -9999.0 && result[1] == -9999.0) {
                    DialogUtils.showToast(map, R.string.address_failed, map.getApplicationContext(), Toast.LENGTH_SHORT);
                    return;
                }
                map.moveCameraTo(result[0], result[1]);
                return;
            }
        }
        GpsActivity activity = (GpsActivity) this.activity;
        activity.dismissProgressDialog();
        if (result[0] == -9999.0 && result[1] == -9999.0) {
            StringFormatter.showToast(activity, R.string.address_failed, activity, Toast.LENGTH_SHORT);
            return;
        }
        activity.targetName = CoordinateFormatter.formatDecimalDegrees(result[0]) + "," + CoordinateFormatter.formatDecimalDegrees(result[1]);
        activity.targetLatitude = result[0];
        activity.targetLongitude = result[1];
        activity.updateDisplay();
    }
}
