package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses a single item from its JSON form.
 */
public interface JsonItemParser {
    /**
     * @param gpxLink  the link the item belongs to
     * @param itemJson the JSON object for this item
     * @return the parsed item
     * @throws JSONException if the JSON cannot be read
     */
    ParsedItem parse(GpxLink gpxLink, JSONObject itemJson) throws JSONException;
}
