package unnamed;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * A vertex of the GeoJSON export, built from the app's WKT, whose x is latitude and y longitude.
 * It is written in GeoJSON order: [longitude, latitude, altitude].
 */
public final class Vertex3D {
    public final double latitude;
    public final double longitude;
    public final double altitude;

    public Vertex3D(double latitude, double longitude, double altitude) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.altitude = altitude;
    }

    /** The GeoJSON position array. */
    public JSONArray toJson() throws JSONException {
        return new JSONArray().put(longitude).put(latitude).put(altitude);
    }
}
