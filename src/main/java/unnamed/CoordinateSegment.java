/*
 * A CurveState built from two GeoPoints that also carries an index and a Geometry.
 */
package unnamed;

public final class CoordinateSegment
        extends CurveState {

    public int index;
    public Geometry geometry;

    public CoordinateSegment(GeoPoint point, GeoPoint point2) {
        super(point, point2);
    }
}
