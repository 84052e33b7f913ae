package unnamed;

import android.net.Uri;

import info.evdeza.utmgeomap.GriddingActivity;
import info.evdeza.utmgeomap.R;

/**
 * The end of the grid job on the UI thread: closes the wait dialog and reports the grid (its size,
 * the elevation range, the file written and any warning), the failure or the cancellation. With
 * contours the new contours are drawn; autoClose closes the screen after a grid made.
 */
public final class GridResultRunnable implements Runnable {
    public final GriddingActivity activity;
    public final boolean success;
    public final boolean cancelled;
    public final Uri uri;
    public final boolean silent;
    public final boolean autoClose;
    public final boolean contours;
    public final String warning;

    public GridResultRunnable(GriddingActivity activity, boolean success, boolean cancelled, Uri uri,
                              boolean silent, boolean autoClose, boolean contours, String warning) {
        this.activity = activity;
        this.success = success;
        this.cancelled = cancelled;
        this.uri = uri;
        this.silent = silent;
        this.autoClose = autoClose;
        this.contours = contours;
        this.warning = warning;
    }

    @Override
    public final void run() {
        activity.dismissLoadingDialog();
        if (activity.isFinishing()) {
            return;
        }
        if (cancelled) {
            activity.showMessage(activity.getString(R.string.failed));
            return;
        }
        if (!success) {
            activity.showMessage(activity.getString(R.string.no_data));
            return;
        }
        if (contours) {
            activity.loadContoursToMap();
        }
        activity.refreshGrid();
        if (!silent) {
            double min = Double.MAX_VALUE;
            double max = -Double.MAX_VALUE;
            for (double z : activity.elevationGrid) {
                min = Math.min(min, z);
                max = Math.max(max, z);
            }
            String text = activity.gridRows + " x " + activity.gridColumns + "\n" + String.format(java.util.Locale.US, "%.2f", min)
                    + " - " + String.format(java.util.Locale.US, "%.2f", max);
            if (uri != null) {
                text += "\n" + uri.getLastPathSegment();
            }
            if (warning != null) {
                text += "\n" + warning;
            }
            activity.showTitledMessage(activity.getString(R.string.finish), text);
        }
        if (autoClose) {
            activity.finish();
        }
    }
}
