/*
 * Builds a GeoJSON FeatureCollection from every row that queryRoutes returns, decoding each stored
 * polyline into a LineString feature. It writes the collection as indented UTF-8 text to the given
 * content Uri. Any exception along the way makes the method return false, and the finally block
 * closes the cursor, stream and database helper whichever way it ends.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.PolyUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/** Writes the saved routes of the active project as GeoJSON (the routes list, request 1183). */
public final class RouteFileExporter {
    /**
     * There are no instances; the class is used only through its static method.
     */
    private RouteFileExporter() {
    }

    /**
     * One LineString feature per route (COORD is an encoded polyline), with its name, distance,
     * note, colour and width as properties. True when the file is written.
     */
    public static boolean exportRoutes(Context context, Uri uri) {
        SurveyDatabaseHelper helper = null;
        Cursor cursor = null;
        OutputStream out = null;
        try {
            helper = new SurveyDatabaseHelper(context, (byte) 0);
            cursor = helper.queryRoutes();
            JSONArray features = new JSONArray();
            while (cursor.moveToNext()) {
                JSONArray coordinates = new JSONArray();
                // GeoJSON orders each position as longitude then latitude, so each pair is built
                // in that order.
                for (LatLng latLng : PolyUtil.decode(cursor.getString(2))) {
                    coordinates.put(new JSONArray().put(latLng.longitude).put(latLng.latitude));
                }
                JSONObject properties = new JSONObject();
                properties.put("id", cursor.getString(0));
                // A route without a name is labelled by its id, so id 12 becomes "ID:12".
                properties.put("name", cursor.getString(7) == null ? "ID:" + cursor.getString(0) : cursor.getString(7));
                properties.put("distance", cursor.getString(3));
                properties.put("note", cursor.getString(4));
                properties.put("argb", cursor.getString(5));
                properties.put("width", cursor.getString(8));
                features.put(new JSONObject().put("type", "Feature")
                        .put("geometry", new JSONObject().put("type", "LineString").put("coordinates", coordinates))
                        .put("properties", properties));
            }
            cursor.close();
            JSONObject collection = new JSONObject().put("type", "FeatureCollection").put("features", features);
            // If the resolver gives back null, the write below throws and the method returns
            // false.
            out = context.getContentResolver().openOutputStream(uri);
            // toString(2) indents each nesting level by two spaces before the text is encoded as
            // UTF-8.
            out.write(collection.toString(2).getBytes(StandardCharsets.UTF_8));
            out.close();
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
            if (helper != null) {
                helper.close();
            }
        }
    }
}
