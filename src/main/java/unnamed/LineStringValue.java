/*
 * A map feature made of a point list, with value equality that compares those lists.
 */
package unnamed;

import java.util.ArrayList;

public final class LineStringValue
implements MapFeature {
    public final ArrayList points;

    public LineStringValue(ArrayList arrayList) {
        this.points = arrayList;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        // ArrayList.equals compares elements in order, so the same points in a different order are
        // not equal.
        if (object instanceof LineStringValue && this.points.equals(((LineStringValue) object).points)) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.points.hashCode();
    }

    @Override
    public final String toString() {
        // A list [a, b] prints as LineString(points=[a, b]).
        return "LineString(points=" + this.points + ")";
    }
}
