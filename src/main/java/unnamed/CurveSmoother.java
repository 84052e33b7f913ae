/*
 * Smooths JTS polygons and line strings by replacing each long enough edge with points sampled
 * along a cubic Bezier curve between its two vertices. For each vertex, smoothPolygon and
 * smoothLine derive two control points from the midpoints of the adjacent edges, weighted by the
 * edge lengths and blended toward the vertex by the first double argument. subdivide then samples
 * each curve from the outgoing control of one vertex and the incoming control of the next. Weight
 * tables for each sample count are shared in curveCache through weak references and are rebuilt
 * once collected. Both smoothing methods raise an illegal-argument error unless that first double
 * lies between 0 and 1.
 */
package unnamed;

import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.GeometryFactory;
import org.locationtech.jts.geom.LineString;
import org.locationtech.jts.geom.Polygon;
import java.lang.ref.WeakReference;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.HashMap;

public abstract class CurveSmoother {
    /**
     * Keys are sample counts. An entry whose array has been collected stays in the map and is
     * refilled the next time that count is requested.
     */
    public static final HashMap curveCache = new HashMap();


    /**
     * Returns count points from start to end, with control1 and control2 as control points.
     * The ends are copies of the inputs. Needs count >= 2: a count of 1 gives t = 0/0, and a count
     * of 0 indexes an empty array.
     */
    public static Coordinate[] subdivide(Coordinate start, Coordinate end, Coordinate control1, Coordinate control2, int count) {
        Coordinate[] points = new Coordinate[count];
        for (int i2 = 0; i2 < 3; i2++) {
        }
        points[0] = new Coordinate(start);
        int i3 = count - 1;
        points[i3] = new Coordinate(end);
        Integer valueOf = Integer.valueOf(count);
        // A count that was never cached and a collected array both lead to rebuilding the table
        // below.
        WeakReference weakReference = (WeakReference) curveCache.get(valueOf);
        BezierCoefficients[] bezierCoefficientsArr = weakReference != null ? (BezierCoefficients[]) weakReference.get() : null;
        if (bezierCoefficientsArr == null) {
            bezierCoefficientsArr = new BezierCoefficients[count];
            for (int i4 = 0; i4 < count; i4++) {
                // t = i4 / (count - 1). With count = 5, t runs 0, 0.25, 0.5, 0.75, 1.
                double d = (double) i4 / i3;
                double d2 = 1.0d - d;
                BezierCoefficients bezierCoefficients = new BezierCoefficients();
                double[] dArr = new double[4];
                bezierCoefficients.weights = dArr;
                bezierCoefficientsArr[i4] = bezierCoefficients;
                // Cubic Bernstein weights
                dArr[0] = d2 * d2 * d2;
                // For t = 0.5 the four weights are 0.125, 0.375, 0.375 and 0.125.
                dArr[1] = d2 * (3.0d * d2) * d;
                dArr[2] = 3.0d * d2 * d * d;
                dArr[3] = d * d * d;
                // Cubic Bernstein weights sum to 1, so total stays near 1; each sample below is
                // divided by it.
                bezierCoefficients.total = dArr[0] + dArr[1] + dArr[2] + dArr[3];
            }
            curveCache.put(valueOf, new WeakReference(bezierCoefficientsArr));
        }
        // Only interior samples are computed, because indices 0 and count - 1 already hold copies
        // of the ends. With count 2 the result is just the two ends.
        for (int i5 = 1; i5 < i3; i5++) {
            Coordinate point = new Coordinate();
            BezierCoefficients bezierCoefficients2 = bezierCoefficientsArr[i5];
            point.x = ((start.x * bezierCoefficients2.weights[0]) + (control1.x * bezierCoefficients2.weights[1]) + (control2.x * bezierCoefficients2.weights[2]) + (end.x * bezierCoefficients2.weights[3])) / bezierCoefficients2.total;
            point.y = ((start.y * bezierCoefficients2.weights[0]) + (control1.y * bezierCoefficients2.weights[1]) + (control2.y * bezierCoefficients2.weights[2]) + (end.y * bezierCoefficients2.weights[3])) / bezierCoefficients2.total;
            points[i5] = point;
        }
        return points;
    }

