package unnamed;

import info.evdeza.utmgeomap.R;
import info.evdeza.utmgeomap.TINActivity;

/**
 * Shows the percentage done of a TIN job in the TIN screen's progress dialog, run on its UI
 * thread. Kind 0 is the grid export, 1 the random points export, 2 the contour levels and 3 the
 * cut and fill against a comparison surface.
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
        String label;
        switch (kind) {
            case 0:
                label = activity.getString(R.string.writing_grid_file);
                break;
            case 1:
                label = activity.getString(R.string.exporting_txt_file);
                break;
            case 2:
                label = activity.getString(R.string.generating_contours);
                break;
            default:
                label = activity.getString(R.string.reading_comparison_surface);
                break;
        }
        // The dialog is gone once the job's result has closed it; a late update then shows nothing.
        if (activity.progressDialog != null) {
            activity.progressDialog.setMessage(label + " " + percent + "%");
        }
    }
}
