package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;

import com.google.android.gms.maps.model.LatLng;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Set;
import java.util.Vector;

import org.cts.CRSFactory;
import org.cts.crs.CoordinateReferenceSystem;
import org.cts.crs.GeodeticCRS;
import org.cts.op.CoordinateOperation;
import org.cts.op.CoordinateOperationFactory;
import org.cts.registry.EPSGRegistry;
import org.cts.registry.RegistryManager;

/**
 * Exports stored survey geometries through KmlWriter. The int "type" picks the output coordinates:
 * 0 is longitude/latitude, 1 is UTM easting/northing, and any other value is the projection set in
 * AppSettings3.
 */
public abstract class CoordinateExporter implements ExportFilter, ExportTarget, ExportSource {
    public static final int DEFAULT_MODE;
    public static final ExportFormatRegistry FORMAT_KML;
    public static final FormatRegistry FORMAT_WKT;
    public static final ExportTypeRegistry FORMAT_GEOJSON;

    /**
     * Exports the rows that queryRoute3dById returns for label. It returns true only if the text
     * reached the stream without an exception. Note the argument order (type, context, uri,
     * label), which differs from writeAllLayersToFile.
     */
    public static boolean writeLayerToFile(int type, Context cxt, Uri uri, String label) {
        boolean result = false;

        // The EPSG registry must be added before any getCRS call. Lookups of "EPSG:4326" and
        // AppSettings3.activeCrsCode go through it.
        CRSFactory crsFactory = new CRSFactory();
        RegistryManager registryManager = crsFactory.getRegistryManager();
        registryManager.addRegistry(new EPSGRegistry());

        uri.toString();

        KmlWriter writer = new KmlWriter((byte) 2);
        // Everything drawn on this renderer ends up in writer.getText() when the export finishes.
        GeometryRenderer dxfRenderer = (GeometryRenderer) writer.renderer;

        WktReader wktReader = new WktReader((byte) 9);

        SurveyDatabaseHelper dbHelper = new SurveyDatabaseHelper(cxt, (byte) 0);
        // Column 2 holds the WKT geometry and column 5 the colour string.
        Cursor surveyCursor = dbHelper.queryRoute3dById(label);

        int iteratorCount = surveyCursor.getCount();
        // An empty cursor skips the loop, but a file is still written with whatever the writer
        // produces on its own.
        if (iteratorCount != 0) {
            while (true) {

                if (!surveyCursor.moveToNext()) {
                    break;
                }

                String wkt = surveyCursor.getString(2);
                String col = surveyCursor.getString(5);

                // Colour is stored as "alpha,red,green,blue"; the defaults stay unless all four parse
                int a = 128;
                int r = 255;
                int g;
                int b;
                if (col != null) {
                    try {
                        String[] unit = col.split(",");
                        // For example, "64,0,0,255" gives argb(64, 0, 0, 255). "64,0,x,255" or a
                        // string with fewer than four parts keeps a=128, r=255 and sets g=b=0,
                        // which is the default semi-transparent red.
                        int parsedA = Integer.parseInt(unit[0]);
                        int parsedR = Integer.parseInt(unit[1]);
                        g = Integer.parseInt(unit[2]);
                        b = Integer.parseInt(unit[3]);
                        a = parsedA;
                        r = parsedR;
                    } catch (Exception e) {
                        b = 0;
                        g = 0;
                    }
                } else {
                    b = 0;
                    g = 0;
                }

                int color = Color.argb(a, r, g, b);
                Paint paint = new Paint();
                paint.setColor(color);

                try {
                    // An exception anywhere from here through drawing drops the rest of this row
                    // only. The next row is still processed.
                    Geometry parsedWKT = wktReader.read(wkt);
                    //Non-polygon geometries
                    if (!parsedWKT.getType().equalsIgnoreCase("Polygon")) {
                        GeoPoint[] coords = parsedWKT.getPoints();
                        Vector coordsvector = new Vector();

                        for (GeoPoint curCoord : coords) {
                            double alt = curCoord.altitude;
                            // NaN altitude is written as 0 so every Point3D has a numeric z.
                            if (Double.isNaN(alt)) {
                                alt = 0;
                            }
                            //Geographic coordinates
                            if (type == 0) {
                                coordsvector.add(new Point3D(
                                        curCoord.longitude,
                                        curCoord.latitude,
                                        alt));
                            }
                            //UTM
                            else if (type == 1) {
                                // Tokens 2 and 3 of the UTM string are read as easting and
                                // northing. Only digits and dots are kept, so "4649776m" becomes
                                // 4649776. A string with fewer tokens throws, which drops the
                                // whole row.
                                String utmcoord = CoordinateFormatter.toUtm(curCoord.latitude, curCoord.longitude);
                                String[] utmelements = utmcoord.split(" ");
                                double easting = Double.parseDouble(utmelements[2].replaceAll("[^\\d.]", ""));
                                double northing = Double.parseDouble(utmelements[3].replaceAll("[^\\d.]", ""));
                                Point3D transpoint = new Point3D(
                                        easting,
                                        northing,
                                        alt);
                                coordsvector.add(transpoint);
                                //Custom projection (EPSG code or PRJ)
                            } else {
                                // The transform input is ordered longitude, latitude.
                                double[] coord = new double[]{curCoord.longitude, curCoord.latitude};
                                CoordinateReferenceSystem sourceCRS;
                                CoordinateReferenceSystem targetCRS;
                                if (AppSettings3.useCustomPrj) {
                                    // The source is always EPSG:4326. The CRSs and operations are
                                    // rebuilt for every point.
                                    sourceCRS = crsFactory.getCRS("EPSG:4326");
                                    targetCRS = crsFactory.createFromPrj(AppSettings3.customPrjText);
                                } else {
                                    sourceCRS = crsFactory.getCRS("EPSG:4326");
                                    targetCRS = crsFactory.getCRS(AppSettings3.activeCrsCode);

                                }
                                // Both CRSs are cast to GeodeticCRS. A failed lookup or cast here
                                // is caught only by the row handler, so the whole row is dropped.
                                Set<CoordinateOperation> ops =
                                        CoordinateOperationFactory.createCoordinateOperations((GeodeticCRS) sourceCRS, (GeodeticCRS) targetCRS);
                                // If no operation is found, "NaN NaN" still parses, because
                                // Double.parseDouble accepts "NaN". The point is then added with
                                // NaN easting and northing rather than skipped.
                                String gausscord = "NaN NaN";
                                if (!ops.isEmpty()) {
                                    // Only the first operation the set yields is applied, because
                                    // of the break below.
                                    for (CoordinateOperation op : ops) {
                                        double[] transcoords = op.transform(coord);
                                        for (int i = 0; i < transcoords.length; i++) {
                                            if (!AppSettings3.useCustomPrj) {
                                                // A degree target is formatted with formatDecimalDegrees
                                                // and any other target with formatProjected. The
                                                // value then goes through text and back, so only the
                                                // precision the formatter keeps survives.
                                                if (AppSettings3.activeCrsCode.equals("EPSG:4326")) {
                                                    gausscord = CoordinateFormatter.formatDecimalDegrees(transcoords[0]) + " " + CoordinateFormatter.formatDecimalDegrees(transcoords[1]);
                                                } else {
                                                    gausscord = CoordinateFormatter.formatProjected(transcoords[0]) + " " + CoordinateFormatter.formatProjected(transcoords[1]);
                                                }
                                            } else {
                                                gausscord = CoordinateFormatter.formatProjected(transcoords[0]) + " " + CoordinateFormatter.formatProjected(transcoords[1]);
                                            }
                                        }
                                        break;
                                    }
                                }
                                try {
                                    // A point whose formatted text fails to parse is left out, and
                                    // the rest of the path continues without it.
                                    String[] splits = gausscord.split(" ");
                                    double easting = Double.parseDouble(splits[0]);
                                    double northing = Double.parseDouble(splits[1]);
                                    Point3D transpoint = new Point3D(
                                            easting,
                                            northing,
                                            alt);
                                    coordsvector.add(transpoint);

                                } catch (Exception er) {
                                }
                            }
                        }
                        try {
                            // false marks an open path. A draw failure is ignored, so this row
                            // adds nothing.
                            dxfRenderer.draw(coordsvector.size(), coordsvector, false, paint);
                        } catch (Exception e) {
                        }
                    }
                    //Polygonblock
                    else {

                        // The cast relies on the "Polygon" type check above.
                        PolygonGeometry poly = (PolygonGeometry) parsedWKT;

                        // With holes, only the boundary ring's points form the outer ring. This
                        // keeps them apart from the hole rings drawn below.
                        GeometryPart[] holes = poly.holes;
                        int holecount = holes.length;
                        if (holecount > 0) {
                            GeoPoint[] coords = poly.boundary.ring.points;
                            Vector coordsvector = new Vector();


                            for (GeoPoint curCoord : coords) {
                                double alt = curCoord.altitude;
                                if (Double.isNaN(alt)) {
                                    alt = 0;
                                }

                                //Geographic coordinates
                                if (type == 0) {
                                    coordsvector.add(new Point3D(
                                            curCoord.longitude,
                                            curCoord.latitude,
                                            alt));
                                }
                                //UTM
                                else if (type == 1) {
                                    String utmcoord = CoordinateFormatter.toUtm(curCoord.latitude, curCoord.longitude);
                                    String[] utmelements = utmcoord.split(" ");
                                    double easting = Double.parseDouble(utmelements[2].replaceAll("[^\\d.]", ""));
                                    double northing = Double.parseDouble(utmelements[3].replaceAll("[^\\d.]", ""));
                                    Point3D transpoint = new Point3D(
                                            easting,
                                            northing,
                                            alt);
                                    coordsvector.add(transpoint);
                                    //Custom projection (EPSG code or PRJ)
                                } else {
                                    double[] coord = new double[]{curCoord.longitude, curCoord.latitude};
                                    CoordinateReferenceSystem sourceCRS;
                                    CoordinateReferenceSystem targetCRS;
                                    if (AppSettings3.useCustomPrj) {
                                        sourceCRS = crsFactory.getCRS("EPSG:4326");
                                        targetCRS = crsFactory.createFromPrj(AppSettings3.customPrjText);

                                    } else {
                                        sourceCRS = crsFactory.getCRS("EPSG:4326");
                                        targetCRS = crsFactory.getCRS(AppSettings3.activeCrsCode);

                                    }
                                    Set<CoordinateOperation> ops =
                                            CoordinateOperationFactory.createCoordinateOperations((GeodeticCRS) sourceCRS, (GeodeticCRS) targetCRS);
                                    String gausscord = "NaN NaN";
                                    if (!ops.isEmpty()) {
                                        for (CoordinateOperation op : ops) {
                                            double[] transcoords = op.transform(coord);
                                            for (int i = 0; i < transcoords.length; i++) {
                                                if (!AppSettings3.useCustomPrj) {
                                                    if (AppSettings3.activeCrsCode.equals("EPSG:4326")) {
                                                        gausscord = CoordinateFormatter.formatDecimalDegrees(transcoords[0]) + " " + CoordinateFormatter.formatDecimalDegrees(transcoords[1]);
                                                    } else {
                                                        gausscord = CoordinateFormatter.formatProjected(transcoords[0]) + " " + CoordinateFormatter.formatProjected(transcoords[1]);
                                                    }
                                                } else {
                                                    gausscord = CoordinateFormatter.formatProjected(transcoords[0]) + " " + CoordinateFormatter.formatProjected(transcoords[1]);
                                                }
                                            }
                                            break;
                                        }
                                    }
                                    try {
                                        String[] splits = gausscord.split(" ");
                                        double easting = Double.parseDouble(splits[0]);
                                        double northing = Double.parseDouble(splits[1]);
                                        Point3D transpoint = new Point3D(
                                                easting,
                                                northing,
                                                alt);
                                        coordsvector.add(transpoint);

                                    } catch (Exception er) {
                                    }
                                }
                            }


                            // A failure here skips the holes of this polygon
                            dxfRenderer.draw(coordsvector.size(), coordsvector, true, paint);

                        } else {
                            // Without holes the polygon is drawn from all of its points
                            GeoPoint[] coords = parsedWKT.getPoints();
                            Vector coordsvector = new Vector();

                            for (GeoPoint curCoord : coords) {
                                double alt = curCoord.altitude;
                                if (Double.isNaN(alt)) {
                                    alt = 0;
                                }

                                //Geographic coordinates
                                if (type == 0) {
                                    coordsvector.add(new Point3D(
                                            curCoord.longitude,
                                            curCoord.latitude,
                                            alt));
                                }
                                //UTM
                                else if (type == 1) {
                                    String utmcoord = CoordinateFormatter.toUtm(curCoord.latitude, curCoord.longitude);
                                    String[] utmelements = utmcoord.split(" ");
                                    double easting = Double.parseDouble(utmelements[2].replaceAll("[^\\d.]", ""));
                                    double northing = Double.parseDouble(utmelements[3].replaceAll("[^\\d.]", ""));
                                    Point3D transpoint = new Point3D(
                                            easting,
                                            northing,
                                            alt);
                                    coordsvector.add(transpoint);
                                    //Custom projection (EPSG code or PRJ)
                                } else {
                                    double[] coord = new double[]{curCoord.longitude, curCoord.latitude};
                                    CoordinateReferenceSystem sourceCRS;
                                    CoordinateReferenceSystem targetCRS;
                                    if (AppSettings3.useCustomPrj) {
                                        sourceCRS = crsFactory.getCRS("EPSG:4326");
                                        targetCRS = crsFactory.createFromPrj(AppSettings3.customPrjText);

                                    } else {
                                        sourceCRS = crsFactory.getCRS("EPSG:4326");
                                        targetCRS = crsFactory.getCRS(AppSettings3.activeCrsCode);

                                    }
                                    Set<CoordinateOperation> ops =
                                            CoordinateOperationFactory.createCoordinateOperations((GeodeticCRS) sourceCRS, (GeodeticCRS) targetCRS);
                                    String gausscord = "NaN NaN";
                                    if (!ops.isEmpty()) {
                                        for (CoordinateOperation op : ops) {
                                            double[] transcoords = op.transform(coord);
                                            for (int i = 0; i < transcoords.length; i++) {
                                                if (!AppSettings3.useCustomPrj) {
                                                    if (AppSettings3.activeCrsCode.equals("EPSG:4326")) {
                                                        gausscord = CoordinateFormatter.formatDecimalDegrees(transcoords[0]) + " " + CoordinateFormatter.formatDecimalDegrees(transcoords[1]);
                                                    } else {
                                                        gausscord = CoordinateFormatter.formatProjected(transcoords[0]) + " " + CoordinateFormatter.formatProjected(transcoords[1]);
                                                    }
                                                } else {
                                                    gausscord = CoordinateFormatter.formatProjected(transcoords[0]) + " " + CoordinateFormatter.formatProjected(transcoords[1]);
                                                }
                                            }
                                            break;
                                        }
                                    }
                                    try {
                                        String[] splits = gausscord.split(" ");
                                        double easting = Double.parseDouble(splits[0]);
                                        double northing = Double.parseDouble(splits[1]);
                                        Point3D transpoint = new Point3D(
                                                easting,
                                                northing,
                                                alt);
                                        coordsvector.add(transpoint);

                                    } catch (Exception er) {
                                    }
                                }
                            }

                            try {
                                dxfRenderer.draw(coordsvector.size(), coordsvector, true, paint);
                            } catch (Exception e) {
                            }
                        }

                        // Each hole is drawn after the outer ring as its own closed ring with the
                        // same paint. The loop runs zero times when there are no holes.
                        for (int holepos = 0; holepos < holecount; ++holepos) {
                            GeometryPart curHole = holes[holepos];
                            GeoPoint[] coords = curHole.ring.points;
                            Vector coordsvector = new Vector();


                            for (GeoPoint curCoord : coords) {
                                double alt = curCoord.altitude;
                                if (Double.isNaN(alt)) {
                                    alt = 0;
                                }

                                //Geographic coordinates
                                if (type == 0) {
                                    coordsvector.add(new Point3D(
                                            curCoord.longitude,
                                            curCoord.latitude,
                                            alt));
                                }
                                //UTM
                                else if (type == 1) {
                                    String utmcoord = CoordinateFormatter.toUtm(curCoord.latitude, curCoord.longitude);
                                    String[] utmelements = utmcoord.split(" ");
                                    double easting = Double.parseDouble(utmelements[2].replaceAll("[^\\d.]", ""));
                                    double northing = Double.parseDouble(utmelements[3].replaceAll("[^\\d.]", ""));
                                    Point3D transpoint = new Point3D(
                                            easting,
                                            northing,
                                            alt);
                                    coordsvector.add(transpoint);
                                    //Custom projection (EPSG code or PRJ)
                                } else {
                                    double[] coord = new double[]{curCoord.longitude, curCoord.latitude};
                                    CoordinateReferenceSystem sourceCRS;
                                    CoordinateReferenceSystem targetCRS;
                                    if (AppSettings3.useCustomPrj) {
                                        sourceCRS = crsFactory.getCRS("EPSG:4326");
                                        targetCRS = crsFactory.createFromPrj(AppSettings3.customPrjText);

                                    } else {
                                        sourceCRS = crsFactory.getCRS("EPSG:4326");
                                        targetCRS = crsFactory.getCRS(AppSettings3.activeCrsCode);

                                    }
                                    Set<CoordinateOperation> ops =
                                            CoordinateOperationFactory.createCoordinateOperations((GeodeticCRS) sourceCRS, (GeodeticCRS) targetCRS);
                                    String gausscord = "NaN NaN";
                                    if (!ops.isEmpty()) {
                                        for (CoordinateOperation op : ops) {
                                            double[] transcoords = op.transform(coord);
                                            for (int i = 0; i < transcoords.length; i++) {
                                                if (!AppSettings3.useCustomPrj) {
                                                    if (AppSettings3.activeCrsCode.equals("EPSG:4326")) {
                                                        gausscord = CoordinateFormatter.formatDecimalDegrees(transcoords[0]) + " " + CoordinateFormatter.formatDecimalDegrees(transcoords[1]);
                                                    } else {
                                                        gausscord = CoordinateFormatter.formatProjected(transcoords[0]) + " " + CoordinateFormatter.formatProjected(transcoords[1]);
                                                    }
                                                } else {
                                                    gausscord = CoordinateFormatter.formatProjected(transcoords[0]) + " " + CoordinateFormatter.formatProjected(transcoords[1]);
                                                }

                                            }
                                            break;
                                        }
                                    }
                                    try {
                                        String[] splits = gausscord.split(" ");
                                        double easting = Double.parseDouble(splits[0]);
                                        double northing = Double.parseDouble(splits[1]);
                                        Point3D transpoint = new Point3D(
                                                easting,
                                                northing,
                                                alt);
                                        coordsvector.add(transpoint);

                                    } catch (Exception er) {
                                    }
                                }
                            }

                            // A failure here skips the remaining holes
                            dxfRenderer.draw(coordsvector.size(), coordsvector, true, paint);

                        }
                    }
                } catch (Exception e) {

                }
            }
        }
        // The output is written once, after every row has been drawn into the writer. Any failure
        // while getting the text or writing it returns false.
        try {
            String result2 = writer.getText();
            OutputStream outputStream = cxt.getContentResolver().openOutputStream(uri);
            PrintStream out = new PrintStream(outputStream);
            out.print(result2);
            out.flush();
            out.close();
            result = true;
        } catch (Exception e) {
            result = false;
        }
        return result;


    }

