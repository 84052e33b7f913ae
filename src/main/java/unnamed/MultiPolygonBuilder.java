package unnamed;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/** A GeoJSON MultiPolygon; callers add its polygons to {@link #polygons}. */
public final class MultiPolygonBuilder {
    public final ArrayList<PolygonPart> polygons = new ArrayList<>();

    public JSONObject toJson() throws JSONException {
        JSONArray array = new JSONArray();
        for (PolygonPart polygon : polygons) {
            array.put(polygon.rings());
        }
        return new JSONObject().put("type", "MultiPolygon").put("coordinates", array);
    }
}
