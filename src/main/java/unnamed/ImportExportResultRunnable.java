/*
 * Applies the outcome of a finished import or export step to the activity: kind picks the
 * follow-up and success picks between the success path and an error message. Every branch
 * dismisses the progress dialog, though some do it before their other work and some after.
 * Export-style kinds open the export dialog or show a write-file error toast. Import-style kinds
 * finish the import and either refresh the map or show an error.
 */
package unnamed;

import android.widget.Toast;

import info.evdeza.utmgeomap.R;
import info.evdeza.utmgeomap.measureActivity;

/**
 * Runs on the UI thread after a background import or export step and updates the
 * activity according to which step finished and whether it succeeded.
 */
public final class ImportExportResultRunnable implements Runnable {

    /**
     * Selects the branch in run; values outside 0 to 9 take the default branch, which acts like
     * kinds 7 and 8.
     */
    public final byte kind;
    public final measureActivity activity;
    /**
     * True when the background step succeeded; it picks the success path inside the chosen branch.
     */
    public final boolean success;

    public ImportExportResultRunnable(measureActivity activity, boolean success, byte resultCode) {
        this.kind = resultCode;
        this.activity = activity;
        this.success = success;
    }

    @Override
    public final void run() {
        byte code = this.kind;
        boolean ok = this.success;
        measureActivity activity = this.activity;
        switch (code) {
            // On success kind 0 converts projects that have no data, loads contour lines and then
            // redraws the map; the dialog is dismissed only after this work or the failure toast.
            case 0: {
                if (ok) {
                    activity.convertNoDataProjects();
                    activity.loadContourLines();
                    activity.refreshMap();
                } else {
                    ToastUtils.showToast(activity, R.string.failed, activity.getApplicationContext(), Toast.LENGTH_SHORT);
                }
                activity.dismissProgressDialog();
                return;
            }
            // Kinds 1, 2, 3, 4 and 6 act the same way: they dismiss the dialog first, then either
            // open the export dialog or show the write-file error toast.
            case 1: {
                activity.dismissProgressDialog();
                if (ok) {
                    activity.showExportDialog();
                } else {
                    ToastUtils.showToast(activity, R.string.error_write_file, activity.getApplicationContext(), Toast.LENGTH_SHORT);
                }
                return;
            }
            case 2: {
                activity.dismissProgressDialog();
                if (ok) {
                    activity.showExportDialog();
                } else {
                    ToastUtils.showToast(activity, R.string.error_write_file, activity.getApplicationContext(), Toast.LENGTH_SHORT);
                }
                return;
            }
            case 3: {
                activity.dismissProgressDialog();
                if (ok) {
                    activity.showExportDialog();
                } else {
                    ToastUtils.showToast(activity, R.string.error_write_file, activity.getApplicationContext(), Toast.LENGTH_SHORT);
                }
                return;
            }
            case 4: {
                activity.dismissProgressDialog();
                if (ok) {
                    activity.showExportDialog();
                } else {
                    ToastUtils.showToast(activity, R.string.error_write_file, activity.getApplicationContext(), Toast.LENGTH_SHORT);
                }
                return;
            }
            // Kind 5 finishes the import and shows the finish toast but, unlike kinds 7 to 9,
            // neither refreshes the map nor clears importFromMenu.
            case 5: {
                if (ok) {
                    activity.finishImport();
                    ToastUtils.showToast(activity, R.string.finish, activity.getApplicationContext(), Toast.LENGTH_SHORT);
                } else {
                    ToastUtils.showToast(activity, R.string.failed, activity.getApplicationContext(), Toast.LENGTH_SHORT);
                }
                activity.dismissProgressDialog();
                return;
            }
            case 6: {
                activity.dismissProgressDialog();
                if (ok) {
                    activity.showExportDialog();
                } else {
                    ToastUtils.showToast(activity, R.string.error_write_file, activity.getApplicationContext(), Toast.LENGTH_SHORT);
                }
                return;
            }
            // Here finishImport and the dismissal run first on both outcomes, and importFromMenu
            // is reset on both; only success refreshes the map.
            case 7: {
                if (ok) {
                    activity.finishImport();
                    activity.dismissProgressDialog();
                    ToastUtils.showToast(activity, R.string.finish, activity.getApplicationContext(), Toast.LENGTH_SHORT);
                    activity.importFromMenu = false;
                    activity.refreshMap();
                } else {
                    activity.finishImport();
                    activity.dismissProgressDialog();
                    activity.showErrorDialog("An error occurred while importing data.");
                    activity.importFromMenu = false;
                }
                return;
            }
            case 8: {
                if (ok) {
                    activity.finishImport();
                    activity.dismissProgressDialog();
                    ToastUtils.showToast(activity, R.string.finish, activity.getApplicationContext(), Toast.LENGTH_SHORT);
                    activity.importFromMenu = false;
                    activity.refreshMap();
                } else {
                    activity.finishImport();
                    activity.dismissProgressDialog();
                    activity.showErrorDialog("An error occurred while importing data.");
                    activity.importFromMenu = false;
                }
                return;
            }
            // Kind 9 differs from kinds 7 and 8 only in its error text, which also points at the
            // coordinate reference system.
            case 9: {
                if (ok) {
                    activity.finishImport();
                    activity.dismissProgressDialog();
                    ToastUtils.showToast(activity, R.string.finish, activity.getApplicationContext(), Toast.LENGTH_SHORT);
                    activity.importFromMenu = false;
                    activity.refreshMap();
                } else {
                    activity.finishImport();
                    activity.dismissProgressDialog();
                    activity.showErrorDialog("An error occurred while importing data, check your files or check your coordinate reference system.");
                    activity.importFromMenu = false;
                }
                return;
            }
            // Any other kind, including negative byte values, runs the same steps as kinds 7 and
            // 8.
            default: {
                if (ok) {
                    activity.finishImport();
                    activity.dismissProgressDialog();
                    ToastUtils.showToast(activity, R.string.finish, activity.getApplicationContext(), Toast.LENGTH_SHORT);
                    activity.importFromMenu = false;
                    activity.refreshMap();
                } else {
                    activity.finishImport();
                    activity.dismissProgressDialog();
                    activity.showErrorDialog("An error occurred while importing data.");
                    activity.importFromMenu = false;
                }
                return;
            }
        }
    }
}
