package unnamed;

import java.util.LinkedHashMap;

/**
 * A closed shape read from a DXF file; wkt is a POLYGON with latitude first, as the app stores
 * polygons. fillColor is set only for filled shapes (hatches, solids).
 */
public final class PolygonFeature {
    public String name;
    public String wkt;
    public String description;
    public String strokeColor;
    public String fillColor;
    public String styleColor;
    public String layer;
    public final LinkedHashMap attributes = new LinkedHashMap<>();
}
