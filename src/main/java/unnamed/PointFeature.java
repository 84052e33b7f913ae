package unnamed;

import java.util.LinkedHashMap;

/** A point (a POINT, or the insertion point of a TEXT) read from a DXF file. */
public final class PointFeature {
    public String name;
    public double latitude;
    public double longitude;
    public double elevation;
    public String description;
    public String layer;
    public String color;
    public final LinkedHashMap attributes = new LinkedHashMap<>();
}
