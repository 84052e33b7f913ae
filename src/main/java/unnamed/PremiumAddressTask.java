package unnamed;

import info.evdeza.utmgeomap.OLCToLatlong;

/**
 * OLCToLatlong's paid address look-up (kind 2), run on the screen's executor: reads "lat,lng" and
 * runs the reverse geocoding of ReverseGeocodingTask kind 6, which posts the address or the
 * failure back to the screen.
 */
public final class PremiumAddressTask implements Runnable {
    public final byte kind;
    public final OLCToLatlong activity;
    public final String coordinates;

    public PremiumAddressTask(OLCToLatlong activity, String coordinates, byte kind) {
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
            new ReverseGeocodingTask(this.activity, latitude, longitude, (byte) 6).run();
        } catch (Exception e) {
            this.activity.runOnUiThread(new LatlongTask(this.activity, (byte) 0));
        }
    }
}