    /**
     * Expects a closed exterior ring whose last coordinate repeats the first, and works on the
     * length - 1 distinct vertices. Only the exterior ring is used, so the result has no holes. d
     * sets the control-point blend, d2 the edge length below which an edge stays straight, and i
     * the sample count per curved edge.
     */
    public static Polygon smoothPolygon(Polygon polygonGeometry, double d, double d2, int i) {
        GeometryFactory geometryFactory = new GeometryFactory();
        double d5 = 1.0d - d;
        Coordinate[] geoPointArr = polygonGeometry.getExteriorRing().getCoordinates();
        int length = geoPointArr.length;
        // Number of distinct vertices, since the ring repeats its first point at the end.
        int i2 = length - 1;
        if (!(d5 < 0.0d) && !(d5 > 1.0d)) {
            Coordinate[][] geoPointArr2 = (Coordinate[][]) Array.newInstance(Coordinate.class, i2, 2);
            // Sliding window of previous, current and next vertex. Seeding it with the last
            // distinct vertex (index length - 2) and vertex 0 means the first pass handles vertex
            // 0 with its ring neighbours.
            Coordinate[] geoPointArr3 = new Coordinate[3];
            Coordinate geoPoint = new Coordinate();
            Coordinate geoPoint2 = new Coordinate();
            // geoPoint holds the midpoint of the edge into the current vertex and geoPoint2 the
            // midpoint of the edge out of it; dArr holds those two edge lengths.
            Coordinate[] geoPointArr4 = {geoPoint, geoPoint2};
            double[] dArr = new double[2];
            int i3 = length - 2;
            geoPointArr3[1] = geoPointArr[i3];
            geoPointArr3[2] = geoPointArr[0];
            geoPoint2.x = (geoPointArr3[1].x + geoPointArr3[2].x) / 2.0d;
            geoPoint2.y = (geoPointArr3[1].y + geoPointArr3[2].y) / 2.0d;
            dArr[1] = geoPointArr3[1].distance(geoPointArr3[2]);
            int i4 = 0;
            while (i4 < i2) {
                geoPointArr3[0] = geoPointArr3[1];
                geoPointArr3[1] = geoPointArr3[2];
                // The modulo wraps the last distinct vertex's next neighbour back to vertex 0.
                geoPointArr3[2] = geoPointArr[(i4 + 1) % i2];
                geoPoint.x = geoPoint2.x;
                geoPoint.y = geoPoint2.y;
                geoPoint2.x = (geoPointArr3[1].x + geoPointArr3[2].x) / 2.0d;
                geoPoint2.y = (geoPointArr3[1].y + geoPointArr3[2].y) / 2.0d;
                dArr[0] = dArr[1];
                dArr[1] = geoPointArr3[1].distance(geoPointArr3[2]);
                // Share of the incoming edge in the two edges' total length: lengths 3 and 1 give
                // 0.75. Two zero-length edges give 0/0, which is NaN.
                double d6 = dArr[0] / (dArr[0] + dArr[1]);
                Coordinate geoPoint3 = geoPointArr4[0];
                double lerp = ToastUtils.addProduct(geoPointArr4[1].x, geoPoint3.x, d6, geoPoint3.x);
                double lerp2 = ToastUtils.addProduct(geoPointArr4[1].y, geoPoint3.y, d6, geoPoint3.y);
                // d7 and d8 are the offset from the current vertex to the point addProduct derives
                // from the two midpoints and the ratio. Subtracting them translates the midpoints
                // so that this point falls on the vertex.
                double d7 = lerp - geoPointArr3[1].x;
                double d8 = lerp2 - geoPointArr3[1].y;
                double d9 = geoPointArr4[0].x;
                Coordinate[] geoPointArr5 = geoPointArr2[i4];
                double d10 = geoPointArr3[1].x;
                // Slot [i4][0] is the control point on the incoming side and slot [i4][1] the one
                // on the outgoing side. With d5 = 1 (d = 0) both equal the vertex, so edges stay
                // straight; with d5 = 0 they are the translated midpoints.
                geoPointArr5[0] = new Coordinate((d10 - d9 + d7) * d5 + d9 - d7, (geoPointArr3[1].y - geoPointArr4[0].y + d8) * d5 + geoPointArr4[0].y - d8);
                double d11 = geoPointArr4[1].x;
                geoPointArr2[i4][1] = new Coordinate((geoPointArr3[1].x - d11 + d7) * d5 + d11 - d7, (geoPointArr3[1].y - geoPointArr4[1].y + d8) * d5 + geoPointArr4[1].y - d8);
                i4++;
            }
            ArrayList arrayList = new ArrayList();
            // d2 is divided by 111319.49079327357 before it is compared with distanceTo. Edges
            // shorter than that keep only their start point; the closing edge also keeps its end.
            double d12 = d2 / 111319.49079327357d;
            int i5 = 0;
            while (i5 < i2) {
                int i6 = (i5 + 1) % i2;
                if (geoPointArr[i5].distance(geoPointArr[i6]) < d12) {
                    arrayList.add(new Coordinate(geoPointArr[i5]));
                    if (i5 == i3) {
                        arrayList.add(new Coordinate(geoPointArr[i6]));
                    }
                } else {
                    // Curves from this vertex's outgoing control point to the next vertex's
                    // incoming control point.
                    Coordinate[] subdivide = subdivide(geoPointArr[i5], geoPointArr[i6], geoPointArr2[i5][1], geoPointArr2[i6][0], i);
                    // Inner edges drop their last sample because the next edge starts on that same
                    // vertex. The closing edge keeps all its samples, so the ring ends on vertex 0
                    // again.
                    int length2 = i5 < i3 ? subdivide.length - 1 : subdivide.length;
                    for (int i7 = 0; i7 < length2; i7++) {
                        arrayList.add(subdivide[i7]);
                    }
                }
                i5++;
            }
            return geometryFactory.createPolygon(geometryFactory.createLinearRing((Coordinate[]) arrayList.toArray(new Coordinate[0])));
        }
        // Reached when 1 - d falls outside 0 to 1, that is, when d is below 0 or above 1.
        MarginInsetsApplier.throwIllegalArgument("alpha must be a value between 0 and 1 inclusive");
        return null;
    }

