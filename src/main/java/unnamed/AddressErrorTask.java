package unnamed;

import info.evdeza.utmgeomap.ListActivity;

/**
 * Posted to ListActivity's UI thread when the free address look-up of a point fails (kind 1): the
 * progress closes and, as when nothing is found, the paid look-up is offered (or run, when bought).
 */
public final class AddressErrorTask implements Runnable {
    public final byte kind;
    public final ListActivity activity;

    public AddressErrorTask(ListActivity activity, byte kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.dismissProgress();
        this.activity.showNoResult();
    }
}
