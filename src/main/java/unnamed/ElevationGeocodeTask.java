package unnamed;

import info.evdeza.utmgeomap.ElevationProfileActivity;

/**
 * The elevation profile's address search through the geocoding service (behind the geocoding
 * purchase, DispatchTask2 kind 13): the place found goes to LookupResultTask of the same kind on
 * the UI thread, which moves the map there or reports the failure.
 */
public final class ElevationGeocodeTask implements Runnable {
    public final ElevationProfileActivity activity;
    public final String query;
    public final byte kind;

    public ElevationGeocodeTask(ElevationProfileActivity activity, String query, byte kind) {
        this.activity = activity;
        this.query = query;
        this.kind = kind;
    }

    @Override
    public final void run() {
        double[] found = ToolkitUtils.fetchGeocodeFromApi(activity.getApplicationContext(), CoordinateFormatter.normalizeAddress(query));
        activity.runOnUiThread(new LookupResultTask(activity, found, kind));
    }
}
