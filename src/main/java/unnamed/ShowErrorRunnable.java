package unnamed;

import info.evdeza.utmgeomap.MapFullscreenActivity;
import info.evdeza.utmgeomap.R;

/**
 * Shows, on the UI thread, the error of a background job of the fullscreen map. Kind 2 is a WMS
 * layer whose coordinate system cannot be used (MapDataLoader2); kinds 3 (database export) and 4
 * (GPX import) first close the progress dialog of their job.
 */
public final class ShowErrorRunnable implements Runnable {
    public final MapFullscreenActivity activity;
    public final Exception error;
    public final byte kind;

    public ShowErrorRunnable(MapFullscreenActivity activity, Exception error, byte kind) {
        this.activity = activity;
        this.error = error;
        this.kind = kind;
    }

    @Override
    public final void run() {
        MapFullscreenActivity activity = this.activity;
        switch (kind) {
            case 2:
                activity.showMessageDialog(activity.getString(R.string.error_) + error.getMessage());
                return;
            case 3:
            case 4:
            default:
                activity.dismissDynamicModeDialog();
                activity.showMessageDialog(activity.getString(R.string.error_) + error.getMessage());
                return;
        }
    }
}
