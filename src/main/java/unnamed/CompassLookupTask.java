package unnamed;

import android.widget.Toast;

import info.evdeza.utmgeomap.R;
import info.evdeza.utmgeomap.TargetCompass;

/**
 * The address search of the TargetCompass change target dialog (kind 0), run off the UI thread.
 * The platform geocoder is asked first and, for a user who bought geocoding, the Google
 * Geocoding API next; a found place becomes the target, named after the address typed in.
 */
public final class CompassLookupTask implements Runnable {
    public final TargetCompass compass;
    public final String query;
    public final byte kind;

    public CompassLookupTask(TargetCompass compass, String query, byte kind) {
        this.compass = compass;
        this.query = query;
        this.kind = kind;
    }

    @Override
    public final void run() {
        double[] found = GpsLookupTask.geocodeLocation(compass.getApplicationContext(), query);
        if (found[0] == -9999.0 && found[1] == -9999.0 && AppSettings3.geocodingPurchased) {
            found = GpsLookupTask.fetchGeocodeFromApi(compass.getApplicationContext(), CoordinateFormatter.normalizeAddress(query));
        }
        final double[] result = found;
        compass.runOnUiThread(() -> {
            compass.dismissProgress();
            if (result[0] == -9999.0 && result[1] == -9999.0) {
                Toast.makeText(compass, compass.getString(R.string.address_failed), Toast.LENGTH_SHORT).show();
                return;
            }
            compass.changeTargetState = true;
            compass.useSearchAzimuth = false;
            compass.targetName = query;
            compass.targetLatitude = result[0];
            compass.targetLongitude = result[1];
            compass.updateDisplay();
        });
    }
}
