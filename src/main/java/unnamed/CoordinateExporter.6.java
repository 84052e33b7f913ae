package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.view.View;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Set;
import java.util.Vector;

import org.cts.CRSFactory;
import org.cts.crs.CoordinateReferenceSystem;
import org.cts.crs.GeodeticCRS;
import org.cts.op.CoordinateOperation;
import org.cts.op.CoordinateOperationFactory;
import org.cts.registry.EPSGRegistry;

/**
 * Abstract holder for static export and helper routines. exportToUri builds one document from
 * stored survey points and stored geometries, then writes it to a content URI.
 */
public abstract class CoordinateExporter implements Decoder, ExportTarget, DxfReadable {
    public static final ExportFormatRegistry FORMAT_WKT;
    public static final ExportFormat FORMAT_GEOJSON;
    public static final ColorCodec FORMAT_KML;
    public static final int DEFAULT_MODE;

    /**
     * Returns true once the document text has been printed to the stream for uri, and false if
     * building the text or opening the stream throws. PrintStream does not throw IOException; it
     * records write errors for checkError, so true does not show that every byte was stored. Rows
     * and points that fail to parse are dropped and do not change the result. format 0 writes
     * longitude, latitude. format 1 writes UTM easting, northing. Any other value writes
     * coordinates converted to the CRS in AppSettings3.
     */
    public static boolean exportToUri(Uri uri, Context context, int format) {
        CRSFactory factory = new CRSFactory();
        // Every getCRS call below names its system with an "EPSG:" code. Those codes resolve
        // through this registry, so it must be added before any lookup.
        factory.getRegistryManager().addRegistry(new EPSGRegistry());
        uri.toString();
        ExportDocument document = new ExportDocument((byte) 2);
        ExportCanvas canvas = (ExportCanvas) document.canvas;

        // An empty cursor skips point export, and geometries are still processed.
        Cursor cursor = new SurveyDatabaseHelper(context, (byte) 1).queryCoordinates();
        if (!(cursor.getCount() == 0)) {
            while (cursor.moveToNext()) {
                String name = cursor.getString(0);
                String coords = cursor.getString(1);

                // Altitude is the first space-separated token of column 7. For example, "123.4 m"
                // gives 123.4. A null column or an unparsable token gives 0.0.
                String altStr = cursor.getString(7);
                double alt;
                if (altStr != null) {
                    String[] parts = altStr.split(" ");
                    try {
                        alt = Double.parseDouble(parts[0]);
                    } catch (Exception e) {
                        alt = 0.0;
                    }
                } else {
                    alt = 0.0;
                }

                String description = cursor.getString(12);
                if (description != null && !description.isEmpty()) {
                    description.equals("null");
                }

                // Column 16 holds a packed ARGB int in decimal. For example, "-65536" is
                // 0xFFFF0000, opaque red. Null, empty, the text "null", or a non-integer keeps
                // Color.RED.
                String colorStr = cursor.getString(16);
                int color = Color.RED;
                if (colorStr != null && !colorStr.isEmpty() && !colorStr.equals("null")) {
                    try {
                        color = Integer.parseInt(colorStr);
                    } catch (Exception e) {
                        color = Color.RED;
                    }
                }

                Paint paint = new Paint();
                paint.setColor(color);

                // Column 1 is "lat,lon" with latitude first. Canvas points are written as x then
                // y, so the order is swapped to lon, lat when drawing. A missing or unparsable
                // part skips the whole row.
                if (!(coords == null)) {
                    double lat, lon;
                    try {
                        String[] parts = coords.split(",");
                        lat = Double.parseDouble(parts[0]);
                        lon = Double.parseDouble(parts[1]);
                    } catch (Exception e) {
                        continue;
                    }

                    // Each drawing branch swallows its own exception, so a failed point is left
                    // out and the loop continues with the next row.
                    if (format == 0) {
                        try {
                            canvas.drawPoint(lon, lat, alt, paint);
                        } catch (Exception e) {
                        }
                    } else if (format == 1) {
                        try {
                            String utmStr = CoordinateFormatter.toUtm(lat, lon);
                            String[] parts = utmStr.split(" ");

                            // Takes the third and fourth space-separated tokens of the UTM string
                            // and removes every character that is not a digit or '.'. For example,
                            // "4512345.6m" gives 4512345.6.
                            double easting = Double.parseDouble(parts[2].replaceAll("[^\\d.]", ""));
                            double northing = Double.parseDouble(parts[3].replaceAll("[^\\d.]", ""));

                            canvas.drawPoint(easting, northing, alt, paint);
                        } catch (Exception e) {
                        }
                    } else {
                        try {
                            double x = lon;
                            double y = lat;

                            // This stays "NaN NaN" if no operation exists or the transform returns
                            // an empty array. Double.parseDouble accepts "NaN", so such a point is
                            // drawn at NaN, NaN.
                            String formatted = "NaN NaN";
                            CoordinateReferenceSystem sourceCrs;
                            CoordinateReferenceSystem targetCrs;

                            if (AppSettings3.useCustomPrj) {
                                sourceCrs = factory.getCRS("EPSG:4326");
                                targetCrs = factory.createFromPrj(AppSettings3.customPrjText);
                            } else {
                                sourceCrs = factory.getCRS("EPSG:4326");
                                targetCrs = factory.getCRS(AppSettings3.activeCrsCode);
                            }

                            // If either CRS is not a GeodeticCRS, the cast throws and the point is
                            // dropped by the catch below.
                            Set<CoordinateOperation> ops = CoordinateOperationFactory.createCoordinateOperations(
                                    (GeodeticCRS) sourceCrs, (GeodeticCRS) targetCrs);

                            if (!ops.isEmpty()) {
                                // Only the first operation the set yields is used.
                                CoordinateOperation op = ops.iterator().next();
                                double[] result = op.transform(new double[]{x, y});

                                // Every pass builds the same string from result[0] and result[1].
                                // The string is then split on the space and parsed back into
                                // numbers, so a formatter output that does not parse as a double
                                // drops the point.
                                for (int i = 0; i < result.length; i++) {
                                    if (!AppSettings3.useCustomPrj) {
                                        if (AppSettings3.activeCrsCode.equals("EPSG:4326")) {
                                            formatted = CoordinateFormatter.formatDecimalDegrees(result[0]) + " " + CoordinateFormatter.formatDecimalDegrees(result[1]);
                                        } else {
                                            formatted = CoordinateFormatter.formatProjected(result[0]) + " " + CoordinateFormatter.formatProjected(result[1]);
                                        }
                                    } else {
                                        formatted = CoordinateFormatter.formatProjected(result[0]) + " " + CoordinateFormatter.formatProjected(result[1]);
                                    }
                                }
                            }

                            String[] parts = formatted.split(" ");
                            canvas.drawPoint(Double.parseDouble(parts[0]), Double.parseDouble(parts[1]), alt, paint);
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }

        // Stored geometries; a failed coordinate conversion skips the rest of the feature
        WktReader wktReader = new WktReader((byte) 9);
        Cursor cursor3d = new SurveyDatabaseHelper(context, (byte) 0).queryRoute3dFeatures();
        if (!(cursor3d.getCount() == 0)) {
            while (cursor3d.moveToNext()) {
                String wkt = cursor3d.getString(2);
                String lineColorStr = cursor3d.getString(5);

                // Defaults are a half-transparent red, argb(128, 255, 0, 0).
                int alpha = 128, red = 255, green = 0, blue = 0;

                // Column 5 is "a,r,g,b" in decimal. For example, "255,0,128,0" gives opaque green.
                if (lineColorStr != null) {
                    try {
                        String[] parts = lineColorStr.split(",");
                        int parsedAlpha = Integer.parseInt(parts[0]);
                        int parsedRed = Integer.parseInt(parts[1]);
                        green = Integer.parseInt(parts[2]);
                        blue = Integer.parseInt(parts[3]);
                        // alpha and red are assigned only after all four parts parse. On any
                        // failure they keep 128 and 255 while green and blue are reset to 0, so a
                        // bad value always yields the default colour.
                        alpha = parsedAlpha;
                        red = parsedRed;
                    } catch (Exception e) {
                        blue = 0;
                        green = 0;
                    }
                }

                int lineColor = Color.argb(alpha, red, green, blue);
                Paint linePaint = new Paint();
                linePaint.setColor(lineColor);

                try {
                    Geometry geom = wktReader.read(wkt);
                    // A polygon with holes is written as one closed path for the outer ring plus
                    // one closed path per inner ring, all in the same paint. A polygon without
                    // holes becomes a single closed path from getPoints.
                    if (geom.getType().equalsIgnoreCase("Polygon")) {
                        PolygonGeometry polyGeom = (PolygonGeometry) geom;
                        GeometryPart[] innerRings = polyGeom.innerRings;
                        int numHoles = innerRings.length;

                        if (numHoles > 0) {
                            GeoPoint[] outerPoints = polyGeom.outerRing.sequence.points;
                            Vector<Point3D> coords3d = new Vector<>();

                            for (GeoPoint p : outerPoints) {
                                double z = p.altitude;
                                // A point without altitude is written at height 0.
                                if (Double.isNaN(z)) {
                                    z = 0.0;
                                }

                                if (format == 0) {
                                    coords3d.add(new Point3D(p.longitude, p.latitude, z));
                                } else if (format == 1) {
                                    // This parse is outside any inner try. A failure here goes to
                                    // the outer catch and abandons the feature.
                                    String utm = CoordinateFormatter.toUtm(p.latitude, p.longitude);
                                    String[] utmParts = utm.split(" ");
                                    double easting = Double.parseDouble(utmParts[2].replaceAll("[^\\d.]", ""));
                                    double northing = Double.parseDouble(utmParts[3].replaceAll("[^\\d.]", ""));
                                    coords3d.add(new Point3D(easting, northing, z));
                                } else {
                                    double x = p.longitude;
                                    double y = p.latitude;
                                    String formatted = "NaN NaN";

                                    CoordinateReferenceSystem sourceCrs;
                                    CoordinateReferenceSystem targetCrs;

                                    if (AppSettings3.useCustomPrj) {
                                        sourceCrs = factory.getCRS("EPSG:4326");
                                        targetCrs = factory.createFromPrj(AppSettings3.customPrjText);
                                    } else {
                                        sourceCrs = factory.getCRS("EPSG:4326");
                                        targetCrs = factory.getCRS(AppSettings3.activeCrsCode);
                                    }

                                    // The CRS lookup and the cast are outside the inner try. An
                                    // unknown code or a non-geodetic target abandons the feature,
                                    // not just the point.
                                    Set<CoordinateOperation> ops = CoordinateOperationFactory.createCoordinateOperations((GeodeticCRS) sourceCrs, (GeodeticCRS) targetCrs);
                                    if (!ops.isEmpty()) {
                                        CoordinateOperation op = ops.iterator().next();
                                        double[] transformed = op.transform(new double[]{x, y});
                                        for (int i = 0; i < transformed.length; i++) {
                                            if (AppSettings3.useCustomPrj) {
                                                formatted = CoordinateFormatter.formatProjected(transformed[0]) + " " + CoordinateFormatter.formatProjected(transformed[1]);
                                            } else if (AppSettings3.activeCrsCode.equals("EPSG:4326")) {
                                                formatted = CoordinateFormatter.formatDecimalDegrees(transformed[0]) + " " + CoordinateFormatter.formatDecimalDegrees(transformed[1]);
                                            } else {
                                                formatted = CoordinateFormatter.formatProjected(transformed[0]) + " " + CoordinateFormatter.formatProjected(transformed[1]);
                                            }
                                        }
                                    }

                                    // An unparsable result drops only this point
                                    try {
                                        String[] parts = formatted.split(" ");
                                        double finalX = Double.parseDouble(parts[0]);
                                        double finalY = Double.parseDouble(parts[1]);
                                        coords3d.add(new Point3D(finalX, finalY, z));
                                    } catch (Exception e) {
                                    }
                                }
                            }

                            // The outer ring is drawn before the holes, and the point count passed
                            // is the number of points that converted. A ring whose points all
                            // failed is still drawn with zero points.
                            canvas.drawPath(coords3d.size(), coords3d, true, linePaint);

                            for (int i = 0; i < numHoles; ++i) {
                                GeometryPart hole = innerRings[i];
                                GeoPoint[] holePoints = hole.sequence.points;
                                Vector<Point3D> holeCoords3d = new Vector<>();

                                for (GeoPoint p : holePoints) {
                                    double z = p.altitude;
                                    if (Double.isNaN(z)) {
                                        z = 0.0;
                                    }

                                    if (format == 0) {
                                        holeCoords3d.add(new Point3D(p.longitude, p.latitude, z));
                                    } else if (format == 1) {
                                        String utm = CoordinateFormatter.toUtm(p.latitude, p.longitude);
                                        String[] utmParts = utm.split(" ");
                                        double easting = Double.parseDouble(utmParts[2].replaceAll("[^\\d.]", ""));
                                        double northing = Double.parseDouble(utmParts[3].replaceAll("[^\\d.]", ""));
                                        holeCoords3d.add(new Point3D(easting, northing, z));
                                    } else {
                                        double x = p.longitude;
                                        double y = p.latitude;
                                        String formatted = "NaN NaN";

                                        CoordinateReferenceSystem sourceCrs;
                                        CoordinateReferenceSystem targetCrs;

                                        if (AppSettings3.useCustomPrj) {
                                            sourceCrs = factory.getCRS("EPSG:4326");
                                            targetCrs = factory.createFromPrj(AppSettings3.customPrjText);
                                        } else {
                                            sourceCrs = factory.getCRS("EPSG:4326");
                                            targetCrs = factory.getCRS(AppSettings3.activeCrsCode);
                                        }

                                        Set<CoordinateOperation> ops = CoordinateOperationFactory.createCoordinateOperations((GeodeticCRS) sourceCrs, (GeodeticCRS) targetCrs);
                                        if (!ops.isEmpty()) {
                                            CoordinateOperation op = ops.iterator().next();
                                            double[] transformed = op.transform(new double[]{x, y});
                                            for (int j = 0; j < transformed.length; j++) {
                                                if (AppSettings3.useCustomPrj) {
                                                    formatted = CoordinateFormatter.formatProjected(transformed[0]) + " " + CoordinateFormatter.formatProjected(transformed[1]);
                                                } else if (AppSettings3.activeCrsCode.equals("EPSG:4326")) {
                                                    formatted = CoordinateFormatter.formatDecimalDegrees(transformed[0]) + " " + CoordinateFormatter.formatDecimalDegrees(transformed[1]);
                                                } else {
                                                    formatted = CoordinateFormatter.formatProjected(transformed[0]) + " " + CoordinateFormatter.formatProjected(transformed[1]);
                                                }
                                            }
                                        }

                                        try {
                                            String[] parts = formatted.split(" ");
                                            double finalX = Double.parseDouble(parts[0]);
                                            double finalY = Double.parseDouble(parts[1]);
                                            holeCoords3d.add(new Point3D(finalX, finalY, z));
                                        } catch (Exception e) {
                                        }
                                    }
                                }

                                // Each hole is emitted as its own closed path right after the
                                // outer ring.
                                canvas.drawPath(holeCoords3d.size(), holeCoords3d, true, linePaint);
                            }
                        } else {
                            GeoPoint[] points = geom.getPoints();
                            Vector<Point3D> coords3d = new Vector<>();

                            for (GeoPoint p : points) {
                                double z = p.altitude;
                                if (Double.isNaN(z)) {
                                    z = 0.0;
                                }

                                if (format == 0) {
                                    coords3d.add(new Point3D(p.longitude, p.latitude, z));
                                } else if (format == 1) {
                                    String utm = CoordinateFormatter.toUtm(p.latitude, p.longitude);
                                    String[] utmParts = utm.split(" ");
                                    double easting = Double.parseDouble(utmParts[2].replaceAll("[^\\d.]", ""));
                                    double northing = Double.parseDouble(utmParts[3].replaceAll("[^\\d.]", ""));
                                    coords3d.add(new Point3D(easting, northing, z));
                                } else {
                                    double x = p.longitude;
                                    double y = p.latitude;
                                    String formatted = "NaN NaN";

                                    CoordinateReferenceSystem sourceCrs;
                                    CoordinateReferenceSystem targetCrs;

                                    if (AppSettings3.useCustomPrj) {
                                        sourceCrs = factory.getCRS("EPSG:4326");
                                        targetCrs = factory.createFromPrj(AppSettings3.customPrjText);
                                    } else {
                                        sourceCrs = factory.getCRS("EPSG:4326");
                                        targetCrs = factory.getCRS(AppSettings3.activeCrsCode);
                                    }

                                    Set<CoordinateOperation> ops = CoordinateOperationFactory.createCoordinateOperations((GeodeticCRS) sourceCrs, (GeodeticCRS) targetCrs);
                                    if (!ops.isEmpty()) {
                                        CoordinateOperation op = ops.iterator().next();
                                        double[] transformed = op.transform(new double[]{x, y});
                                        for (int i = 0; i < transformed.length; i++) {
                                            if (AppSettings3.useCustomPrj) {
                                                formatted = CoordinateFormatter.formatProjected(transformed[0]) + " " + CoordinateFormatter.formatProjected(transformed[1]);
                                            } else if (AppSettings3.activeCrsCode.equals("EPSG:4326")) {
                                                formatted = CoordinateFormatter.formatDecimalDegrees(transformed[0]) + " " + CoordinateFormatter.formatDecimalDegrees(transformed[1]);
                                            } else {
                                                formatted = CoordinateFormatter.formatProjected(transformed[0]) + " " + CoordinateFormatter.formatProjected(transformed[1]);
                                            }
                                        }
                                    }

                                    try {
                                        String[] parts = formatted.split(" ");
                                        double finalX = Double.parseDouble(parts[0]);
                                        double finalY = Double.parseDouble(parts[1]);
                                        coords3d.add(new Point3D(finalX, finalY, z));
                                    } catch (Exception e) {
                                    }
                                }
                            }

                            canvas.drawPath(coords3d.size(), coords3d, true, linePaint);
                        }
                    } else {
                        GeoPoint[] points = geom.getPoints();
                        Vector<Point3D> coords3d = new Vector<>();

                        for (GeoPoint p : points) {
                            double z = p.altitude;
                            if (Double.isNaN(z)) {
                                z = 0.0;
                            }

                            if (format == 0) {
                                coords3d.add(new Point3D(p.longitude, p.latitude, z));
                            } else if (format == 1) {
                                String utm = CoordinateFormatter.toUtm(p.latitude, p.longitude);
                                String[] utmParts = utm.split(" ");
                                double easting = Double.parseDouble(utmParts[2].replaceAll("[^\\d.]", ""));
                                double northing = Double.parseDouble(utmParts[3].replaceAll("[^\\d.]", ""));
                                coords3d.add(new Point3D(easting, northing, z));
                            } else {
                                double x = p.longitude;
                                double y = p.latitude;
                                String formatted = "NaN NaN";

                                CoordinateReferenceSystem sourceCrs;
                                CoordinateReferenceSystem targetCrs;

                                if (AppSettings3.useCustomPrj) {
                                    sourceCrs = factory.getCRS("EPSG:4326");
                                    targetCrs = factory.createFromPrj(AppSettings3.customPrjText);
                                } else {
                                    sourceCrs = factory.getCRS("EPSG:4326");
                                    targetCrs = factory.getCRS(AppSettings3.activeCrsCode);
                                }

                                Set<CoordinateOperation> ops = CoordinateOperationFactory.createCoordinateOperations((GeodeticCRS) sourceCrs, (GeodeticCRS) targetCrs);
                                if (!ops.isEmpty()) {
                                    CoordinateOperation op = ops.iterator().next();
                                    double[] transformed = op.transform(new double[]{x, y});
                                    for (int i = 0; i < transformed.length; i++) {
                                        if (AppSettings3.useCustomPrj) {
                                            formatted = CoordinateFormatter.formatProjected(transformed[0]) + " " + CoordinateFormatter.formatProjected(transformed[1]);
                                        } else if (AppSettings3.activeCrsCode.equals("EPSG:4326")) {
                                            formatted = CoordinateFormatter.formatDecimalDegrees(transformed[0]) + " " + CoordinateFormatter.formatDecimalDegrees(transformed[1]);
                                        } else {
                                            formatted = CoordinateFormatter.formatProjected(transformed[0]) + " " + CoordinateFormatter.formatProjected(transformed[1]);
                                        }
                                    }
                                }

                                try {
                                    String[] parts = formatted.split(" ");
                                    double finalX = Double.parseDouble(parts[0]);
                                    double finalY = Double.parseDouble(parts[1]);
                                    coords3d.add(new Point3D(finalX, finalY, z));
                                } catch (Exception e) {
                                }
                            }
                        }

                        // Geometries that are not polygons are drawn as open paths (false).
                        // Polygons above pass true.
                        canvas.drawPath(coords3d.size(), coords3d, false, linePaint);
                    }
                } catch (Exception e) {
                }
            }
        }

        try {
            // The full text is built before the stream is opened. A failure while building leaves
            // the target untouched.
            String content = document.toText();
            OutputStream out = context.getContentResolver().openOutputStream(uri);
            // If openOutputStream returns null, the PrintStream constructor throws
            // NullPointerException and the method returns false.
            PrintStream ps = new PrintStream(out);
            ps.print(content);
            ps.flush();
            ps.close();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Tells whether destRect lies in the given direction from rect, with partial overlap allowed.
     * For FOCUS_DOWN with rect top 0 and bottom 10, a destRect of 5..20 qualifies (0 < 5 and 10 <
     * 20). A destRect of -5..20 does not, because it starts above rect and rect's bottom is below
     * its top.
     */
    public static boolean isCandidate(int direction, Rect rect, Rect destRect) {
        switch (direction) {
            case View.FOCUS_DOWN:
                // destRect must start below rect's top, or entirely below rect, and must reach
                // further down than rect's bottom.
                return (rect.top < destRect.top || rect.bottom <= destRect.top) && rect.bottom < destRect.bottom;
            case View.FOCUS_UP:
                // This mirrors FOCUS_DOWN: destRect must end above rect's bottom and reach further
                // up than rect's top.
                return (rect.bottom > destRect.bottom || rect.top >= destRect.bottom) && rect.top > destRect.top;
            case View.FOCUS_RIGHT:
                // destRect must start right of rect's left edge, or lie entirely to the right, and
                // must extend past rect's right edge.
                return (rect.left < destRect.left || rect.right <= destRect.left) && rect.right < destRect.right;
            case View.FOCUS_LEFT:
                // This mirrors FOCUS_RIGHT for the leftward direction.
                return (rect.right > destRect.right || rect.left >= destRect.right) && rect.left > destRect.left;
            default:
                Step.throwIllegalArgument("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
                // This is reached only if the call above returns normally.
                return false;
        }
    }

    /**
     * completion is resumed exactly once. If the block suspended, whoever later resumes that block
     * resumes completion. Otherwise this method resumes it with the unit value.
     */
    public static final void await(AwaitReceiver receiver, Completion completion) {
        // Resumes the caller directly unless the block suspended
        if (Coroutines.startUndispatched(AwaitBlock.INSTANCE, receiver, completion) != SuspendState.COROUTINE_SUSPENDED) {
            // The resume goes through the intercepted continuation rather than calling completion
            // on this stack, so the caller continues on its own dispatcher.
            Coroutines.intercepted(completion).resumeWith(UnitValue.INSTANCE);
        }
    }
}
