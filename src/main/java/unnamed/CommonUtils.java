package unnamed;

import android.content.Context;
import android.net.Uri;

import info.evdeza.utmgeomap.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The app's export writer and driving-route request. Library code that nothing in the app calls
 * (coroutine channels, XML reading, JTS overlay helpers, system properties...) is kept in
 * CommonUtilsUncalled.java, out of the build.
 */
public final class CommonUtils {

    /**
     * Writes an export to the document the user picked: the header line (when there is one) and then
     * the exported text, as UTF-8. Returns the name of the written document for the result message.
     */
    public static String exportToUri(String text, Context context, Uri uri, String header) throws Exception {
        OutputStream out = context.getContentResolver().openOutputStream(uri);
        if (out == null) {
            throw new java.io.IOException("Cannot open " + uri);
        }
        try {
            if (header != null && !header.isEmpty()) {
                out.write((header + "\n").getBytes(StandardCharsets.UTF_8));
            }
            if (text != null) {
                out.write(text.getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            out.close();
        }
        String name = uri.getLastPathSegment();
        return name == null ? uri.toString() : name;
    }

    /**
     * Requests a driving route between two points given as "latitude,longitude".
     * Returns the route distance in meters and its encoded polyline, or null if the request fails.
     */
    public static RouteInfo fetchRouteInfo(Context context, String startCoordinate, String endCoordinate) {
        String apiKey = context.getString(R.string.api_key_new_split_1) + context.getString(R.string.api_key_new_split_2);

        double distance = 0.0;
        String polyline = null;

        try {
            // Parse the start and end coordinates
            String[] startParts = startCoordinate.split(",");
            String startLatitude = startParts[0];
            String startLongitude = startParts[1];

            String[] endParts = endCoordinate.split(",");
            String endLatitude = endParts[0];
            String endLongitude = endParts[1];

            // Create the request
            HttpURLConnection connection = (HttpURLConnection) new URL(AppSettings3.serviceUrl(context, "https://routes.googleapis.com/directions/v2:computeRoutes")).openConnection();
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setRequestProperty("X-Goog-Api-Key", apiKey);
            connection.setRequestProperty("X-Goog-FieldMask", "routes.distanceMeters,routes.polyline.encodedPolyline");

            // Create the request body
            connection.setDoOutput(true);
            JSONObject body = new JSONObject();
            body.put("origin", new JSONObject()
                    .put("location", new JSONObject()
                            .put("latLng", new JSONObject()
                                    .put("latitude", startLatitude)
                                    .put("longitude", startLongitude))));
            body.put("destination", new JSONObject()
                    .put("location", new JSONObject()
                            .put("latLng", new JSONObject()
                                    .put("latitude", endLatitude)
                                    .put("longitude", endLongitude))));
            body.put("travelMode", "DRIVE");
            body.put("routingPreference", "TRAFFIC_UNAWARE");
            body.put("polylineQuality", "OVERVIEW");
            body.put("polylineEncoding", "ENCODED_POLYLINE");
            body.put("computeAlternativeRoutes", "FALSE");
            body.put("routeModifiers", new JSONObject()
                    .put("avoidTolls", false)
                    .put("avoidHighways", false)
                    .put("avoidFerries", false)
            );
            body.put("languageCode", "");
            body.put("units", "IMPERIAL");

            try (OutputStream os = connection.getOutputStream()) {
                byte[] input = body.toString().getBytes(StandardCharsets.UTF_8);
                os.write(input, 0, input.length);
            }

            // Handle the response
            int statusCode = connection.getResponseCode();
            if (statusCode != HttpURLConnection.HTTP_OK) {
                throw new Exception("HTTP error " + statusCode);
            }

            BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            StringBuilder content = new StringBuilder();
            String inputLine;
            while ((inputLine = in.readLine()) != null) {
                content.append(inputLine);
            }

            JSONObject json = new JSONObject(content.toString());
            JSONArray routes = json.getJSONArray("routes");

            if (routes.length() > 0) {
                distance = routes.getJSONObject(0).getDouble("distanceMeters");
                polyline = routes.getJSONObject(0).getJSONObject("polyline").getString("encodedPolyline");
            }
        } catch (Exception error) {
            ErrorReporter.logError(error, "Error: ");
            return null;
        }

        RouteInfo result = new RouteInfo();
        result.distance = distance;
        result.polyline = polyline;
        return result;
    }
}
