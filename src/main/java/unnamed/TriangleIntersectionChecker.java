/*
 * Tests whether any PointNode in a collection has a point matching one of an IntersectionResult's
 * points. intersectsAny returns on the first match, and the constructor only stores settings and
 * starting flags.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;

public final class TriangleIntersectionChecker {
    public final IntersectionResult triangles;
    public final boolean includeBoundary;
    public final boolean includeInterior;
    public Collection[] collectionArray;
    public boolean visited;
    public boolean changed;
    
    public TriangleIntersectionChecker(final IntersectionResult triangles, final boolean includeBoundary, final boolean includeInterior) {
        super();
        this.visited = false;
        this.changed = false;
        this.triangles = triangles;
        this.includeBoundary = includeBoundary;
        this.includeInterior = includeInterior;
    }
    
    public static boolean intersectsAny(final IntersectionResult triangles, final Collection coordinates) {
        final Iterator iterator = coordinates.iterator();
        while (iterator.hasNext()) {
            final PlanePoint point = ((PointNode)iterator.next()).point;
            for (int i = 0; i < triangles.count; ++i) {
                // points is cast to PlanePoint[] on each check, and count, not the array length,
                // bounds the search.
                if (((PlanePoint[])triangles.points)[i].matches(point)) {
                    return true;
                }
            }
        }
        return false;
    }
}
