package unnamed;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** A GeoJSON Polygon with one ring, the one last given to {@link #setCoordinates}. */
public final class PolygonPart {
    private CoordinateList ring = new CoordinateList();

    public void setCoordinates(CoordinateList ring) {
        this.ring = ring;
    }

    /** The polygon's "coordinates" value: an array holding the ring. */
    public JSONArray rings() throws JSONException {
        return new JSONArray().put(ring.toJson());
    }

    public JSONObject toJson() throws JSONException {
        return new JSONObject().put("type", "Polygon").put("coordinates", rings());
    }
}
