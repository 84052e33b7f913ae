package unnamed;

import info.evdeza.utmgeomap.UtmToLatlong;

/**
 * UtmToLatlong's paid address look-up (kind 0), run on the screen's background executor: reads
 * "lat,lng" and runs the reverse geocoding of ReverseGeocodingTask kind 8, which posts the
 * address or the failure back to the screen.
 */
public final class AddressFetchRunnable implements Runnable {
    public final byte kind;
    public final UtmToLatlong activity;
    public final String coordinates;

    public AddressFetchRunnable(UtmToLatlong activity, String coordinates, byte kind) {
        this.kind = kind;
        this.activity = activity;
        this.coordinates = coordinates;
    }

    @Override
    public final void run() {
        String[] parts = this.coordinates.split(",");
        try {
            double latitude = Double.parseDouble(parts[0]);
            double longitude = Double.parseDouble(parts[1]);
            new ReverseGeocodingTask(this.activity, latitude, longitude, (byte) 8).run();
        } catch (Exception e) {
            this.activity.runOnUiThread(new UtmErrorTask(this.activity, (byte) 0));
        }
    }
}
