/*
 * Applies the outcome of a background operation to OverlayActivity, with the branch chosen by
 * kind. It touches the activity's UI through toasts and dialogs. Kind 0 handles a file write,
 * showing a preview on success or an error toast on failure. Kinds 1 to 4 handle an import. Any
 * other kind assigns the default project and loads contours on success.
 */
package unnamed;

import android.widget.Toast;

import info.evdeza.utmgeomap.OverlayActivity;
import info.evdeza.utmgeomap.R;

public final class ImportResultTask implements Runnable {
    public final byte kind;
    public final OverlayActivity activity;
    public final boolean success;

    public ImportResultTask(OverlayActivity activity, boolean success, byte kind) {
        this.kind = kind;
        this.activity = activity;
        this.success = success;
    }

    @Override
    public final void run() {
        byte kind = this.kind;
        boolean success = this.success;
        OverlayActivity activity = this.activity;
        // Kinds 1, 2 and 4 behave the same. Kind 3 differs only in its failure message, which also
        // points to the coordinate reference system.
        switch (kind) {
            case 0:
                activity.dismissCustomProgressDialog();
                // The progress dialog is dismissed first in both outcomes, so the preview or the
                // error toast appears after it closes.
                if (success) {
                    activity.showPreviewDialog();
                } else {
                    Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.error_write_file), Toast.LENGTH_SHORT).show();
                }
                return;
            case 1:
                if (success) {
                    // Measurements are reset and the progress dialog closed before the toast.
                    // ready is cleared in both outcomes, so the activity leaves the ready state
                    // whether or not the import worked. zoomToFitData runs only on success, after
                    // ready is cleared.
                    activity.resetMeasurements();
                    activity.dismissCustomProgressDialog();
                    Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.finish), Toast.LENGTH_SHORT).show();
                    activity.ready = false;
                    activity.zoomToFitData();
                } else {
                    // The failure path does the same cleanup as success but shows a modal error
                    // dialog instead of a toast and does not zoom.
                    activity.resetMeasurements();
                    activity.dismissCustomProgressDialog();
                    activity.showErrorDialog("An error occurred while importing data.");
                    activity.ready = false;
                }
                return;
            case 2:
                if (success) {
                    activity.resetMeasurements();
                    activity.dismissCustomProgressDialog();
                    Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.finish), Toast.LENGTH_SHORT).show();
                    activity.ready = false;
                    activity.zoomToFitData();
                } else {
                    activity.resetMeasurements();
                    activity.dismissCustomProgressDialog();
                    activity.showErrorDialog("An error occurred while importing data.");
                    activity.ready = false;
                }
                return;
            case 3:
                if (success) {
                    activity.resetMeasurements();
                    activity.dismissCustomProgressDialog();
                    Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.finish), Toast.LENGTH_SHORT).show();
                    activity.ready = false;
                    activity.zoomToFitData();
                } else {
                    activity.resetMeasurements();
                    activity.dismissCustomProgressDialog();
                    activity.showErrorDialog("An error occurred while importing data, check your files or check your coordinate reference system.");
                    activity.ready = false;
                }
                return;
            case 4:
                if (success) {
                    activity.resetMeasurements();
                    activity.dismissCustomProgressDialog();
                    Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.finish), Toast.LENGTH_SHORT).show();
                    activity.ready = false;
                    activity.zoomToFitData();
                } else {
                    activity.resetMeasurements();
                    activity.dismissCustomProgressDialog();
                    activity.showErrorDialog("An error occurred while importing data.");
                    activity.ready = false;
                }
                return;
            default:
                // Unlike the import kinds, this branch leaves measurements and ready untouched. It
                // dismisses the progress dialog only after the success or failure work, so the
                // dialog stays up while the project is assigned and contours are loaded.
                if (success) {
                    activity.assignDefaultProject();
                    activity.loadContours();
                    activity.zoomToFitData();
                } else {
                    Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.failed), Toast.LENGTH_SHORT).show();
                }
                activity.dismissCustomProgressDialog();
                return;
        }
    }
}
