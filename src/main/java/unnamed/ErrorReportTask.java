package unnamed;

import info.evdeza.utmgeomap.R;
import info.evdeza.utmgeomap.measureActivity;

/**
 * A file operation of the measure screen that failed, told on its UI thread: kinds 2 and 3 an
 * export (MeasureActivityTask), 4 and 5 an import of picked files (BackgroundTask kind 1).
 */
public final class ErrorReportTask implements Runnable {
    public final measureActivity activity;
    public final Exception error;
    public final byte kind;

    public ErrorReportTask(measureActivity activity, Exception error, byte kind) {
        this.activity = activity;
        this.error = error;
        this.kind = kind;
    }

    @Override
    public final void run() {
        activity.dismissProgressDialog();
        switch (kind) {
            case 2:
            case 3:
                activity.showErrorDialog(activity.getString(R.string.error_write_file) + " " + error);
                return;
            default:
                activity.showErrorDialog(activity.getString(R.string.error_) + error);
        }
    }
}
