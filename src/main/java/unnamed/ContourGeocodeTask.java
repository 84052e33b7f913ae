package unnamed;

import info.evdeza.utmgeomap.ContourActivity;

/**
 * The contour screen's address search through the geocoding service (behind the geocoding
 * purchase, DispatchTask2 kind 6): the place found goes to ContourTask2 of the same kind on the UI
 * thread, which moves the map there or reports the failure.
 */
public final class ContourGeocodeTask implements Runnable {
    public final ContourActivity activity;
    public final String query;
    public final byte kind;

    public ContourGeocodeTask(ContourActivity activity, String query, byte kind) {
        this.activity = activity;
        this.query = query;
        this.kind = kind;
    }

    @Override
    public final void run() {
        double[] found = ToolkitUtils.fetchGeocodeFromApi(activity.getApplicationContext(), CoordinateFormatter.normalizeAddress(query));
        activity.runOnUiThread(new ContourTask2(activity, found, kind));
    }
}
