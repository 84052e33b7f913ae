package unnamed;

import android.widget.Toast;

import info.evdeza.utmgeomap.CompassMap;
import info.evdeza.utmgeomap.R;

/**
 * Posted to CompassMap's UI thread when the paid address look-up of a point being saved fails
 * (kind 3): the progress closes, the failure is told, and the save goes on without an address.
 */
public final class CompassErrorTask implements Runnable {
    public final byte kind;
    public final CompassMap activity;

    public CompassErrorTask(CompassMap activity, byte kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        CompassMap activity = this.activity;
        activity.dismissLoadingDialog();
        StringFormatter.showToast(activity, R.string.geocoding_failed, activity, Toast.LENGTH_SHORT);
        activity.addressText = null;
        AddressResultTask.continueSave(activity);
    }
}
