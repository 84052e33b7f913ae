/*
 * Builds GeoJSON FeatureCollections from database rows and writes each one as a single JSON string
 * to a content Uri. Each export method opens a SurveyDatabaseHelper and walks a cursor, turning
 * each row into a Feature: shapes come from WKT, points from comma-separated numbers, and routes
 * from encoded polylines. It then serializes the collected list and prints it through the
 * activity's ContentResolver. All three methods use one naming rule: a name column replaces the
 * row id when it holds a real name. Each method returns true only when the write ends without a
 * PrintStream error, returns false on any exception, and closes the cursor on every path.
 */
package unnamed;

import com.google.maps.android.PolyUtil;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;

import com.cocoahero.android.geojson.Feature;
import com.cocoahero.android.geojson.LineString;
import com.cocoahero.android.geojson.MultiPolygon;
import com.cocoahero.android.geojson.Point;
import com.cocoahero.android.geojson.Polygon;
import com.cocoahero.android.geojson.Position;
import com.cocoahero.android.geojson.Ring;
import com.google.android.gms.maps.model.LatLng;

import java.io.OutputStream;
import java.io.PrintStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.io.WKTReader;

/**
 * GeoJSON exports of the app's data, written with the GeoJSON library to a document Uri: saved
 * lines and polygons, saved points, and routes.
 */
public final class GeoJsonExporter {
    /**
     * Only static export methods exist, so no instance is ever made.
     */
    private GeoJsonExporter() {
    }

