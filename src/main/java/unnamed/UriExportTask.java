/*
 * Runs one DXF export to the Uri passed to execute. onPreExecute shows a progress message, and
 * doInBackground hands params[0] to CoordinateExporter. onPostExecute then turns the Boolean it
 * returns into the export dialog or an error toast.
 */
package unnamed;

import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import info.evdeza.utmgeomap.ListActivity;
import info.evdeza.utmgeomap.R;

/**
 * The points list's DXF exports in the active CRS, which take long enough to run off the UI
 * thread. Kind 0 writes the point exportPointId (request 11411), 1 every point (11710).
 */
public final class UriExportTask extends AsyncTask<Uri, Void, Boolean> {
    public final ListActivity activity;
    public final byte kind;

    public UriExportTask(ListActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onPreExecute() {
        activity.showProgress(activity.getString(R.string.transforming_coordinates_and_creating_dxf));
    }

    @Override
    public final Boolean doInBackground(Uri... params) {
        if (kind == 0) {
            // Only params[0] is read. exportPointId is read here on the background thread, so it
            // must be set on the activity before execute.
            return CoordinateExporter.exportLayerById(2, activity, params[0], activity.exportPointId);
        }
        return CoordinateExporter.exportPointsDxf(params[0], activity, 2, activity.dxfLabels, activity.dxfTextHeight);
    }

    @Override
    public final void onPostExecute(Boolean written) {
        // A finishing activity gets no dialog or toast, and its loading view is left as it is.
        if (activity.isFinishing()) {
            return;
        }
        activity.dismissLoading();
        if (written) {
            activity.showExportDialog();
        } else {
            StringFormatter.showToast(activity, R.string.error_write_file, activity, Toast.LENGTH_SHORT);
        }
    }
}
