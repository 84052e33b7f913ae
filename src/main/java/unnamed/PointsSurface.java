/*
 * The constructor triangulates the points once and derives an average point spacing from their
 * bounding box. elevationAt interpolates on the stored triangulation, and getSpacing reports the
 * spacing.
 */
package unnamed;

import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.Envelope;
import org.locationtech.jts.geom.GeometryFactory;
import org.locationtech.jts.triangulate.DelaunayTriangulationBuilder;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.SphericalUtil;

import java.util.ArrayList;

/** A comparison surface triangulated from XYZ points (x latitude, y longitude, z elevation). */
public final class PointsSurface implements ComparisonSurface {
    public final DelaunayTriangulationBuilder builder = new DelaunayTriangulationBuilder();
    public final String name;
    public final double spacing;

    public PointsSurface(ArrayList<Coordinate> points, GeometryFactory factory, String name) {
        this.name = name;
        builder.setSites(points);
        // Forces the triangulation now, so that a bad point set fails here and not while sampling.
        builder.getTriangles(factory);
        Envelope env = new Envelope();
        for (Coordinate c : points) {
            env.expandToInclude(c);
        }
        // Both spans are spherical distances in metres, measured from the box's south-west corner:
        // height along latitude (x), width along longitude (y).
        double height = SphericalUtil.computeDistanceBetween(new LatLng(env.getMinX(), env.getMinY()), new LatLng(env.getMaxX(), env.getMinY()));
        double width = SphericalUtil.computeDistanceBetween(new LatLng(env.getMinX(), env.getMinY()), new LatLng(env.getMinX(), env.getMaxY()));
        // Spacing is the square root of the area per point: 1000 m by 400 m with 100 points gives
        // √4000 ≈ 63 m; both max calls keep the area and the divisor positive.
        this.spacing = Math.sqrt(Math.max(width * height, 1.0) / Math.max(points.size(), 1));
    }

    @Override
    public double elevationAt(double latitude, double longitude) {
        return CoordinateFormatter.interpolateElevation(builder, new Coordinate(latitude, longitude));
    }

    @Override
    public double getSpacing() {
        return spacing;
    }

    @Override
    public String getName() {
        return name;
    }
}
