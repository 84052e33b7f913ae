package unnamed;

import info.evdeza.utmgeomap.OverlayActivity;
import info.evdeza.utmgeomap.R;
import android.widget.Toast;

/**
 * Results of the overlay screen's web look-ups, run on its UI thread (OverlayTask2 posts them).
 * Kind 5: the elevation in metres of the point being saved; it is written in the elevation unit
 * and the point is saved. Kind 7: the place the Geocoding API found, [lat, lng]; -9999 in both
 * slots means nothing was found, otherwise the map moves there.
 */
public final class UiRunnable implements Runnable {
    public final OverlayActivity activity;
    public final Object result;
    public final byte kind;

    public UiRunnable(OverlayActivity activity, Object result, byte kind) {
        this.activity = activity;
        this.result = result;
        this.kind = kind;
    }

    @Override
    public final void run() {
        OverlayActivity activity = this.activity;
        activity.dismissCustomProgressDialog();
        switch (kind) {
            case 5: {
                double elevation = (Double) result;
                // SaveClickListener writes the point's elevation from pointElevation.
                activity.pointElevation = elevation;
                StringBuilder sb = new StringBuilder();
                // Feet are metres divided by 0.3048, as in OverlayTask2.
                if (AppSettings3.elevationMetric) {
                    activity.elevationText = FileNameUtils.formatDistance(elevation, "", sb);
                } else {
                    FileNameUtils.formatDistanceScaled(elevation, 0.30480000376701355d, sb);
                    activity.elevationText = sb.toString();
                }
                activity.savePoint();
                return;
            }
            case 7: {
                double[] found = (double[]) result;
                if (found[0] == -9999.0 && found[1] == -9999.0) {
                    DialogUtils.showToast(activity, R.string.address_failed, activity.getApplicationContext(), Toast.LENGTH_SHORT);
                    return;
                }
                activity.moveToLocation(found[0], found[1]);
                return;
            }
            default:
        }
    }
}
