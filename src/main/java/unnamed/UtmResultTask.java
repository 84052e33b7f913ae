package unnamed;

import info.evdeza.utmgeomap.UtmToLatlong;

/**
 * Posted to UtmToLatlong's UI thread when its address look-up succeeds (kind 2): closes the
 * progress dialog and shows the results with the address.
 */
public final class UtmResultTask implements Runnable {
    public final byte kind;
    public final UtmToLatlong activity;
    public final String address;

    public UtmResultTask(UtmToLatlong activity, String address, byte kind) {
        this.kind = kind;
        this.activity = activity;
        this.address = address;
    }

    @Override
    public final void run() {
        this.activity.dismissProgressDialog();
        this.activity.addressText = this.address;
        this.activity.updateResultText();
    }
}
