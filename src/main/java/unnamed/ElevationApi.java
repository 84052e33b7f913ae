/*
 * Builds the request for one location, routes the URL through AppSettings3.serviceUrl, then reads
 * and parses the JSON reply on the calling thread, which blocks while the request runs.
 */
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
import java.net.URLEncoder;

/**
 * The elevation of one point from the Google Elevation API, asked for off the UI thread.
 */
public final class ElevationApi {

    private ElevationApi() {
    }

    /** The elevation in metres of "lat,lng"; throws when the request fails or gives no result. */
    public static double getElevation(Context context, String location) throws Exception {
        // The location is URL-encoded, so the comma in "lat,lng" is sent as %2C.
        URL url = new URL(AppSettings3.serviceUrl(context, "https://maps.googleapis.com/maps/api/elevation/json?locations="
                + URLEncoder.encode(location, "UTF-8") + "&key=" + context.getString(R.string.api_key)));
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        // Slow connects or reads fail after 30 seconds with an exception to the caller.
        connection.setConnectTimeout(30000);
        connection.setReadTimeout(30000);
        try {
            // Any status other than 200 throws before the body is read; finally still disconnects.
            if (connection.getResponseCode() != 200) {
                throw new IOException("HTTP error " + connection.getResponseCode());
            }
            StringBuilder text = new StringBuilder();
            // Lines are joined with no separator, which JSON parsing tolerates.
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    text.append(line);
                }
            }
            JSONObject json = new JSONObject(text.toString());
            // A reply with no results array throws JSONException here, before the status is
            // checked.
            JSONArray results = json.getJSONArray("results");
            // Status OK with an empty array is also a failure, with "OK" as the message.
            if (!"OK".equals(json.getString("status")) || results.length() == 0) {
                throw new IOException(json.getString("status"));
            }
            return results.getJSONObject(0).getDouble("elevation");
        } finally {
            connection.disconnect();
        }
    }
}
