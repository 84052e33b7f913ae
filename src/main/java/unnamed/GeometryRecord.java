/*
 * A plain mutable holder that groups a JTS LineString with its segments array, a parts list and a
 * flags byte.
 */
package unnamed;

import org.locationtech.jts.geom.LineString;
import java.util.ArrayList;

public final class GeometryRecord {

    public LineString line;
    public CoordinateSegment[] segments;
    public ArrayList parts;
    public byte flags;

    public GeometryRecord() {
    }
}
