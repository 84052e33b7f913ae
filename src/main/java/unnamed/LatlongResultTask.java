package unnamed;

import info.evdeza.utmgeomap.OLCToLatlong;

/**
 * Posted to OLCToLatlong's UI thread when its address look-up succeeds (kind 1): closes the
 * progress dialog and shows the results with the address.
 */
public final class LatlongResultTask implements Runnable {
    public final byte kind;
    public final OLCToLatlong activity;
    public final String address;

    public LatlongResultTask(OLCToLatlong activity, String address, byte kind) {
        this.kind = kind;
        this.activity = activity;
        this.address = address;
    }

    @Override
    public final void run() {
        this.activity.dismissProgress();
        this.activity.addressText = this.address;
        this.activity.showResults(this.activity.latitude, this.activity.longitude);
    }
}
