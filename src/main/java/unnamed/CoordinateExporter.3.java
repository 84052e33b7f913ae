package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Iterator;
import java.util.Objects;
import java.util.Set;
import java.util.Vector;

import org.cts.CRSFactory;
import org.cts.crs.CoordinateReferenceSystem;
import org.cts.crs.GeodeticCRS;
import org.cts.op.CoordinateOperation;
import org.cts.op.CoordinateOperationFactory;
import org.cts.registry.EPSGRegistry;
import org.cts.registry.RegistryManager;

public abstract class CoordinateExporter implements ExportContract, RenderContract, StorageContract {

    public static final int sharedId;
    public static final SharedState sharedState;
    public static final SharedCache sharedCache;
    public static final SharedRegistry sharedRegistry;

    /**
     * This writes the stored features into one export document and saves it to uri. mode 0 keeps
     * raw longitude and latitude. mode 1 takes the numbers from CoordinateFormatter.toUtm.
     * Any other mode projects through CTS into the CRS chosen by AppSettings3. A feature or point
     * that cannot be read is skipped. Only a failure while building or writing the document
     * returns false.
     */
    public static boolean exportGeometries(Uri uri, Context context, int mode, String routeId, boolean autoColor) {

        // Create a CRSFactory
        CRSFactory crsFactory = new CRSFactory();
        // The EPSG registry must be added before any getCRS("EPSG:...") call below, or those codes
        // cannot be resolved.
        RegistryManager registryManager = crsFactory.getRegistryManager();
        registryManager.addRegistry(new EPSGRegistry());

        uri.toString();

        ExportDocument document = new ExportDocument((byte) 2);
        GeometryRenderer renderer = (GeometryRenderer) document.renderer;

        WktReader reader = new WktReader((byte) 9);

        SurveyDatabaseHelper db = new SurveyDatabaseHelper(context, (byte) 0);

        Geometry routeGeometry = null;

        // Query the cursor to get the route geometry
        Cursor cursor = db.queryRoute3dById(routeId);
        // With 0 rows, routeGeometry stays null, and every feature is then skipped.
        int numOfRows = cursor.getCount();

        if (numOfRows != 0) {
            // Every matching row is read. The last row whose WKT parses wins, and a row that fails
            // keeps the earlier result.
            while (cursor.moveToNext()) {
                try {
                    // Column 2 holds the WKT text, the same column used for features.
                    routeGeometry = reader.parse(cursor.getString(2));
                } catch (Exception e) {
                    // Keep the last geometry that could be parsed
                }
            }
        }

        // Query the cursor to get the features
        Cursor cursor2 = db.queryRoute3dFeatures();
        // With 0 feature rows, the document is still built and written, with nothing drawn.
        int numOfRows2 = cursor2.getCount();

        if (numOfRows2 != 0) {
            while (cursor2.moveToNext()) {

                // Feature columns are 0 id, 1 name, 2 WKT and 5 colour text.
                String id = cursor2.getString(0);

                String name = cursor2.getString(1);

                String recordedWkt = cursor2.getString(2);

                // If the color is missing or invalid, default to semi-transparent red
                int alpha = 128;
                int red = 255;
                int green = 0;
                int blue = 0;

                // The colour is stored as "alpha,red,green,blue". For example, "200,0,128,255"
                // gives alpha 200, red 0, green 128 and blue 255. A null value keeps the default.
                String recordedColor = cursor2.getString(5);
                if (recordedColor != null) {
                    try {
                        String[] values = recordedColor.split(",");
                        // Fewer than four parts, or a part that is not an integer, throws here,
                        // possibly after earlier channels were already overwritten.
                        alpha = Integer.parseInt(values[0]);
                        red = Integer.parseInt(values[1]);
                        green = Integer.parseInt(values[2]);
                        blue = Integer.parseInt(values[3]);
                    } catch (Exception exception) {
                        // All four channels are reset, not only the failing one. Otherwise a
                        // half-parsed value such as "200,abc" would leave alpha 200 on the default
                        // red.
                        alpha = 128;
                        red = 255;
                        green = 0;
                        blue = 0;
                    }
                }

                // Color.argb packs each channel into 8 bits, so every part should be 0 to 255. The
                // default values give 0x80FF0000.
                int argb = Color.argb(alpha, red, green, blue);

                // Each feature gets its own Paint carrying its colour.
                Paint linePaint = new Paint();
                linePaint.setColor(argb);

                Geometry geometry;
                boolean intersects;

                // Objects.equals tolerates a null routeId or id. A null routeId only matches a
                // feature whose id is also null.
                try {
                    geometry = reader.parse(recordedWkt);

                    // The route itself and features without a route are skipped
                    if (Objects.equals(routeId, id) || routeGeometry == null) {
                        continue;
                    }

                    // Calculate intersection between current geometry and the route geometry
                    intersects = routeGeometry.intersects(geometry);
                } catch (Exception e) {
                    // A WKT parse failure or an intersection error drops just this feature, and
                    // the loop moves on to the next row.
                    continue;
                }

                // autoColor picks which features are exported. With true, only features that
                // intersect the route are drawn; with false, only those that do not. The drawing
                // code in the two branches is the same and must be changed in both places.
                if (intersects) {

                    if (autoColor) {

                        try {

                            // The type name is compared without regard to case. Anything that is
                            // not "Polygon" reports 0 rings and takes the open-line path.
                            boolean isPolygon = geometry.getType().equalsIgnoreCase("Polygon");

                            int numLinearRings = isPolygon ? ((PolygonGeometry) geometry).getRingCount() : 0;

                            if (numLinearRings <= 0) {

                                // Lines and other geometries are drawn open, polygons without rings closed
                                Vector<Point3D> vector = new Vector<>();

                                GeoPoint[] lineCoords = geometry.getPoints();

                                // If every point is dropped, the vector is still drawn, with a
                                // count of 0.
                                for (GeoPoint p : lineCoords) {

                                    double altitude = p.altitude;

                                    // A NaN altitude is written as 0.
                                    if (Double.isNaN(altitude)) {
                                        altitude = 0.0;
                                    }

                                    // In mode 0, x is longitude and y is latitude, with no
                                    // conversion.
                                    if (mode == 0) {

                                        // WGS84
                                        vector.add(new Point3D(p.longitude, p.latitude, altitude));

                                    } else if (mode == 1) {

                                        // The numbers are the third and fourth parts of the formatted pair
                                        String output = CoordinateFormatter.toUtm(p.latitude, p.longitude);

                                        // This splits on single spaces. Fewer than four parts, or
                                        // a part with no digits left, throws. The outer catch then
                                        // skips the whole feature, not just this point as in the
                                        // projected mode.
                                        String[] parts = output.split(" ");

                                        // Everything except digits and dots is removed before
                                        // parsing, so "45.2N" becomes 45.2.
                                        double lat = Double.parseDouble(parts[2].replaceAll("[^\\d.]", ""));
                                        double lng = Double.parseDouble(parts[3].replaceAll("[^\\d.]", ""));

                                        vector.add(new Point3D(lat, lng, altitude));

                                    } else {

                                        // This stays "NaN NaN" when no coordinate operation is
                                        // found. Double.parseDouble accepts "NaN", so such a point
                                        // is kept with NaN coordinates rather than dropped.
                                        String output = "NaN NaN";

                                        // Coordinates are passed to CTS longitude first, then
                                        // latitude.
                                        double[] coords = {p.longitude, p.latitude};

                                        // Define the source and target CRS
                                        CoordinateReferenceSystem source;
                                        CoordinateReferenceSystem target;

                                        // A failing createFromPrj or getCRS throws out to the
                                        // feature-level catch, so the whole feature is skipped,
                                        // not just this point.
                                        if (AppSettings3.useCustomPrj) {
                                            source = crsFactory.getCRS("EPSG:4326");
                                            target = crsFactory.createFromPrj(AppSettings3.customPrjText);
                                        } else {
                                            source = crsFactory.getCRS("EPSG:4326");
                                            target = crsFactory.getCRS(AppSettings3.activeCrsCode);
                                        }

                                        // Create the transformation from the source to the target CRS
                                        Set<CoordinateOperation> operations = CoordinateOperationFactory.createCoordinateOperations((GeodeticCRS) source, (GeodeticCRS) target);

                                        // The GeodeticCRS casts above throw if either CRS is not
                                        // geodetic, which also skips the whole feature.
                                        if (!operations.isEmpty()) {

                                            Iterator<CoordinateOperation> i = operations.iterator();

                                            if (i.hasNext()) {

                                                // Only the first operation the iterator returns is
                                                // used.
                                                CoordinateOperation op = i.next();

                                                double[] pUTM = op.transform(coords);

                                                for (int j = 0; j < pUTM.length; j++) {
                                                    if (AppSettings3.useCustomPrj) {
                                                        output = CoordinateFormatter.formatProjected(pUTM[0]) + " " + CoordinateFormatter.formatProjected(pUTM[1]);
                                                    } else {
                                                        // Only a target code of exactly "EPSG:4326" is
                                                        // written in decimal degrees. Any other code, and
                                                        // every .prj target, goes through formatProjected.
                                                        if (AppSettings3.activeCrsCode.equals("EPSG:4326")) {
                                                            output = CoordinateFormatter.formatDecimalDegrees(pUTM[0]) + " " + CoordinateFormatter.formatDecimalDegrees(pUTM[1]);
                                                        } else {
                                                            output = CoordinateFormatter.formatProjected(pUTM[0]) + " " + CoordinateFormatter.formatProjected(pUTM[1]);
                                                        }
                                                    }
                                                }
                                            }

                                        }

                                        // A point whose projected value cannot be parsed is left out
                                        try {
                                            // Both halves must parse as plain doubles. Any other
                                            // text throws, and only this point is dropped.
                                            String[] parts = output.split(" ");

                                            double lat = Double.parseDouble(parts[0]);
                                            double lng = Double.parseDouble(parts[1]);

                                            vector.add(new Point3D(lat, lng, altitude));
                                        } catch (Exception e) {
                                            // Skip this point
                                        }

                                    }

                                }

                                // Add line to the renderer
                                renderer.draw(vector.size(), vector, isPolygon, linePaint);

                            } else {

                                // This cast holds because only polygons report more than 0 rings.
                                PolygonGeometry aPolygon = (PolygonGeometry) geometry;

                                // Add shell to the renderer
                                GeoPoint[] shellCoords = aPolygon.shell.getPoints();

                                // Shell points go through the same three conversion modes as the
                                // line path and are always drawn closed.
                                Vector<Point3D> shellVector = new Vector<>();

                                for (GeoPoint p : shellCoords) {

                                    double altitude = p.altitude;

                                    if (Double.isNaN(altitude)) {
                                        altitude = 0.0;
                                    }

                                    if (mode == 0) {

                                        // WGS84
                                        shellVector.add(new Point3D(p.longitude, p.latitude, altitude));

                                    } else if (mode == 1) {

                                        // The numbers are the third and fourth parts of the formatted pair
                                        String output = CoordinateFormatter.toUtm(p.latitude, p.longitude);

                                        String[] parts = output.split(" ");

                                        double lat = Double.parseDouble(parts[2].replaceAll("[^\\d.]", ""));
                                        double lng = Double.parseDouble(parts[3].replaceAll("[^\\d.]", ""));

                                        shellVector.add(new Point3D(lat, lng, altitude));

                                    } else {

                                        String output = "NaN NaN";

                                        double[] coords = {p.longitude, p.latitude};
                                        // Define the source and target CRS
                                        CoordinateReferenceSystem source;
                                        CoordinateReferenceSystem target;

                                        if (AppSettings3.useCustomPrj) {
                                            source = crsFactory.getCRS("EPSG:4326");
                                            target = crsFactory.createFromPrj(AppSettings3.customPrjText);
                                        } else {
                                            source = crsFactory.getCRS("EPSG:4326");
                                            target = crsFactory.getCRS(AppSettings3.activeCrsCode);
                                        }

                                        // Create the transformation from the source to the target CRS
                                        Set<CoordinateOperation> operations = CoordinateOperationFactory.createCoordinateOperations((GeodeticCRS) source, (GeodeticCRS) target);

                                        if (!operations.isEmpty()) {

                                            Iterator<CoordinateOperation> i = operations.iterator();

                                            if (i.hasNext()) {

                                                CoordinateOperation op = i.next();

                                                double[] pUTM = op.transform(coords);

                                                for (int j = 0; j < pUTM.length; j++) {
                                                    if (AppSettings3.useCustomPrj) {
                                                        output = CoordinateFormatter.formatProjected(pUTM[0]) + " " + CoordinateFormatter.formatProjected(pUTM[1]);
                                                    } else {
                                                        if (AppSettings3.activeCrsCode.equals("EPSG:4326")) {
                                                            output = CoordinateFormatter.formatDecimalDegrees(pUTM[0]) + " " + CoordinateFormatter.formatDecimalDegrees(pUTM[1]);
                                                        } else {
                                                            output = CoordinateFormatter.formatProjected(pUTM[0]) + " " + CoordinateFormatter.formatProjected(pUTM[1]);
                                                        }
                                                    }
                                                }
                                            }
                                        }

                                        // A point whose projected value cannot be parsed is left out
                                        try {
                                            String[] parts = output.split(" ");

                                            double lng = Double.parseDouble(parts[0]);
                                            double lat = Double.parseDouble(parts[1]);

                                            shellVector.add(new Point3D(lng, lat, altitude));
                                        } catch (Exception e) {
                                            // Skip this point
                                        }

                                    }

                                }

                                // Add shell to the renderer
                                renderer.draw(shellVector.size(), shellVector, true, linePaint);

                                // Loop through the rings
                                for (int j = 0; j < numLinearRings; j++) {

                                    // Add each ring to the renderer
                                    GeoPoint[] polygonCoords = aPolygon.getRing(j).getPoints();

                                    // Each ring gets its own vector and is drawn closed, after the
                                    // shell.
                                    Vector<Point3D> holesVector = new Vector<>();

                                    for (GeoPoint p : polygonCoords) {

                                        double altitude = p.altitude;
                                        if (Double.isNaN(altitude)) {
                                            altitude = 0.0;
                                        }

                                        if (mode == 0) {

                                            // WGS84
                                            holesVector.add(new Point3D(p.longitude, p.latitude, altitude));

                                        } else if (mode == 1) {

                                            // The numbers are the third and fourth parts of the formatted pair
                                            String output = CoordinateFormatter.toUtm(p.latitude, p.longitude);

                                            String[] parts = output.split(" ");

                                            double lat = Double.parseDouble(parts[2].replaceAll("[^\\d.]", ""));
                                            double lng = Double.parseDouble(parts[3].replaceAll("[^\\d.]", ""));

                                            holesVector.add(new Point3D(lat, lng, altitude));

                                        } else {

                                            String output = "NaN NaN";

                                            double[] coords = {p.longitude, p.latitude};
                                            // Define the source and target CRS
                                            CoordinateReferenceSystem source;
                                            CoordinateReferenceSystem target;

                                            if (AppSettings3.useCustomPrj) {
                                                source = crsFactory.getCRS("EPSG:4326");
                                                target = crsFactory.createFromPrj(AppSettings3.customPrjText);
                                            } else {
                                                source = crsFactory.getCRS("EPSG:4326");
                                                target = crsFactory.getCRS(AppSettings3.activeCrsCode);
                                            }

                                            // Create the transformation from the source to the target CRS
                                            Set<CoordinateOperation> operations = CoordinateOperationFactory.createCoordinateOperations((GeodeticCRS) source, (GeodeticCRS) target);
                                            if (!operations.isEmpty()) {

                                                Iterator<CoordinateOperation> i = operations.iterator();

                                                if (i.hasNext()) {

                                                    CoordinateOperation op = i.next();

                                                    double[] pUTM = op.transform(coords);

                                                    for (int k = 0; k < pUTM.length; k++) {
                                                        if (AppSettings3.useCustomPrj) {
                                                            output = CoordinateFormatter.formatProjected(pUTM[0]) + " " + CoordinateFormatter.formatProjected(pUTM[1]);
                                                        } else {
                                                            if (AppSettings3.activeCrsCode.equals("EPSG:4326")) {
                                                                output = CoordinateFormatter.formatDecimalDegrees(pUTM[0]) + " " + CoordinateFormatter.formatDecimalDegrees(pUTM[1]);
                                                            } else {
                                                                output = CoordinateFormatter.formatProjected(pUTM[0]) + " " + CoordinateFormatter.formatProjected(pUTM[1]);
                                                            }
                                                        }
                                                    }
                                                }
                                            }

                                            // A point whose projected value cannot be parsed is left out
                                            try {
                                                String[] parts = output.split(" ");

                                                double lng = Double.parseDouble(parts[0]);
                                                double lat = Double.parseDouble(parts[1]);

                                                holesVector.add(new Point3D(lng, lat, altitude));
                                            } catch (Exception e) {
                                                // Skip this point
                                            }

                                        }

                                    }

                                    // Add ring to the renderer
                                    renderer.draw(holesVector.size(), holesVector, true, linePaint);

                                }

                            }

                        } catch (Exception e) {
                            // Skip this feature
                        }

                    }

                } else if (!autoColor) {

                    // This mirrors the intersecting branch line for line and is reached only for
                    // features that miss the route.
                    try {

                        boolean isPolygon = geometry.getType().equalsIgnoreCase("Polygon");

                        int numLinearRings = isPolygon ? ((PolygonGeometry) geometry).getRingCount() : 0;

                        // This uses the same split between open lines and polygons with rings as
                        // the intersecting branch.
                        if (numLinearRings <= 0) {

                            // Lines and other geometries are drawn open, polygons without rings closed
                            Vector<Point3D> vector = new Vector<>();

                            GeoPoint[] lineCoords = geometry.getPoints();

                            for (GeoPoint p : lineCoords) {

                                double altitude = p.altitude;

                                if (Double.isNaN(altitude)) {
                                    altitude = 0.0;
                                }

                                if (mode == 0) {

                                    // WGS84
                                    vector.add(new Point3D(p.longitude, p.latitude, altitude));

                                } else if (mode == 1) {

                                    // The numbers are the third and fourth parts of the formatted pair
                                    String output = CoordinateFormatter.toUtm(p.latitude, p.longitude);

                                    String[] parts = output.split(" ");

                                    double lat = Double.parseDouble(parts[2].replaceAll("[^\\d.]", ""));
                                    double lng = Double.parseDouble(parts[3].replaceAll("[^\\d.]", ""));

                                    vector.add(new Point3D(lat, lng, altitude));

                                } else {

                                    String output = "NaN NaN";

                                    double[] coords = {p.longitude, p.latitude};

                                    // Define the source and target CRS
                                    CoordinateReferenceSystem source;
                                    CoordinateReferenceSystem target;

                                    if (AppSettings3.useCustomPrj) {
                                        source = crsFactory.getCRS("EPSG:4326");
                                        target = crsFactory.createFromPrj(AppSettings3.customPrjText);
                                    } else {
                                        source = crsFactory.getCRS("EPSG:4326");
                                        target = crsFactory.getCRS(AppSettings3.activeCrsCode);
                                    }

                                    // Create the transformation from the source to the target CRS
                                    Set<CoordinateOperation> operations = CoordinateOperationFactory.createCoordinateOperations((GeodeticCRS) source, (GeodeticCRS) target);

                                    if (!operations.isEmpty()) {

                                        Iterator<CoordinateOperation> i = operations.iterator();

                                        if (i.hasNext()) {

                                            CoordinateOperation op = i.next();

                                            double[] pUTM = op.transform(coords);

                                            for (int j = 0; j < pUTM.length; j++) {
                                                if (AppSettings3.useCustomPrj) {
                                                    output = CoordinateFormatter.formatProjected(pUTM[0]) + " " + CoordinateFormatter.formatProjected(pUTM[1]);
                                                } else {
                                                    if (AppSettings3.activeCrsCode.equals("EPSG:4326")) {
                                                        output = CoordinateFormatter.formatDecimalDegrees(pUTM[0]) + " " + CoordinateFormatter.formatDecimalDegrees(pUTM[1]);
                                                    } else {
                                                        output = CoordinateFormatter.formatProjected(pUTM[0]) + " " + CoordinateFormatter.formatProjected(pUTM[1]);
                                                    }
                                                }
                                            }
                                        }

                                    }

                                    // A point whose projected value cannot be parsed is left out
                                    try {
                                        String[] parts = output.split(" ");

                                        double lat = Double.parseDouble(parts[0]);
                                        double lng = Double.parseDouble(parts[1]);

                                        vector.add(new Point3D(lat, lng, altitude));
                                    } catch (Exception e) {
                                        // Skip this point
                                    }

                                }

                            }

                            // Add line to the renderer
                            renderer.draw(vector.size(), vector, isPolygon, linePaint);

                        } else {

                            PolygonGeometry aPolygon = (PolygonGeometry) geometry;

                            // Add shell to the renderer
                            GeoPoint[] shellCoords = aPolygon.shell.getPoints();

                            Vector<Point3D> shellVector = new Vector<>();

                            for (GeoPoint p : shellCoords) {

                                double altitude = p.altitude;

                                if (Double.isNaN(altitude)) {
                                    altitude = 0.0;
                                }

                                if (mode == 0) {

                                    // WGS84
                                    shellVector.add(new Point3D(p.longitude, p.latitude, altitude));

                                } else if (mode == 1) {

                                    // The numbers are the third and fourth parts of the formatted pair
                                    String output = CoordinateFormatter.toUtm(p.latitude, p.longitude);

                                    String[] parts = output.split(" ");

                                    double lat = Double.parseDouble(parts[2].replaceAll("[^\\d.]", ""));
                                    double lng = Double.parseDouble(parts[3].replaceAll("[^\\d.]", ""));

                                    shellVector.add(new Point3D(lat, lng, altitude));

                                } else {

                                    String output = "NaN NaN";

                                    double[] coords = {p.longitude, p.latitude};
                                    // Define the source and target CRS
                                    CoordinateReferenceSystem source;
                                    CoordinateReferenceSystem target;

                                    if (AppSettings3.useCustomPrj) {
                                        source = crsFactory.getCRS("EPSG:4326");
                                        target = crsFactory.createFromPrj(AppSettings3.customPrjText);
                                    } else {
                                        source = crsFactory.getCRS("EPSG:4326");
                                        target = crsFactory.getCRS(AppSettings3.activeCrsCode);
                                    }

                                    // Create the transformation from the source to the target CRS
                                    Set<CoordinateOperation> operations = CoordinateOperationFactory.createCoordinateOperations((GeodeticCRS) source, (GeodeticCRS) target);

                                    if (!operations.isEmpty()) {

                                        Iterator<CoordinateOperation> i = operations.iterator();

                                        if (i.hasNext()) {

                                            CoordinateOperation op = i.next();

                                            double[] pUTM = op.transform(coords);

                                            for (int j = 0; j < pUTM.length; j++) {
                                                if (AppSettings3.useCustomPrj) {
                                                    output = CoordinateFormatter.formatProjected(pUTM[0]) + " " + CoordinateFormatter.formatProjected(pUTM[1]);
                                                } else {
                                                    if (AppSettings3.activeCrsCode.equals("EPSG:4326")) {
                                                        output = CoordinateFormatter.formatDecimalDegrees(pUTM[0]) + " " + CoordinateFormatter.formatDecimalDegrees(pUTM[1]);
                                                    } else {
                                                        output = CoordinateFormatter.formatProjected(pUTM[0]) + " " + CoordinateFormatter.formatProjected(pUTM[1]);
                                                    }
                                                }
                                            }
                                        }
                                    }

                                    // A point whose projected value cannot be parsed is left out
                                    try {
                                        String[] parts = output.split(" ");

                                        double lng = Double.parseDouble(parts[0]);
                                        double lat = Double.parseDouble(parts[1]);

                                        shellVector.add(new Point3D(lng, lat, altitude));
                                    } catch (Exception e) {
                                        // Skip this point
                                    }

                                }

                            }

                            // Add shell to the renderer
                            renderer.draw(shellVector.size(), shellVector, true, linePaint);

                            // Loop through the rings
                            for (int j = 0; j < numLinearRings; j++) {

                                // Add each ring to the renderer
                                GeoPoint[] polygonCoords = aPolygon.getRing(j).getPoints();

                                Vector<Point3D> holesVector = new Vector<>();

                                for (GeoPoint p : polygonCoords) {

                                    double altitude = p.altitude;

                                    if (Double.isNaN(altitude)) {
                                        altitude = 0.0;
                                    }

                                    if (mode == 0) {

                                        // WGS84
                                        holesVector.add(new Point3D(p.longitude, p.latitude, altitude));

                                    } else if (mode == 1) {

                                        // The numbers are the third and fourth parts of the formatted pair
                                        String output = CoordinateFormatter.toUtm(p.latitude, p.longitude);

                                        String[] parts = output.split(" ");

                                        double lat = Double.parseDouble(parts[2].replaceAll("[^\\d.]", ""));
                                        double lng = Double.parseDouble(parts[3].replaceAll("[^\\d.]", ""));

                                        holesVector.add(new Point3D(lat, lng, altitude));

                                    } else {

                                        String output = "NaN NaN";

                                        double[] coords = {p.longitude, p.latitude};
                                        // Define the source and target CRS
                                        CoordinateReferenceSystem source;
                                        CoordinateReferenceSystem target;

                                        if (AppSettings3.useCustomPrj) {
                                            source = crsFactory.getCRS("EPSG:4326");
                                            target = crsFactory.createFromPrj(AppSettings3.customPrjText);
                                        } else {
                                            source = crsFactory.getCRS("EPSG:4326");
                                            target = crsFactory.getCRS(AppSettings3.activeCrsCode);
                                        }

                                        // Create the transformation from the source to the target CRS
                                        Set<CoordinateOperation> operations = CoordinateOperationFactory.createCoordinateOperations((GeodeticCRS) source, (GeodeticCRS) target);
                                        if (!operations.isEmpty()) {

                                            Iterator<CoordinateOperation> i = operations.iterator();

                                            if (i.hasNext()) {

                                                CoordinateOperation op = i.next();

                                                double[] pUTM = op.transform(coords);

                                                for (int k = 0; k < pUTM.length; k++) {
                                                    if (AppSettings3.useCustomPrj) {
                                                        output = CoordinateFormatter.formatProjected(pUTM[0]) + " " + CoordinateFormatter.formatProjected(pUTM[1]);
                                                    } else {
                                                        if (AppSettings3.activeCrsCode.equals("EPSG:4326")) {
                                                            output = CoordinateFormatter.formatDecimalDegrees(pUTM[0]) + " " + CoordinateFormatter.formatDecimalDegrees(pUTM[1]);
                                                        } else {
                                                            output = CoordinateFormatter.formatProjected(pUTM[0]) + " " + CoordinateFormatter.formatProjected(pUTM[1]);
                                                        }
                                                    }
                                                }
                                            }
                                        }

                                        // A point whose projected value cannot be parsed is left out
                                        try {
                                            String[] parts = output.split(" ");

                                            double lng = Double.parseDouble(parts[0]);
                                            double lat = Double.parseDouble(parts[1]);

                                            holesVector.add(new Point3D(lng, lat, altitude));
                                        } catch (Exception e) {
                                            // Skip this point
                                        }

                                    }

                                }

                                // Add ring to the renderer
                                renderer.draw(holesVector.size(), holesVector, true, linePaint);

                            }

                        }

                    } catch (Exception e) {
                        // Skip this feature
                    }

                }

            }

        }

        // The document is built and written only after every feature has been processed.
        try {

            String out = document.build();

            // openOutputStream may return null. The PrintStream constructor then throws
            // NullPointerException, which is caught below and gives false.
            OutputStream outputStream = context.getContentResolver().openOutputStream(uri);

            PrintStream printStream = new PrintStream(outputStream);
            printStream.print(out);

            // Flush, then close the stream
            printStream.flush();
            // Closing the PrintStream also closes the stream from the content resolver.
            printStream.close();

            return true;
        } catch (Exception e) {

            // A failure while building the document, opening the stream or writing reports false.
            return false;

        }

    }
}
