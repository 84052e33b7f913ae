package unnamed;

import info.evdeza.utmgeomap.ContourActivity;
import info.evdeza.utmgeomap.R;

/**
 * Shows the percentage done of a contour job in the contour screen's progress dialog. Kind 1 is the
 * export of contours as measure data; the other kinds (0 the elevation download, 2 and 3 the
 * contour levels) are the generation.
 */
public final class ProgressUpdater implements Runnable {
    public final ContourActivity activity;
    public final int percent;
    public final byte kind;

    public ProgressUpdater(ContourActivity activity, int percent, byte kind) {
        this.activity = activity;
        this.percent = percent;
        this.kind = kind;
    }

    @Override
    public final void run() {
        String label;
        switch (kind) {
            case 1:
                label = activity.getString(R.string.exporting_contours);
                break;
            default:
                label = activity.getString(R.string.generating_contours);
                break;
        }
        activity.showProgress(label + " " + percent + "%");
    }
}
