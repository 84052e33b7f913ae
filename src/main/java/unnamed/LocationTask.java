package unnamed;

import android.location.Address;
import android.location.Geocoder;

import info.evdeza.utmgeomap.CompassMap;

import java.util.List;
import java.util.Locale;

/**
 * Network look-ups of CompassMap, run on its executor; the outcome is handed to the screen on its
 * UI thread. Kind 0: the place typed in the search box is looked up with the platform geocoder
 * and the map moves there. Kind 4: the elevation of "lat,lng" is asked from the Google Elevation
 * API (ElevationApi); it becomes the elevation of the point being saved (elevationLookupText, the elevation
 * column), which is then saved (without it when the look-up fails).
 */
public final class LocationTask implements Runnable {
    public final CompassMap map;
    public final String text;
    public final byte kind;

    public LocationTask(CompassMap map, String text, byte kind) {
        this.map = map;
        this.text = text;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                Address found = null;
                try {
                    List<Address> addresses = new Geocoder(map, Locale.getDefault()).getFromLocationName(text, 1);
                    if (addresses != null && !addresses.isEmpty()) found = addresses.get(0);
                } catch (Exception ignored) {
                    // no geocoder or no network: reported below as not found
                }
                final Address address = found;
                map.runOnUiThread(() -> {
                    map.dismissLoadingDialog();
                    if (address != null) {
                        map.moveToLocation(address.getLatitude(), address.getLongitude());
                    } else {
                        map.showSearchError();
                    }
                });
                return;
            }
            default: {
                String elevation = null;
                String error = null;
                try {
                    double meters = ElevationApi.getElevation(map, text);
                    elevation = AppSettings3.elevationMetric
                            ? CoordinateFormatter.formatNumber(meters) + " m"
                            : CoordinateFormatter.formatNumber(CoordinateFormatter.metersToFeet(meters)) + " ft";
                } catch (Exception e) {
                    error = e.toString();
                }
                final String value = elevation;
                final String failure = error;
                map.runOnUiThread(() -> {
                    map.dismissLoadingDialog();
                    map.elevationLookupText = value;
                    map.savePoint();
                    if (failure != null) map.showErrorDialog("Error: " + failure);
                });
            }
        }
    }
}
