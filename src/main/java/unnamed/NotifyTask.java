package unnamed;

import android.widget.Toast;

import info.evdeza.utmgeomap.R;
import info.evdeza.utmgeomap.measureActivity;

/**
 * Posted to measureActivity's UI thread when the address look-up of a point being saved fails
 * (kind 4): the progress closes, the failure is told and the point is saved without an address,
 * as when there is no network.
 */
public final class NotifyTask implements Runnable {
    public final byte kind;
    public final measureActivity activity;

    public NotifyTask(measureActivity activity, byte kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.dismissProgressDialog();
        Toast.makeText(this.activity, this.activity.getString(R.string.failed_to_obtain_address_elevation), Toast.LENGTH_SHORT).show();
        this.activity.description = null;
        this.activity.savePoint();
    }
}
