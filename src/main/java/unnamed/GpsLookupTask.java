package unnamed;

import info.evdeza.utmgeomap.GpsActivity;

/**
 * Does a lookup on the calling thread and hands the result back through runOnUiThread.
 */
public final class GpsLookupTask implements Runnable {
    public final byte mode;
    public final GpsActivity activity;
    public final String query;

    public GpsLookupTask(GpsActivity gpsActivity, String str, byte mode) {
        this.mode = (byte) mode;
        this.activity = gpsActivity;
        this.query = str;
    }

    @Override
    public final void run() {
        byte messageType = this.mode;
        String query = this.query;
        GpsActivity activity = this.activity;
        switch (messageType) {
            // Mode 0 converts the query with CoordinateFormatter.t first; every other mode passes
            // it unchanged.
            case 0:
                int i = GpsActivity.lastGridIndex;
                double[] elevationList = ToolkitUtils.fetchGeocodeFromApi(activity.getApplicationContext(), CoordinateFormatter.normalizeAddress(query));
                // Views are touched only from the posted task.
                activity.runOnUiThread(new ElevationListTask(activity, elevationList, (byte) 7));
                return;
            default:
                int i2 = GpsActivity.lastGridIndex;
                double[] geoPoints = ToolkitUtils.geocodeLocation(activity.getApplicationContext(), query);
                activity.runOnUiThread(new DispatchTask2(activity, geoPoints, query, (byte) 15));
                return;
        }
    }
}
