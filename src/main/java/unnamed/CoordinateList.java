package unnamed;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

/** The vertices of one line or ring of the GeoJSON export, in order. */
public final class CoordinateList extends ArrayList<Vertex3D> {

    /** The GeoJSON array of positions. */
    public JSONArray toJson() throws JSONException {
        JSONArray array = new JSONArray();
        for (Vertex3D vertex : this) {
            array.put(vertex.toJson());
        }
        return array;
    }
}
