/*
 * Background lookup that turns a place query into a [lat, lng] pair and hands it back to
 * GpsActivity on the UI thread. The mode byte picks the path: 0 normalizes the query and uses the
 * web geocoding helper, and any other value uses the platform geocoder helper. Each path sends its
 * result to a different UI task.
 */
package unnamed;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import info.evdeza.utmgeomap.GpsActivity;
import info.evdeza.utmgeomap.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Locale;

public final class GpsLookupTask implements Runnable {
    public final byte mode;
    public final GpsActivity activity;
    public final String query;

    public GpsLookupTask(GpsActivity gpsActivity, String str, byte mode) {
        this.mode = mode;
        this.activity = gpsActivity;
        this.query = str;
    }

    @Override
    public final void run() {
        byte messageType = this.mode;
        String query = this.query;
        GpsActivity activity = this.activity;
        switch (messageType) {
            case 0:
                double[] elevationList = ToolkitUtils.fetchGeocodeFromApi(activity.getApplicationContext(), CoordinateFormatter.normalizeAddress(query));
                activity.runOnUiThread(new LookupResultTask(activity, elevationList, (byte) 7));
                return;
            default:
                double[] geoPoints = ToolkitUtils.geocodeLocation(activity.getApplicationContext(), query);
                // Unlike mode 0, this path passes the raw query along with the point, so the UI
                // task also receives the text that was searched.
                activity.runOnUiThread(new DispatchTask2(activity, geoPoints, query, (byte) 15));
                return;
        }
    }

    /** The first place the platform geocoder finds for the name, as [lat, lng]; -9999 in both when none. */
    static double[] geocodeLocation(Context context, String locationName) {
        try {
            // A maxResults of 1 asks for a single match, so only the first address is ever read.
            List<Address> addresses = new Geocoder(context, Locale.getDefault()).getFromLocationName(locationName, 1);
            if (addresses != null && !addresses.isEmpty()) {
                return new double[]{addresses.get(0).getLatitude(), addresses.get(0).getLongitude()};
            }
        } catch (Exception ignored) {
            // no geocoder or no network: not found
        }
        return new double[]{-9999.0, -9999.0};
    }

    /**
     * The first result of the Google Geocoding API for the address, as [lat, lng]; -9999 in both
     * for any failure or a status other than OK.
     */
    static double[] fetchGeocodeFromApi(Context context, String locationName) {
        try {
            // The key is built from two string resources joined in order.
            URL url = new URL("https://maps.googleapis.com/maps/api/geocode/json?address=" + locationName + "&key="
                    + context.getString(R.string.api_key_new_split_1) + context.getString(R.string.api_key_new_split_2));
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            // Connecting and reading each wait at most 7000 ms before throwing, and the outer
            // catch turns that into the not-found pair.
            connection.setConnectTimeout(7000);
            connection.setReadTimeout(7000);
            connection.setRequestProperty("Accept", "application/json");
            try {
                // Any response code other than 200 skips parsing and falls through to the
                // not-found pair.
                if (connection.getResponseCode() == 200) {
                    StringBuilder response = new StringBuilder();
                    try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()))) {
                        String line;
                        while ((line = reader.readLine()) != null) response.append(line);
                    }
                    JSONObject json = new JSONObject(response.toString());
                    // getJSONArray throws when results is missing, which also ends in the
                    // not-found pair; a point is returned only when the status is OK and at least
                    // one result is present.
                    JSONArray results = json.getJSONArray("results");
                    if ("OK".equals(json.getString("status")) && results.length() > 0) {
                        JSONObject location = results.getJSONObject(0).getJSONObject("geometry").getJSONObject("location");
                        return new double[]{location.getDouble("lat"), location.getDouble("lng")};
                    }
                }
            } finally {
                // disconnect sits in the finally block, so the connection is released after a
                // success, an early return or a parse failure alike.
                connection.disconnect();
            }
        } catch (Exception ignored) {
            // reported to the caller as not found
        }
        return new double[]{-9999.0, -9999.0};
    }
}
