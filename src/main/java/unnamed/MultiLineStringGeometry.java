/*
 * Models a GeoJSON MultiLineString. The constructor turns each inner array under coordinates into
 * a LineString, and toJson writes the lines back as nested arrays of positions. Entries that are
 * not arrays are skipped when reading, and a missing coordinates key leaves the list empty.
 */
package unnamed;

import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MultiLineStringGeometry extends GeoJsonObject {
    public static final Parcelable.Creator<MultiLineStringGeometry> CREATOR = new ApiMetadataCreators((byte) 24);
    public final ArrayList lines = new ArrayList();

    public MultiLineStringGeometry(JSONObject jSONObject) {
        JSONArray optJSONArray = jSONObject.optJSONArray("coordinates");
        this.lines.clear();
        if (optJSONArray != null) {
            for (int i = 0; i < optJSONArray.length(); i++) {
                JSONArray optJSONArray2 = optJSONArray.optJSONArray(i);
                if (optJSONArray2 != null) {
                    this.lines.add(new LineString(optJSONArray2));
                }
            }
        }
    }

    @Override // unnamed.GeoJsonObject
    public final String getType() {
        return "MultiLineString";
    }

    @Override // unnamed.GeoJsonObject
    public final JSONObject toJson() throws JSONException {
        // Adds coordinates to whatever object the base toJson returns.
        JSONObject json = super.toJson();
        JSONArray jSONArray = new JSONArray();
        ArrayList lines = this.lines;
        int size = lines.size();
        int i = 0;
        while (i < size) {
            LineString lineString = (LineString) lines.get(i);
            i++;
            JSONArray jSONArray2 = new JSONArray();
            // Each position is serialized by its own toJson, so every line becomes one array of
            // position values.
            ArrayList positions = lineString.positions.positions;
            int size2 = positions.size();
            int j = 0;
            while (j < size2) {
                Object position = positions.get(j);
                j++;
                jSONArray2.put(((Position) position).toJson());
            }
            jSONArray.put(jSONArray2);
        }
        json.put("coordinates", jSONArray);
        return json;
    }
}
