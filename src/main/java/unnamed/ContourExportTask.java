package unnamed;

import android.net.Uri;

import info.evdeza.utmgeomap.MainActivity;
import info.evdeza.utmgeomap.R;

/**
 * Writes the project's saved contours to uri as a DXF drawing on MainActivity's executor. The
 * operation picks the coordinates: 0 longitude and latitude, 1 UTM easting and northing, 2 the
 * configured CRS. The progress dialog shows the percentage done, then closes; a written file
 * shows the result dialog, a failure the error message. Kind 1 is the only one its caller
 * passes.
 */
public final class ContourExportTask implements Runnable, ExportProgressListener {
    public final MainActivity activity;
    public final Uri uri;
    public final int operation;
    public final byte kind;

    public ContourExportTask(MainActivity activity, Uri uri, int operation, byte kind) {
        this.activity = activity;
        this.uri = uri;
        this.operation = operation;
        this.kind = kind;
    }

    @Override
    public final void run() {
        boolean written = CoordinateExporter.writeContoursToUri(uri, activity, operation, false, this);
        activity.runOnUiThread(() -> {
            if (activity.isFinishing()) {
                return;
            }
            activity.dismissProgressTextDialog();
            if (written) {
                activity.showResultDialog();
            } else {
                activity.showErrorMessage(activity.getString(R.string.error_write_file));
            }
        });
    }

    @Override
    public final void onProgress(int percent) {
        activity.runOnUiThread(() -> {
            if (activity.progressText != null) {
                activity.progressText.setText(activity.getString(R.string.exporting_contours) + " " + percent + "%");
            }
        });
    }
}
