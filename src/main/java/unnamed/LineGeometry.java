package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/** A GeoJSON LineString; callers add its vertices to {@link #coordinates}. */
public final class LineGeometry {
    public final CoordinateList coordinates = new CoordinateList();

    public JSONObject toJson() throws JSONException {
        return new JSONObject().put("type", "LineString").put("coordinates", coordinates.toJson());
    }
}
