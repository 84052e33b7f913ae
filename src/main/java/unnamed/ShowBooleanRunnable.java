package unnamed;

import android.widget.Toast;

import info.evdeza.utmgeomap.MapFullscreenActivity;
import info.evdeza.utmgeomap.R;

/**
 * Reports the end of a background job of MapFullscreenActivity on its UI thread. Kind selects the
 * job: 0 the vertex markers of a shape, 1 the points added from a route, 15 those added from a
 * contour (MapTaskRunnable), 9 and 10 imports, 12 (TXT, CSV) and 13 (DXF) imports of
 * ActivityBackgroundTask, every other kind a file export.
 */
public final class ShowBooleanRunnable implements Runnable {
    public final MapFullscreenActivity activity;
    public final boolean success;
    public final byte kind;

    public ShowBooleanRunnable(MapFullscreenActivity activity, boolean success, byte kind) {
        this.activity = activity;
        this.success = success;
        this.kind = kind;
    }

    @Override
    public final void run() {
        MapFullscreenActivity activity = this.activity;
        activity.dismissDynamicModeDialog();
        switch (kind) {
            case 0:
                // The markers are already on the map; only a failure is told.
                if (!success) {
                    DialogUtils.showToast(activity, R.string.failed, activity, Toast.LENGTH_SHORT);
                }
                return;
            case 1:
            case 15:
                // The vertices were saved as points: they are drawn with the others.
                if (success) {
                    activity.resetMapData();
                    Toast.makeText(activity, activity.getString(R.string.finish), Toast.LENGTH_SHORT).show();
                } else {
                    DialogUtils.showToast(activity, R.string.failed, activity, Toast.LENGTH_SHORT);
                }
                return;
            case 9:
            case 10:
            case 12:
            case 13:
                if (success) {
                    activity.resetMapData();
                    Toast.makeText(activity, activity.getString(R.string.finish), Toast.LENGTH_SHORT).show();
                } else {
                    activity.showMessageDialog("An error occurred while importing data.");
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
