package unnamed;

import android.widget.Toast;

import info.evdeza.utmgeomap.GriddingActivity;
import info.evdeza.utmgeomap.R;

/**
 * The end of saving the grid nodes as points of the project (GriddingActivityTask mode 3; kind 2),
 * on the UI thread: the wait dialog closes, the user is told whether the points were saved, and
 * the point markers are drawn again.
 */
public final class ResultTask implements Runnable {
    public final GriddingActivity activity;
    public final boolean saved;
    public final byte kind;

    public ResultTask(GriddingActivity activity, boolean saved, byte kind) {
        this.activity = activity;
        this.saved = saved;
        this.kind = kind;
    }

    @Override
    public final void run() {
        activity.dismissLoadingDialog();
        Toast.makeText(activity, activity.getString(saved ? R.string.data_inserted : R.string.data_not_inserted), Toast.LENGTH_SHORT).show();
        activity.reloadPoints();
    }
}
