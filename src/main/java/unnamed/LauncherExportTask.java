package unnamed;

import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import info.evdeza.utmgeomap.MainActivity;
import info.evdeza.utmgeomap.R;

/**
 * The launcher's exports in the active CRS, which take long enough to run off the UI thread.
 * Mode 0 writes all data as DXF (request 1173), 1 the contours as CSV (1156), 2 the routes as
 * DXF (1179). A written file shows the result dialog, a failure the error message.
 */
public final class LauncherExportTask extends AsyncTask<Uri, Void, Object> {
    public final MainActivity activity;
    public final byte mode;

    public LauncherExportTask(MainActivity activity, byte mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final Object doInBackground(Uri... params) {
        switch (mode) {
            case 1:
                // null when written, else the exception
                return DataRestoreUtil.exportContoursCsv(params[0], activity, 2, false);
            case 2:
                return CoordinateExporter.exportRoutesDxf(params[0], activity, 2);
            default:
                return CoordinateExporter.exportToUri(params[0], activity, 2);
        }
    }

    @Override
    public final void onPostExecute(Object result) {
        if (activity.isFinishing()) {
            return;
        }
        if (mode == 1) {
            if (result == null) {
                activity.showResultDialog();
            } else {
                activity.showErrorMessage(activity.getString(R.string.error_) + result);
            }
        } else if (Boolean.TRUE.equals(result)) {
            activity.showResultDialog();
        } else {
            DialogUtils.showToast(activity, R.string.error_write_file, activity, Toast.LENGTH_SHORT);
        }
    }
}
