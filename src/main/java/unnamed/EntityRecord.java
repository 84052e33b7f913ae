package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * One shape read from a DXF file, still in drawing coordinates: kind 1 a point, 2 a line, 3 a
 * polygon (rings are its holes); its name, layer, colour ("#AARRGGBB"), description and attributes.
 */
public final class EntityRecord {
    public byte kind;
    public ArrayList points;
    public ArrayList rings;
    public String name;
    public String layer;
    public String color;
    public String description;
    public boolean closed;
    public LinkedHashMap attributes;
}
