package unnamed;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * One Feature of the GeoJSON export: a geometry, a name and extra properties (fill or stroke
 * colour). {@link #toJson()} writes the name into the properties as "name".
 */
public final class MapFeature {
    private final JSONObject geometry;
    private final JSONException error;
    public String name;
    public JSONObject properties;

    /** A Point; the point's x is longitude and y latitude. */
    public MapFeature(Point3D point) {
        JSONObject json = null;
        JSONException failure = null;
        try {
            json = new JSONObject().put("type", "Point").put("coordinates", new JSONArray().put(point.x).put(point.y).put(point.z));
        } catch (JSONException e) {
            failure = e;
        }
        this.geometry = json;
        this.error = failure;
    }

    public MapFeature(LineGeometry line) {
        JSONObject json = null;
        JSONException failure = null;
        try {
            json = line.toJson();
        } catch (JSONException e) {
            failure = e;
        }
        this.geometry = json;
        this.error = failure;
    }

    public MapFeature(PolygonPart polygon) {
        JSONObject json = null;
        JSONException failure = null;
        try {
            json = polygon.toJson();
        } catch (JSONException e) {
            failure = e;
        }
        this.geometry = json;
        this.error = failure;
    }

    public MapFeature(MultiPolygonBuilder multiPolygon) {
        JSONObject json = null;
        JSONException failure = null;
        try {
            json = multiPolygon.toJson();
        } catch (JSONException e) {
            failure = e;
        }
        this.geometry = json;
        this.error = failure;
    }

    /** The GeoJSON Feature object. A geometry that could not be built throws here. */
    public JSONObject toJson() throws JSONException {
        if (error != null) {
            throw error;
        }
        JSONObject props = new JSONObject();
        if (name != null) {
            props.put("name", name);
        }
        if (properties != null) {
            Iterator<String> keys = properties.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                props.put(key, properties.get(key));
            }
        }
        return new JSONObject().put("type", "Feature").put("properties", props).put("geometry", geometry);
    }
}
