package unnamed;

import android.database.Cursor;

import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.GeometryFactory;
import org.locationtech.jts.io.WKTReader;
import org.locationtech.jts.triangulate.DelaunayTriangulationBuilder;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;

/**
 * The terrain of the 3D view: a Delaunay triangulation of XYZ points ({latitude, longitude,
 * elevation}) in local metres centred on the origin (x east, z south, y the elevation above the
 * lowest point), with a colour per vertex from red (high) to blue (low), the mesh edges and the
 * saved contour lines laid on the surface.
 */
public final class TerrainBuffers {
    /** x, y, z per vertex, three vertices per triangle. */
    public float[] vertices = new float[0];
    /** r, g, b, a per vertex. */
    public float[] colors = new float[0];
    /** x, y, z pairs of the triangle edges. */
    public float[] meshLines = new float[0];
    /** x, y, z pairs of the contour segments. */
    public float[] contourLines = new float[0];
    public int triangleCount;
    public double minElevation;
    public double maxElevation;
    /** East-west and north-south extent in metres. */
    public float width;
    public float depth;
    public double originLatitude;
    public double originLongitude;

    public boolean isEmpty() {
        return triangleCount == 0;
    }

    /** Saved contour lines (contour_save_table) as lists of coordinates with z the level; empty when there are none. */
    public static ArrayList<Coordinate[]> fromDatabase(SurveyDatabaseHelper db) {
        ArrayList<Coordinate[]> lines = new ArrayList<>();
        if (db == null) {
            return lines;
        }
        WKTReader reader = new WKTReader(new GeometryFactory());
        Cursor cursor = db.queryContourSaves();
        while (cursor.moveToNext()) {
            try {
                Geometry geometry = reader.read(cursor.getString(2));
                double level = Double.parseDouble(cursor.getString(3).trim().split(" ")[0]);
                for (int i = 0; i < geometry.getNumGeometries(); i++) {
                    Coordinate[] coordinates = geometry.getGeometryN(i).getCoordinates();
                    for (Coordinate c : coordinates) {
                        c.z = level;
                    }
                    lines.add(coordinates);
                }
            } catch (Exception e) {
                // rows that cannot be read are left out
            }
        }
        cursor.close();
        return lines;
    }

    /** Triangulates the points; contour segments outside the points' extent are left out. */
    public static TerrainBuffers build(ArrayList points, ArrayList<Coordinate[]> contours) {
        TerrainBuffers t = new TerrainBuffers();
        if (points == null || points.size() < 3) {
            return t;
        }
        ArrayList<Coordinate> sites = new ArrayList<>();
        double minLat = Double.MAX_VALUE, maxLat = -Double.MAX_VALUE, minLon = Double.MAX_VALUE, maxLon = -Double.MAX_VALUE;
        t.minElevation = Double.MAX_VALUE;
        t.maxElevation = -Double.MAX_VALUE;
        for (Object o : points) {
            double[] p = (double[]) o;
            sites.add(new Coordinate(p[0], p[1], p[2]));
            minLat = Math.min(minLat, p[0]);
            maxLat = Math.max(maxLat, p[0]);
            minLon = Math.min(minLon, p[1]);
            maxLon = Math.max(maxLon, p[1]);
            t.minElevation = Math.min(t.minElevation, p[2]);
            t.maxElevation = Math.max(t.maxElevation, p[2]);
        }
        t.originLatitude = (minLat + maxLat) / 2;
        t.originLongitude = (minLon + maxLon) / 2;
        DelaunayTriangulationBuilder builder = new DelaunayTriangulationBuilder();
        builder.setSites(sites);
        Geometry triangles = builder.getTriangles(new GeometryFactory());
        int n = triangles.getNumGeometries();
        t.triangleCount = n;
        t.vertices = new float[n * 9];
        t.colors = new float[n * 12];
        t.meshLines = new float[n * 18];
        for (int i = 0; i < n; i++) {
            Coordinate[] c = triangles.getGeometryN(i).getCoordinates();
            for (int k = 0; k < 3; k++) {
                float[] xyz = t.toLocal(c[k].x, c[k].y, c[k].z);
                System.arraycopy(xyz, 0, t.vertices, i * 9 + k * 3, 3);
                t.colorOf(c[k].z, t.colors, i * 12 + k * 4);
                float[] next = t.toLocal(c[(k + 1) % 3].x, c[(k + 1) % 3].y, c[(k + 1) % 3].z);
                System.arraycopy(xyz, 0, t.meshLines, i * 18 + k * 6, 3);
                System.arraycopy(next, 0, t.meshLines, i * 18 + k * 6 + 3, 3);
            }
        }
        float[] sw = t.toLocal(minLat, minLon, 0);
        float[] ne = t.toLocal(maxLat, maxLon, 0);
        t.width = Math.abs(ne[0] - sw[0]);
        t.depth = Math.abs(ne[2] - sw[2]);
        ArrayList<Float> contourValues = new ArrayList<>();
        if (contours != null) {
            for (Coordinate[] line : contours) {
                for (int k = 0; k + 1 < line.length; k++) {
                    Coordinate a = line[k];
                    Coordinate b = line[k + 1];
                    if (a.x < minLat || a.x > maxLat || a.y < minLon || a.y > maxLon
                            || b.x < minLat || b.x > maxLat || b.y < minLon || b.y > maxLon) {
                        continue;
                    }
                    for (float v : t.toLocal(a.x, a.y, a.z)) {
                        contourValues.add(v);
                    }
                    for (float v : t.toLocal(b.x, b.y, b.z)) {
                        contourValues.add(v);
                    }
                }
            }
        }
        t.contourLines = new float[contourValues.size()];
        for (int i = 0; i < t.contourLines.length; i++) {
            t.contourLines[i] = contourValues.get(i);
        }
        return t;
    }

    /** Local metres: x east, y elevation above the lowest point, z south. */
    public float[] toLocal(double latitude, double longitude, double elevation) {
        double metresPerDegree = 111320.0;
        float x = (float) ((longitude - originLongitude) * metresPerDegree * Math.cos(Math.toRadians(originLatitude)));
        float z = (float) (-(latitude - originLatitude) * metresPerDegree);
        return new float[]{x, (float) (elevation - minElevation), z};
    }

    /** Red at the highest elevation through yellow, green and cyan to blue at the lowest. */
    public void colorOf(double elevation, float[] out, int offset) {
        double range = maxElevation - minElevation;
        float f = range > 0 ? (float) ((elevation - minElevation) / range) : 0.5f;
        float hue = 240f * (1f - f);
        int rgb = android.graphics.Color.HSVToColor(new float[]{hue, 1f, 1f});
        out[offset] = ((rgb >> 16) & 0xFF) / 255f;
        out[offset + 1] = ((rgb >> 8) & 0xFF) / 255f;
        out[offset + 2] = (rgb & 0xFF) / 255f;
        out[offset + 3] = 1f;
    }

    public static FloatBuffer toBuffer(float[] values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }
}
