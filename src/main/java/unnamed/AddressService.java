package unnamed;

import android.content.Context;

import info.evdeza.utmgeomap.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Reverse geocoding for the paid address look-ups: Google's Geocoding API
 * ({@code geocode/json?latlng=...}, through {@link AppSettings3#serviceUrl}) turns a position into its
 * formatted address. Callers run it off the UI thread and treat an exception as a failed look-up.
 */
public final class AddressService {

    private AddressService() {
    }

    /**
     * The formatted address of the first result, marked with "*" as a web look-up and ending with a
     * newline; throws IOException on a network error or a status other than OK.
     */
    public static String lookupAddress(Context context, double latitude, double longitude) throws IOException {
        URL url = new URL(AppSettings3.serviceUrl(context, "https://maps.googleapis.com/maps/api/geocode/json?latlng="
                + latitude + "," + longitude + "&key="
                + context.getString(R.string.api_key_new_split_1) + context.getString(R.string.api_key_new_split_2)));
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setConnectTimeout(30000);
        connection.setReadTimeout(30000);
        connection.setRequestProperty("Accept", "application/json");
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP error " + connection.getResponseCode());
            }
            StringBuilder response = new StringBuilder();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()))) {
                String line;
                while ((line = reader.readLine()) != null) response.append(line);
            }
            JSONObject json = new JSONObject(response.toString());
            String status = json.getString("status");
            if (!"OK".equals(status)) {
                throw new IOException("Geocoder Error: " + status);
            }
            JSONArray results = json.getJSONArray("results");
            if (results.length() == 0) {
                throw new IOException("Geocoder Error");
            }
            return results.getJSONObject(0).getString("formatted_address") + "*\n";
        } catch (org.json.JSONException e) {
            throw new IOException("Geocoder Error", e);
        } finally {
            connection.disconnect();
        }
    }
}
