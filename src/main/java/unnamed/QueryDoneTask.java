package unnamed;

import android.widget.Toast;

import info.evdeza.utmgeomap.MapsGpsActivity;
import info.evdeza.utmgeomap.R;

/**
 * Reports the end of a background job of MapsGpsActivity on its UI thread. Kind selects the job:
 * 1, 2, 5 to 9 and 11 are file exports (MapsGpsTask), 3, 4 and 10 imports, 12 and 14 the points added
 * from a contour or a route, 13 the vertex markers of a shape (MapBackgroundTask).
 */
public final class QueryDoneTask implements Runnable {
    public final MapsGpsActivity activity;
    public final boolean success;
    public final byte kind;

    public QueryDoneTask(MapsGpsActivity activity, boolean success, byte kind) {
        this.activity = activity;
        this.success = success;
        this.kind = kind;
    }

    @Override
    public final void run() {
        MapsGpsActivity activity = this.activity;
        activity.dismissAlert();
        switch (kind) {
            case 3:
            case 4:
            case 10:
                // An import draws the saved points again and shows all of the data.
                activity.isImporting = false;
                if (success) {
                    activity.reloadMap();
                    activity.zoomToAllData();
                    Toast.makeText(activity, activity.getString(R.string.finish), Toast.LENGTH_SHORT).show();
                } else {
                    activity.showMessageDialog("An error occurred while importing data.");
                }
                return;
            case 12:
            case 14:
                // The vertices were saved as points: they are drawn with the others.
                if (success) {
                    activity.loadMarkers("");
                    Toast.makeText(activity, activity.getString(R.string.finish), Toast.LENGTH_SHORT).show();
                } else {
                    DialogUtils.showToast(activity, R.string.failed, activity, Toast.LENGTH_SHORT);
                }
                return;
            case 13:
                // The markers are already on the map; only a failure is told.
                if (!success) {
                    DialogUtils.showToast(activity, R.string.failed, activity, Toast.LENGTH_SHORT);
                }
                return;
            default:
                if (success) {
                    Toast.makeText(activity, activity.getString(R.string.finish), Toast.LENGTH_SHORT).show();
                } else {
                    DialogUtils.showToast(activity, R.string.error_write_file, activity, Toast.LENGTH_SHORT);
                }
        }
    }
}
