package unnamed;

import info.evdeza.utmgeomap.ElevationProfileActivity;
import info.evdeza.utmgeomap.MapsGpsActivity;

/**
 * Tells on the UI thread of MapsGpsActivity that a background job failed: the progress dialog
 * closes and the error text is shown. Kinds: 0 database export, 3 GPX import (MapsGpsTask), 4
 * elevation, 5 address and 6 result look-ups (MapBackgroundTask). Kinds 1 and 2 tell the same on
 * ElevationProfileActivity, of its route look-ups (RouteRequestTask), and on MapsGpsActivity of its file
 * imports (DispatchTask2 kind 21).
 */
public final class ErrorTask implements Runnable {
    public final BaseActivity activity;
    public final Exception exception;
    public final byte kind;

    public ErrorTask(BaseActivity activity, Exception exception, byte kind) {
        this.activity = activity;
        this.exception = exception;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 1:
            case 2:
                if (activity instanceof ElevationProfileActivity) {
                    ((ElevationProfileActivity) activity).dismissProgressDialog();
                    ((ElevationProfileActivity) activity).showMessage("Error: " + exception.getMessage());
                    return;
                }
            default:
                ((MapsGpsActivity) activity).dismissAlert();
                ((MapsGpsActivity) activity).showMessageDialog("Error: " + exception.getMessage());
        }
    }
}