    /**
     * Exports saved lines and polygons from queryRoute3dFeatures, with column 2 holding WKT parsed
     * by JTS. Unlike the other two exports, an empty cursor still writes a FeatureCollection with
     * an empty features array and returns true.
     */
    public static boolean exportShapesGeoJson(BaseActivity activity, Uri uriOut) {
        ArrayList<Feature> features = new ArrayList<>();
        WKTReader parser = new WKTReader();
        SurveyDatabaseHelper db = new SurveyDatabaseHelper(activity, (byte) 0);
        Cursor c = null;

        try {
            c = db.queryRoute3dFeatures();
            if (c.getCount() != 0) {
                while (c.moveToNext()) {
                    String pointID = c.getString(0);
                    String geomType = c.getString(1);

                    String fpName = c.getString(7);
                    String displayID;
                    // The literal text "null" also counts as no name, so such rows fall back to
                    // the id in column 0.
                    if (fpName == null || fpName.isEmpty() || fpName.equals("null")) {
                        displayID = pointID;
                    } else {
                        displayID = fpName;
                    }

                    int r, g, b;
                    try {
                        // Column 5 is split on commas and its first field is skipped, so fields 1
                        // to 3 are red, green and blue. For "x,0,128,255" the color is #0080FF. A
                        // null column, too few fields or a non-number falls back to red, #FF0000.
                        String[] rgb = c.getString(5).split(",");
                        r = Integer.parseInt(rgb[1]);
                        g = Integer.parseInt(rgb[2]);
                        b = Integer.parseInt(rgb[3]);
                    } catch (Exception ignored) {
                        r = 255;
                        g = 0;
                        b = 0;
                    }
                    // Color.rgb sets the alpha byte to 0xFF, and masking with 0xFFFFFF drops it so
                    // the format gives exactly six hex digits. For example, rgb(0,128,255) becomes
                    // 0xFF0080FF, which becomes #0080FF.
                    String hex = String.format("#%06X", (0xFFFFFF & Color.rgb(r, g, b)));

                    Geometry geom = parser.read(c.getString(2));
                    Coordinate[] geomCoords = geom.getCoordinates();

                    // Only the exact type "POLYGON" takes this path, and every other value is
                    // exported as a LineString. The cast below throws if the WKT is not a polygon,
                    // which ends the whole export with false.
                    if (geomType.equals("POLYGON")) {
                        org.locationtech.jts.geom.Polygon polygon = (org.locationtech.jts.geom.Polygon) geom;
                        int numRings = polygon.getNumInteriorRing();

                        Polygon polygonBuilder = new Polygon();
                        MultiPolygon multiPolygonBuilder = new MultiPolygon();
                        java.util.List<Polygon> polygonList = multiPolygonBuilder.getPolygons();
                        Ring coordinates = new Ring();

                        // A polygon with holes is written as a MultiPolygon wrapping one Polygon.
                        // The exterior ring is added first, then each interior ring in index
                        // order, because GeoJSON reads the first ring as the outer boundary.
                        if (numRings > 0) {
                            Coordinate[] ringPoints = polygon.getExteriorRing().getCoordinates();
                            int numPoints = ringPoints.length;

                            coordinates = new Ring();
                            double x = 0;
                            while (x < numPoints) {
                                Coordinate point = ringPoints[(int) x];
                                // JTS gives NaN for a missing Z, as in 2D WKT, and it is written
                                // as 0 so that every position has three numbers.
                                double z = Double.isNaN(point.z) ? 0.0d : point.z;
                                Position coord = new Position(point.x, point.y, z);
                                coordinates.addPosition(coord);
                                x = x + 1.0d;
                            }
                            polygonBuilder.addRing(coordinates);

                            int i = 0;
                            while (i < numRings) {
                                Coordinate[] holePoints = polygon.getInteriorRingN(i).getCoordinates();
                                int numHolePoints = holePoints.length;

                                // A new Ring for each hole keeps each ring's positions separate.
                                // Reusing the previous ring would append the hole's points to the
                                // exterior.
                                coordinates = new Ring();
                                int j = 0;
                                while (j < numHolePoints) {
                                    Coordinate currentPoint = holePoints[j];
                                    double z = Double.isNaN(currentPoint.z) ? 0.0d : currentPoint.z;
                                    Position coord = new Position(currentPoint.x, currentPoint.y, z);
                                    coordinates.addPosition(coord);
                                    j++;
                                }
                                polygonBuilder.addRing(coordinates);
                                i++;
                            }
                            polygonList.add(polygonBuilder);

                            Feature wrapper = new Feature(multiPolygonBuilder);
                            wrapper.setIdentifier(displayID);
                            JSONObject props = new JSONObject();
                            // Polygons carry their color as a "fill" property, while lines use
                            // "stroke".
                            props.put("fill", hex);
                            wrapper.setProperties(props);
                            features.add(wrapper);
                        } else {
                            // Without holes, every coordinate of the geometry forms the single
                            // ring, written as a plain Polygon. For a JTS polygon with no interior
                            // rings these are the exterior ring's points, closing point included.
                            int numCoords = geomCoords.length;
                            int m = 0;
                            while (m < numCoords) {
                                Coordinate point = geomCoords[m];
                                double z = Double.isNaN(point.z) ? 0.0d : point.z;
                                Position coord = new Position(point.x, point.y, z);
                                coordinates.addPosition(coord);
                                m++;
                            }
                            polygonBuilder.addRing(coordinates);

                            Feature wrapper = new Feature(polygonBuilder);
                            wrapper.setIdentifier(displayID);
                            JSONObject props = new JSONObject();
                            props.put("fill", hex);
                            wrapper.setProperties(props);
                            features.add(wrapper);
                        }

                    } else {
                        // Any WKT that is not a POLYGON, such as a LINESTRING, is flattened to its
                        // coordinate list in order and written as one LineString.
                        Coordinate[] coords = parser.read(c.getString(2)).getCoordinates();
                        LineString lineString = new LineString();
                        for (int j = 0; j < coords.length; j++) {
                            Coordinate point = coords[j];
                            double z = Double.isNaN(point.z) ? 0.0d : point.z;
                            Position coord = new Position(point.x, point.y, z);
                            lineString.addPosition(coord);
                        }
                        Feature wrapper = new Feature(lineString);
                        wrapper.setIdentifier(displayID);
                        JSONObject props = new JSONObject();
                        props.put("stroke", hex);
                        wrapper.setProperties(props);
                        features.add(wrapper);
                    }
                }
            }

            // Features are serialized only after every row has been converted, so a row that
            // throws leaves the Uri unopened.
            JSONObject fc = new JSONObject();
            fc.put("type", "FeatureCollection");
            JSONArray arr = new JSONArray();

            int i = 0;
            for (int fSize = features.size(); i < fSize; ) {
                Object feature = features.get(i);
                arr.put(((Feature) feature).toJSON());
                i++;
            }

            fc.put("features", arr);
            String out = fc.toString();
            // PrintStream swallows write errors. Close flushes the text to the stream, and
            // checkError afterwards reports whether any write or the flush failed, which becomes
            // the return value.
            OutputStream os = activity.getContentResolver().openOutputStream(uriOut);
            PrintStream ps = new PrintStream(os);
            ps.print(out);
            ps.close();
            return !ps.checkError();

        } catch (Exception ignored) {
            return false;
        } finally {
            // Runs on success, on the false return and on exceptions, so the cursor is released on
            // every path.
            if (c != null) {
                c.close();
            }
        }
    }