    /**
     * Exports every route from queryRoutes. Note the argument order (uri, context, type).
     * Coordinates come from text in column 2, altitude is always 0, and every route is drawn as an
     * open path.
     */
    public static boolean writeAllLayersToFile(Uri uri, Context ctx, int type) {
        boolean result = false;

        CRSFactory crsFactory = new CRSFactory();
        RegistryManager registryManager = crsFactory.getRegistryManager();
        registryManager.addRegistry(new EPSGRegistry());

        uri.toString();

        KmlWriter writer = new KmlWriter((byte) 2);
        GeometryRenderer dxfRenderer = (GeometryRenderer) writer.renderer;

        SurveyDatabaseHelper dbHelper = new SurveyDatabaseHelper(ctx, (byte) 0);
        Cursor surveyCursor = dbHelper.queryRoutes();

        int iteratorCount = surveyCursor.getCount();
        if (iteratorCount != 0) {
            while (true) {

                if (!surveyCursor.moveToNext()) {
                    break;
                }

                // Colour here is "red,green,blue" with no alpha, so Color.rgb gives an opaque
                // colour.
                String col = surveyCursor.getString(5);

                // Colour is stored as "red,green,blue"; the defaults stay unless all three parse
                int r = 255;
                int g;
                int b;
                if (col != null) {
                    try {
                        String color = surveyCursor.getString(5);
                        String[] unit = color.split(",");
                        // For example, "0,128,255" gives rgb(0, 128, 255). A parse failure or
                        // fewer than three parts keeps r=255 and sets g=b=0, which is opaque red.
                        int parsedR = Integer.parseInt(unit[0]);
                        g = Integer.parseInt(unit[1]);
                        b = Integer.parseInt(unit[2]);
                        r = parsedR;
                    } catch (Exception e) {
                        b = 0;
                        g = 0;
                    }
                } else {
                    b = 0;
                    g = 0;
                }

                int color = Color.rgb(r, g, b);
                Paint paint = new Paint();
                paint.setColor(color);
                String tString = surveyCursor.getString(2);
                // Parsed points are kept in the order CoordinateParser returns them, and the path
                // follows that order.
                ArrayList<LatLng> csv = CoordinateParser.parseCoordinates(tString);

                Vector coordsvector = new Vector();

                for (LatLng c : csv) {
                    //Geographic coordinates
                    if (type == 0) {
                        coordsvector.add(new Point3D(
                                c.longitude,
                                c.latitude,
                                0.00));
                    }
                    //UTM
                    else if (type == 1) {
                        // This UTM parse has no handler of its own. A malformed string throws out
                        // of the method, and no file is written.
                        String utmcoord = CoordinateFormatter.toUtm(c.latitude, c.longitude);
                        String[] utmelements = utmcoord.split(" ");
                        double easting = Double.parseDouble(utmelements[2].replaceAll("[^\\d.]", ""));
                        double northing = Double.parseDouble(utmelements[3].replaceAll("[^\\d.]", ""));
                        Point3D transpoint = new Point3D(
                                easting,
                                northing,
                                0.00);
                        coordsvector.add(transpoint);
                        //Custom projection (EPSG code or PRJ)
                    } else {
                        // Here a failed CRS lookup, cast or transform drops only this point, not
                        // the whole route.
                        try {
                            double[] coord = new double[]{c.longitude, c.latitude};
                            CoordinateReferenceSystem sourceCRS;
                            CoordinateReferenceSystem targetCRS;
                            if (AppSettings3.useCustomPrj) {
                                sourceCRS = crsFactory.getCRS("EPSG:4326");
                                targetCRS = crsFactory.createFromPrj(AppSettings3.customPrjText);
                            } else {
                                sourceCRS = crsFactory.getCRS("EPSG:4326");
                                targetCRS = crsFactory.getCRS(AppSettings3.activeCrsCode);

                            }
                            Set<CoordinateOperation> ops =
                                    CoordinateOperationFactory.createCoordinateOperations((GeodeticCRS) sourceCRS, (GeodeticCRS) targetCRS);
                            // As in writeLayerToFile, an empty operation set still parses as "NaN
                            // NaN" and adds a NaN point.
                            String gausscord = "NaN NaN";
                            if (!ops.isEmpty()) {
                                for (CoordinateOperation op : ops) {
                                    double[] transcoords = op.transform(coord);
                                    for (int i = 0; i < transcoords.length; i++) {
                                        if (!AppSettings3.useCustomPrj) {
                                            if (AppSettings3.activeCrsCode.equals("EPSG:4326")) {
                                                gausscord = CoordinateFormatter.formatDecimalDegrees(transcoords[0]) + " " + CoordinateFormatter.formatDecimalDegrees(transcoords[1]);
                                            } else {
                                                gausscord = CoordinateFormatter.formatProjected(transcoords[0]) + " " + CoordinateFormatter.formatProjected(transcoords[1]);
                                            }
                                        } else {
                                            gausscord = CoordinateFormatter.formatProjected(transcoords[0]) + " " + CoordinateFormatter.formatProjected(transcoords[1]);
                                        }
                                    }
                                    break;
                                }
                            }
                            try {
                                String[] splits = gausscord.split(" ");
                                double easting = Double.parseDouble(splits[0]);
                                double northing = Double.parseDouble(splits[1]);
                                Point3D transpoint = new Point3D(
                                        easting,
                                        northing,
                                        0.00);
                                coordsvector.add(transpoint);
                            } catch (Exception er) {
                            }
                        } catch (Exception e) {

                        }
                    }
                }

                // This draw is not guarded. An exception leaves the method before anything is
                // written.
                dxfRenderer.draw(coordsvector.size(), coordsvector, false, paint);

            }
        }
        // Any failure while getting the text or opening and writing the stream returns false.
        try {
            String result2 = writer.getText();
            OutputStream outputStream = ctx.getContentResolver().openOutputStream(uri);
            PrintStream out = new PrintStream(outputStream);
            out.print(result2);
            out.flush();
            out.close();
            result = true;
        } catch (Exception e) {
            result = false;
        }
        return result;


    }

}
