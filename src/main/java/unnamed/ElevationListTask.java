package unnamed;

import info.evdeza.utmgeomap.GpsActivity;
import info.evdeza.utmgeomap.R;

/**
 * The outcome of a paid address look-up, run on the UI thread (kind 7: GpsActivity). A found
 * place, [lat, lng], becomes the target, named after the address typed in; -9999 in both slots
 * means nothing was found.
 */
public final class ElevationListTask implements Runnable {
    public final GpsActivity activity;
    public final double[] result;
    public final byte kind;

    public ElevationListTask(GpsActivity activity, double[] result, byte kind) {
        this.activity = activity;
        this.result = result;
        this.kind = kind;
    }

    @Override
    public final void run() {
        activity.dismissProgressDialog();
        if (result[0] == -9999.0 && result[1] == -9999.0) {
            StringFormatter.showToast(activity, R.string.address_failed, activity, 0);
            return;
        }
        activity.targetName = CoordinateFormatter.formatDecimalDegrees(result[0]) + "," + CoordinateFormatter.formatDecimalDegrees(result[1]);
        activity.targetLatitude = result[0];
        activity.targetLongitude = result[1];
        activity.updateDisplay();
    }
}