    /**
     * Exports saved points from queryCoordinates, building the helper with byte argument 1 where
     * the other exports pass 0. An empty cursor returns false without opening the Uri. Each row
     * gives a Point named from column 12, with altitude from column 7 and position from column 1.
     */
    public static boolean exportPointsGeoJson(BaseActivity activity, Uri uriOut) {
        ArrayList<Feature> features = new ArrayList<>();
        SurveyDatabaseHelper db = new SurveyDatabaseHelper(activity, (byte) 1);
        Cursor c = null;

        try {
            c = db.queryCoordinates();
            if (c.getCount() != 0) {
                while (c.moveToNext()) {
                    String pointID = c.getString(0);
                    String geomStr = c.getString(1);

                    String fpName = c.getString(12);
                    String displayID;
                    if (fpName == null || fpName.isEmpty() || fpName.equals("null")) {
                        displayID = pointID;
                    } else {
                        displayID = fpName;
                    }

                    double alt = 0.0;
                    // Only the first space-separated token of column 7 is parsed, so "152.4 m"
                    // gives 152.4. If the column is null, or neither a direct parse nor a parse
                    // after CoordinateFormatter.normalizeNumber succeeds, the altitude is 0.
                    String hRange = c.getString(7);
                    if (hRange != null) {
                        String[] parts = hRange.split(" ");
                        try {
                            alt = Double.parseDouble(parts[0]);
                        } catch (Exception ignored) {
                            try {
                                alt = Double.parseDouble(CoordinateFormatter.normalizeNumber(parts[0]));
                            } catch (Exception skipped) {
                                alt = 0.0;
                            }
                        }
                    }

                    if (geomStr != null) {
                        // Column 1 holds latitude then longitude, so "45.5,-73.6" gives lat 45.5
                        // and lon -73.6. Only NumberFormatException is caught here. A value with
                        // no comma throws ArrayIndexOutOfBoundsException, which ends the whole
                        // export with false.
                        String[] coords = c.getString(1).split(",");
                        double lon;
                        double lat;
                        try {
                            lon = Double.parseDouble(coords[1]);
                            lat = Double.parseDouble(coords[0]);
                        } catch (NumberFormatException ignored) {
                            try {
                                lon = Double.parseDouble(CoordinateFormatter.normalizeNumber(coords[1]));
                                lat = Double.parseDouble(CoordinateFormatter.normalizeNumber(coords[0]));
                            } catch (NumberFormatException skipped) {
                                // Rows whose coordinates cannot be parsed are left out
                                continue;
                            }
                        }

                        // Point takes latitude first and writes longitude first, as the
                        // launcher's GeoJSON export does.
                        Point point = new Point(lat, lon, alt);
                        Feature wrapper = new Feature(point);
                        wrapper.setIdentifier(displayID);
                        // Points carry no color, only an empty properties object.
                        wrapper.setProperties(new JSONObject());
                        features.add(wrapper);
                    }
                }

                JSONObject fc = new JSONObject();
                fc.put("type", "FeatureCollection");
                JSONArray arr = new JSONArray();

                int i = 0;
                for (int fSize = features.size(); i < fSize; ) {
                    Object feature = features.get(i);
                    arr.put(((Feature) feature).toJSON());
                    i++;
                }

                fc.put("features", arr);
                String out = fc.toString();
                OutputStream os = activity.getContentResolver().openOutputStream(uriOut);
                PrintStream ps = new PrintStream(os);
                ps.print(out);
                ps.close();
                return !ps.checkError();
            }

        } catch (Exception ignored) {
        } finally {
            if (c != null) {
                c.close();
            }
        }
        // Reached when the cursor is empty or after any exception.
        return false;
    }

