package unnamed;

import android.location.Address;
import android.location.Geocoder;

import info.evdeza.utmgeomap.CompassMap;
import info.evdeza.utmgeomap.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Locale;

/**
 * Network look-ups of CompassMap, run on its executor; the outcome is handed to the screen on its
 * UI thread. Kind 0: the place typed in the search box is looked up with the platform geocoder
 * and the map moves there. Kind 4: the elevation of "lat,lng" is asked from the Google Elevation
 * API; it becomes the elevation of the point being saved, which is then saved (without it when
 * the look-up fails).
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
                    String request = "https://maps.googleapis.com/maps/api/elevation/json?locations="
                            + URLEncoder.encode(text, "UTF-8") + "&key=" + map.getString(R.string.api_key);
                    HttpURLConnection connection = (HttpURLConnection) new URL(request).openConnection();
                    connection.setConnectTimeout(30000);
                    connection.setReadTimeout(30000);
                    try {
                        if (connection.getResponseCode() != 200) {
                            throw new java.io.IOException("HTTP error " + connection.getResponseCode());
                        }
                        StringBuilder builder = new StringBuilder();
                        try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()))) {
                            String line;
                            while ((line = reader.readLine()) != null) builder.append(line);
                        }
                        JSONObject json = new JSONObject(builder.toString());
                        JSONArray results = json.getJSONArray("results");
                        if (!"OK".equals(json.getString("status")) || results.length() == 0) {
                            throw new java.io.IOException(json.getString("status"));
                        }
                        double meters = results.getJSONObject(0).getDouble("elevation");
                        elevation = AppSettings3.elevationMetric
                                ? CoordinateFormatter.formatNumber(meters) + " m"
                                : CoordinateFormatter.formatNumber(CoordinateFormatter.metersToFeet(meters)) + " ft";
                    } finally {
                        connection.disconnect();
                    }
                } catch (Exception e) {
                    error = e.toString();
                }
                final String value = elevation;
                final String failure = error;
                map.runOnUiThread(() -> {
                    map.dismissLoadingDialog();
                    map.accuracyText = value;
                    map.savePoint();
                    if (failure != null) map.showErrorDialog("Error: " + failure);
                });
            }
        }
    }
}