    /**
     * Builds control points the same way as smoothPolygon, but over an open line. A true z takes
     * d2 as it is, and a false z divides d2 by the same constant as smoothPolygon. Needs at least
     * two coordinates, because it reads indices 0, 1, length - 2 and length - 1.
     */
    public static LineString smoothLine(LineString line, double d, double d2, int i, boolean z) {
        GeometryFactory geometryFactory = new GeometryFactory();
        double d6 = 1.0d - d;
        Coordinate[] geoPointArr = line.getCoordinates();
        if (!(d6 < 0.0d) && !(d6 > 1.0d)) {
            int length = geoPointArr.length;
            Coordinate[][] geoPointArr2 = (Coordinate[][]) Array.newInstance(Coordinate.class, length, 2);
            Coordinate[] geoPointArr3 = new Coordinate[3];
            Coordinate geoPoint = new Coordinate();
            Coordinate geoPoint2 = new Coordinate();
            Coordinate[] geoPointArr4 = {geoPoint, geoPoint2};
            double[] dArr = new double[2];
            double d7 = geoPointArr[0].x;
            double d8 = d7 * 2.0d;
            double d9 = geoPointArr[1].x;
            // Mirrored points extend the line before its start and after its end
            geoPointArr3[1] = new Coordinate(d8 - d9, (geoPointArr[0].y * 2.0d) - geoPointArr[1].y);
            geoPointArr3[2] = geoPointArr[0];
            int i2 = length - 1;
            // Mirrors the second-to-last point through the last one: a last point of (4,0) after
            // (3,0) gives (5,0). This mirrored point is the next neighbour of the final point.
            Coordinate geoPoint3 = new Coordinate(((geoPointArr[i2].x * 2.0d) - geoPointArr[length - 2].x), ((geoPointArr[i2].y * 2.0d) - geoPointArr[length - 2].y));
            // Midpoint of the mirrored start point and point 0, spelled out from d7, d8 and d9:
            // (2·x0 − x1 + x0) / 2.
            geoPoint2.x = (d8 - d9 + d7) / 2.0d;
            geoPoint2.y = (geoPointArr3[1].y + geoPointArr[0].y) / 2.0d;
            dArr[1] = geoPointArr3[1].distance(geoPointArr3[2]);
            // Unlike the polygon loop, this one visits every point including both ends, using the
            // mirrored points as their missing neighbours.
            for (int i3 = 0; i3 < length; i3++) {
                geoPointArr3[0] = geoPointArr3[1];
                geoPointArr3[1] = geoPointArr3[2];
                geoPointArr3[2] = i3 < i2 ? geoPointArr[i3 + 1] : geoPoint3;
                geoPoint.x = geoPoint2.x;
                geoPoint.y = geoPoint2.y;
                geoPoint2.x = (geoPointArr3[1].x + geoPointArr3[2].x) / 2.0d;
                geoPoint2.y = (geoPointArr3[1].y + geoPointArr3[2].y) / 2.0d;
                dArr[0] = dArr[1];
                dArr[1] = geoPointArr3[1].distance(geoPointArr3[2]);
                double d10 = dArr[0] / (dArr[0] + dArr[1]);
                Coordinate geoPoint4 = geoPointArr4[0];
                double lerp = ToastUtils.addProduct(geoPointArr4[1].x, geoPoint4.x, d10, geoPoint4.x);
                double lerp2 = ToastUtils.addProduct(geoPointArr4[1].y, geoPoint4.y, d10, geoPoint4.y);
                double d11 = lerp - geoPointArr3[1].x;
                double d12 = lerp2 - geoPointArr3[1].y;
                double d13 = geoPointArr4[0].x;
                Coordinate[] geoPointArr5 = geoPointArr2[i3];
                double d14 = geoPointArr3[1].x;
                geoPointArr5[0] = new Coordinate((d14 - d13 + d11) * d6 + d13 - d11, (geoPointArr3[1].y - geoPointArr4[0].y + d12) * d6 + geoPointArr4[0].y - d12);
                double d15 = geoPointArr4[1].x;
                geoPointArr2[i3][1] = new Coordinate((geoPointArr3[1].x - d15 + d11) * d6 + d15 - d11, (geoPointArr3[1].y - geoPointArr4[1].y + d12) * d6 + geoPointArr4[1].y - d12);
            }
            int length2 = geoPointArr.length;
            ArrayList arrayList = new ArrayList();
            double d5 = z ? d2 : d2 / 111319.49079327357d;
            // Edges shorter than d5 add only their start point. Inside this loop i4 is always
            // below length2 - 1, so each curved edge adds all of its samples except the last, and
            // the next edge or the append after the loop supplies that end.
            for (int i4 = 0; i4 < length2 - 1; i4++) {
                if (geoPointArr[i4].distance(geoPointArr[i4 + 1]) < d5) {
                    arrayList.add(new Coordinate(geoPointArr[i4]));
                } else {
                    Coordinate[] subdivide = subdivide(geoPointArr[i4], geoPointArr[i4 + 1], geoPointArr2[i4][1], geoPointArr2[i4 + 1][0], i);
                    for (int i5 = 0; i5 < (i4 < length2 - 1 ? subdivide.length - 1 : subdivide.length); i5++) {
                        arrayList.add(subdivide[i5]);
                    }
                }
            }
            // Adds the original last coordinate object rather than a copy.
            arrayList.add(geoPointArr[length2 - 1]);
            return geometryFactory.createLineString((Coordinate[]) arrayList.toArray(new Coordinate[0]));
        }
        MarginInsetsApplier.throwIllegalArgument("alpha must be a value between 0 and 1 inclusive");
        return null;
    }
}