    /**
     * Exports routes from queryRoutes. Column 2 holds an encoded polyline that PolyUtil decodes
     * into LatLng points, so positions carry no altitude. An empty cursor returns false without
     * opening the Uri.
     */
    public static boolean exportRoutesGeoJson(BaseActivity activity, Uri uriOut) {
        ArrayList<Feature> features = new ArrayList<>();
        SurveyDatabaseHelper db = new SurveyDatabaseHelper(activity, (byte) 0);
        Cursor c = null;
        try {
            c = db.queryRoutes();
            if (c.getCount() != 0) {
                while (c.moveToNext()) {
                    String pointID = c.getString(0);
                    String geomType = c.getString(1);

                    String fpName = c.getString(7);
                    String displayID;
                    if (fpName == null || fpName.isEmpty() || fpName.equals("null")) {
                        displayID = pointID;
                    } else {
                        displayID = fpName;
                    }

                    int r, g, b;
                    try {
                        String[] rgb = c.getString(5).split(",");
                        r = Integer.parseInt(rgb[1]);
                        g = Integer.parseInt(rgb[2]);
                        b = Integer.parseInt(rgb[3]);
                    } catch (Exception ignored) {
                        r = 255;
                        g = 0;
                        b = 0;
                    }
                    String hex = String.format("#%06X", (0xFFFFFF & Color.rgb(r, g, b)));

                    // Only the type "Area" becomes a Polygon, with one ring made of the decoded
                    // points in order. Any other type becomes a LineString colored through
                    // "stroke".
                    if (geomType.equals("Area")) {
                        ArrayList<LatLng> pts = new ArrayList<>(PolyUtil.decode(c.getString(2)));
                        Polygon polygon = new Polygon();
                        Ring ring = new Ring();
                        for (LatLng pt : pts) {
                            // Position is given latitude first, the same argument order that the
                            // point export passes to Point.
                            Position coord = new Position(pt.latitude, pt.longitude);
                            ring.addPosition(coord);
                        }
                        polygon.addRing(ring);
                        Feature wrapper = new Feature(polygon);
                        wrapper.setIdentifier(displayID);
                        JSONObject props = new JSONObject();
                        props.put("fill", hex);
                        wrapper.setProperties(props);
                        features.add(wrapper);
                    } else {
                        ArrayList<LatLng> pts = new ArrayList<>(PolyUtil.decode(c.getString(2)));
                        LineString lineString = new LineString();
                        for (LatLng pt : pts) {
                            Position coord = new Position(pt.latitude, pt.longitude);
                            lineString.addPosition(coord);
                        }
                        Feature wrapper = new Feature(lineString);
                        wrapper.setIdentifier(displayID);
                        JSONObject props = new JSONObject();
                        props.put("stroke", hex);
                        wrapper.setProperties(props);
                        features.add(wrapper);
                    }
                }

                JSONObject root = new JSONObject();
                root.put("type", "FeatureCollection");
                JSONArray arr = new JSONArray();

                int i = 0;
                for (int fSize = features.size(); i < fSize; ) {
                    Object feature = features.get(i);
                    arr.put(((Feature) feature).toJSON());
                    i++;
                }

                root.put("features", arr);
                String out = root.toString();
                OutputStream os = activity.getContentResolver().openOutputStream(uriOut);
                PrintStream ps = new PrintStream(os);
                ps.print(out);
                ps.close();
                return !ps.checkError();
            }
        } catch (Exception ignored) {
        } finally {
            if (c != null) {
                c.close();
            }
        }

        // Reached when the cursor is empty or after any exception, and the cursor is closed by
        // then.
        return false;
    }
}
