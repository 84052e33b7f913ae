package unnamed;

import info.evdeza.utmgeomap.MarkerDetailActivity;
import info.evdeza.utmgeomap.R;
import android.widget.Toast;

/**
 * Posted to MarkerDetailActivity's UI thread when the address look-up of the point ends with a
 * result (kind 0): the progress closes and the address is saved and shown; an empty result is
 * told as a failure.
 */
public final class MarkerResultTask implements Runnable {
    public final byte kind;
    public final MarkerDetailActivity activity;
    public final String address;

    public MarkerResultTask(MarkerDetailActivity activity, String address, byte kind) {
        this.kind = kind;
        this.activity = activity;
        this.address = address;
    }

    @Override
    public final void run() {
        MarkerDetailActivity activity = this.activity;
        if (activity.isFinishing()) {
            return;
        }
        activity.dismissProgressDialog();
        if (this.address == null || this.address.trim().isEmpty()) {
            StringFormatter.showToast(activity, R.string.geocoding_failed, activity, Toast.LENGTH_SHORT);
        } else {
            activity.pendingAddress = this.address.trim();
            activity.updateAddress();
        }
    }
}
