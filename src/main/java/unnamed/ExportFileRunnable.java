package unnamed;

import android.net.Uri;

import info.evdeza.utmgeomap.ListActivity;
import info.evdeza.utmgeomap.R;

/**
 * The points list's file exports on a worker thread: kind 0 the text file (request 6) in the
 * list's coordinateFormat, 1 the shapefile zip (79) in exportMode and crsCode. Written the same
 * way as the launcher's (ExportTask); the loading dialog then closes and the result shows.
 */
public final class ExportFileRunnable implements Runnable {
    public final ListActivity activity;
    public final Uri uri;
    public final byte kind;

    public ExportFileRunnable(ListActivity activity, Uri uri, byte kind) {
        this.activity = activity;
        this.uri = uri;
        this.kind = kind;
    }

    @Override
    public final void run() {
        String error;
        try {
            error = new ExportTask(null, activity, uri, kind == 0 ? (byte) 1 : (byte) 0,
                    activity.exportMode, activity.crsCode, activity.coordinateFormat).write();
        } catch (Exception e) {
            error = activity.getString(R.string.error_) + e;
        }
        final String message = error;
        activity.runOnUiThread(() -> {
            if (activity.isFinishing()) {
                return;
            }
            activity.dismissLoading();
            if (message == null) {
                activity.showExportDialog();
            } else {
                activity.showErrorDialog(message);
            }
        });
    }
}
