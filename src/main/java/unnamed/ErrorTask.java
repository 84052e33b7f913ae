package unnamed;

import info.evdeza.utmgeomap.MapsGpsActivity;

/**
 * Tells on the UI thread of MapsGpsActivity that a background job failed: the progress dialog
 * closes and the error text is shown. Kinds: 0 database export, 3 GPX import (MapsGpsTask), 4
 * elevation, 5 address and 6 result look-ups (MapBackgroundTask).
 */
public final class ErrorTask implements Runnable {
    public final MapsGpsActivity activity;
    public final Exception exception;
    public final byte kind;

    public ErrorTask(MapsGpsActivity activity, Exception exception, byte kind) {
        this.activity = activity;
        this.exception = exception;
        this.kind = kind;
    }

    @Override
    public final void run() {
        activity.dismissAlert();
        activity.showMessageDialog("Error: " + exception.getMessage());
    }
}
