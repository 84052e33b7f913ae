package unnamed;

import info.evdeza.utmgeomap.R;
import info.evdeza.utmgeomap.TINActivity;

/**
 * Posts the percent done of a background job of the TIN screen on its UI thread. Kind 0 is the
 * grid export (ExportGridTask), 1 the random points (PointExportTask), 2 the contour levels and 3
 * the cut and fill against a comparison surface (CutFillTask). The open progress dialog shows it,
 * or the progress line of the screen when no dialog is open.
 */
public final class ProgressUpdate implements Runnable {
    public final TINActivity activity;
    public final int percent;
    public final byte kind;

    public ProgressUpdate(TINActivity activity, int percent, byte kind) {
        this.activity = activity;
        this.percent = percent;
        this.kind = kind;
    }

    @Override
    public final void run() {
        TINActivity activity = this.activity;
        String label;
        switch (this.kind) {
            case 0:
                label = "Grid";
                break;
            case 1:
                label = "Random points";
                break;
            case 2:
                label = "Contours";
                break;
            default:
                label = activity.getString(R.string.reading_comparison_surface);
                break;
        }
        String text = label + " " + this.percent + "%";
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.setMessage(text);
        } else if (activity.progressText != null) {
            activity.progressText.setText(text);
        }
    }
}
