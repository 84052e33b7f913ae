package unnamed;

import java.util.LinkedHashMap;

/** A line read from a DXF file; wkt is a LINESTRING with latitude first, as the app stores lines. */
public final class LineFeature {
    public String name;
    public String wkt;
    public String description;
    public String color;
    public String layer;
    public final LinkedHashMap attributes = new LinkedHashMap<>();
}
