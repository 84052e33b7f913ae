/*
 * Orders points by ascending latitude alone. Points at equal latitude compare as 0 whatever their
 * other fields, and a NaN latitude also compares as 0 against any point.
 */
package unnamed;

import java.util.ArrayList;

public final class LatitudeOrderedPoint implements Comparable {
    public GeoPoint position;
    public StateListShapeBuilder owner;
    public ArrayList children;
    public ArrayList members;
    public Envelope bounds;

    @Override
    public final int compareTo(Object object) {
        object = (LatitudeOrderedPoint) object;
        double d = this.position.latitude;
        double d2 = ((LatitudeOrderedPoint) object).position.latitude;
        if (d < d2) {
            return -1;
        }
        if (d > d2) {
            return 1;
        }
        return 0;
    }
}
