package unnamed;

import info.evdeza.utmgeomap.MarkerDetailActivity;
import info.evdeza.utmgeomap.R;
import android.widget.Toast;

/**
 * Posted to MarkerDetailActivity's UI thread when the address look-up of the point fails (kind 0):
 * the progress closes and the failure is told; the stored address is left as it was.
 */
public final class MarkerErrorTask implements Runnable {
    public final byte kind;
    public final MarkerDetailActivity activity;

    public MarkerErrorTask(MarkerDetailActivity activity, byte kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (this.activity.isFinishing()) {
            return;
        }
        this.activity.dismissProgressDialog();
        StringFormatter.showToast(this.activity, R.string.geocoding_failed, this.activity, Toast.LENGTH_SHORT);
    }
}
