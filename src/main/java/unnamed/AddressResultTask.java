package unnamed;

import info.evdeza.utmgeomap.CompassMap;
import info.evdeza.utmgeomap.R;

/**
 * Posted to CompassMap's UI thread when the paid address look-up of a point being saved succeeds
 * (kind 2): the progress closes, the address is kept for the point, and the save goes on as
 * fetchAddress does without an address: the elevation look-up when bought and within its limit,
 * else the point is saved at once.
 */
public final class AddressResultTask implements Runnable {
    public final byte kind;
    public final CompassMap activity;
    public final String address;

    public AddressResultTask(CompassMap activity, String address, byte kind) {
        this.kind = kind;
        this.activity = activity;
        this.address = address;
    }

    @Override
    public final void run() {
        CompassMap activity = this.activity;
        activity.dismissLoadingDialog();
        activity.addressText = this.address;
        continueSave(activity);
    }

    /** The rest of the save after the address step, shared with CompassErrorTask. */
    static void continueSave(CompassMap activity) {
        if (AppSettings3.elevationPurchased) {
            if (activity.elevationChecker.isWithinLimit()) {
                activity.fetchElevation(activity.posLat + "," + activity.posLng);
            } else {
                // The point is still saved when the elevation limit is reached.
                activity.savePoint();
                activity.showErrorDialog(activity.getString(R.string.elevation_limit_caption));
            }
        } else {
            activity.savePoint();
        }
    }
}
