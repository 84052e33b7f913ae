/*
 * Point tagged with the index of an edge-string vertex and with an octant. Points are ordered
 * first by that index, then with vertex points before off-vertex points, then by a direction that
 * depends on the octant.
 */
package unnamed;

public final class OctantOrderedPoint implements Comparable {
    public final GeoPoint point;
    public final int index;
    public final int octant;
    public final boolean isOutside;

    public OctantOrderedPoint(EdgeString edgeString, GeoPoint geoPoint, int i, int i2) {
        GeoPoint copy = geoPoint.copy();
        this.point = copy;
        this.index = i;
        this.octant = i2;
        // True when the point does not coincide with the vertex at index i of the edge string; i
        // must be a valid index into its points.
        this.isOutside = !geoPoint.sameAs(edgeString.points[i]);
    }

    @Override // java.lang.Comparable
    public final int compareTo(Object obj) {
        OctantOrderedPoint octantOrderedPoint = (OctantOrderedPoint) obj;
        int i = octantOrderedPoint.index;
        GeoPoint geoPoint = octantOrderedPoint.point;
        int i2 = this.index;
        if (i2 < i) {
            return -1;
        }
        if (i2 > i) {
            return 1;
        }
        GeoPoint geoPoint2 = this.point;
        if (geoPoint2.sameAs(geoPoint)) {
            return 0;
        }
        boolean z = this.isOutside;
        // At equal index, a point on the vertex sorts before a point off it.
        if (!z) {
            return -1;
        }
        if (!octantOrderedPoint.isOutside) {
            return 1;
        }
        if (geoPoint2.sameAs(geoPoint)) {
            return 0;
        }
        double d = geoPoint2.x;
        double d2 = geoPoint.x;
        // Each axis is reduced to a sign of -1, 0 or 1; for example, this x of 2.0 against 5.0
        // gives -1.
        int i3 = d < d2 ? -1 : d > d2 ? 1 : 0;
        double d3 = geoPoint2.y;
        double d4 = geoPoint.y;
        int i4 = d3 < d4 ? -1 : d3 > d4 ? 1 : 0;
        // Only this point's octant is used. The octant flips and swaps the x and y signs before
        // CameraFeatureResolver.compare combines them: octant 0 passes (x, y), 1 passes (y, x) and
        // 4 passes (-x, -y).
        switch (this.octant) {
            case 0:
                return CameraFeatureResolver.compare(i3, i4);
            case 1:
                return CameraFeatureResolver.compare(i4, i3);
            case 2:
                return CameraFeatureResolver.compare(i4, -i3);
            case 3:
                return CameraFeatureResolver.compare(-i3, i4);
            case 4:
                return CameraFeatureResolver.compare(-i3, -i4);
            case 5:
                return CameraFeatureResolver.compare(-i4, -i3);
            case 6:
                return CameraFeatureResolver.compare(-i4, i3);
            case 7:
                return CameraFeatureResolver.compare(i3, -i4);
            default:
                // Octant values outside 0 to 7 fail here.
                KeyEquivalence.fail("invalid octant value");
                throw null;
        }
    }

    @Override
    public final String toString() {
        return this.index + ":" + this.point.toString();
    }
}
