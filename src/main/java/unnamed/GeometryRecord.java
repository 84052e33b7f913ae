package unnamed;

import java.util.ArrayList;

public final class GeometryRecord {

    public ContourGrid line;
    public CoordinateSegment[] segments;
    public ArrayList parts;
    public byte flags;

    public GeometryRecord() {
    }
}
