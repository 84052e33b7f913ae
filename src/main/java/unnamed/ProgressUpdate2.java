package unnamed;

import info.evdeza.utmgeomap.GriddingActivity;

/**
 * Shows the step of the grid job in the gridding screen's wait dialog. percent tells a message
 * that carries the percentage done of the interpolation from the name of a new step.
 */
public final class ProgressUpdate2 implements Runnable {
    public final GriddingActivity activity;
    public final String message;
    public final boolean percent;

    public ProgressUpdate2(GriddingActivity activity, String message, boolean percent) {
        this.activity = activity;
        this.message = message;
        this.percent = percent;
    }

    @Override
    public final void run() {
        if (activity.isFinishing()) {
            return;
        }
        activity.showWaitDialog(message);
    }
}
