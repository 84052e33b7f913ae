package unnamed;

import info.evdeza.utmgeomap.measureActivity;

/**
 * Posted to measureActivity's UI thread when the address look-up of a point being saved succeeds
 * (kind 4): the progress closes, the address becomes the point's description and the point is saved.
 * Kind 1: a text export of the screen (MeasureActivityTask operation 9) was written. Kind 5 runs on
 * the executor: the paid web geocoding of the searched address, shown by ImportTask2 kind 4.
 */
public final class StringResultTask implements Runnable {
    public final byte kind;
    public final measureActivity activity;
    public final String address;

    public StringResultTask(measureActivity activity, String address, byte kind) {
        this.kind = kind;
        this.activity = activity;
        this.address = address;
    }

    @Override
    public final void run() {
        if (kind == 5) {
            double[] found = ToolkitUtils.fetchGeocodeFromApi(activity.getApplicationContext(), CoordinateFormatter.normalizeAddress(address));
            activity.runOnUiThread(new ImportTask2(activity, found, (byte) 4));
            return;
        }
        this.activity.dismissProgressDialog();
        switch (kind) {
            case 1:
                // The text export was written; address holds the document's name.
                this.activity.showExportDialog();
                return;
            default:
                this.activity.description = this.address;
                this.activity.savePoint();
        }
    }
}
