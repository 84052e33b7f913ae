package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import org.cts.CRSFactory;
import org.cts.crs.CoordinateReferenceSystem;
import org.cts.crs.GeodeticCRS;
import org.cts.op.CoordinateOperation;
import org.cts.op.CoordinateOperationFactory;
import org.cts.registry.EPSGRegistry;
import org.cts.registry.RegistryManager;

public abstract class CoordinateExporter implements Decoder, ComponentContainer, ComponentHolder {
	public static final int DEFAULT_MODE;

	public static final ColorCodec FORMAT_KML;
	public static final ExportTypeRegistry FORMAT_GEOJSON;
	public static final ExportFormatRegistry FORMAT_WKT;

	 /**
	  * Reads stored route features, converts each point according to mode, adds the results as
	  * shapes and writes the encoded output to uri. Rows that cannot be converted are skipped.
	  * Returns false only when encoding or writing fails.
	  */
	 public static boolean exportLayers(Uri uri, Context context, int mode) {

        CoordinateReferenceSystem sourceCRS;
        CoordinateReferenceSystem targetCRS;

        CRSFactory crsFactory = new CRSFactory();
        RegistryManager registryManager = crsFactory.getRegistryManager();
        // The EPSG registry must be added before any getCRS("EPSG:...") call; without it those
        // codes cannot be resolved.
        registryManager.addRegistry(new EPSGRegistry());


        uri.toString();


        Encoder s = new Encoder((byte) 2);
        // Shapes are added to the request held by s, and s is encoded only after every row is
        // processed.
        FeatureGroupRequest featureGroupRequest = (FeatureGroupRequest) s.request;
		WktReader readWKT = new WktReader((byte) 9);
        SurveyDatabaseHelper db = new SurveyDatabaseHelper(context, (byte) 0);

        // Column 2 holds the WKT text and column 5 the colour string.
        Cursor cursor = db.queryRoute3dFeatures();
        // With no rows, nothing is added, but the encoded result is still written and true is
        // returned.
        if(cursor.getCount()!=0) {
            while(cursor.moveToNext()) {
                String wktStr = cursor.getString(2);
                String colorStr = cursor.getString(5);

                // A null colour column keeps these defaults, which are half-transparent red.
                int alpha1=128, red=255, green=0, blue=0;
                // Parse color from DB
                if(colorStr!=null) {
                    try {
                        String colSpl = colorStr;
                        // Expected format is "alpha,red,green,blue". For example, "255,0,0,255"
                        // gives opaque blue. Fewer than four parts or a non-integer part falls to
                        // the catch and restores the default.
                        String[] colorArray = colSpl.split(",");
                        alpha1 = Integer.parseInt(colorArray[0]);
                        red = Integer.parseInt(colorArray[1]);
                        green = Integer.parseInt(colorArray[2]);
                        blue = Integer.parseInt(colorArray[3]);
                    } catch (Exception ex) {
                        // Default color as half transparent red
                        alpha1=128; red=255; green=0; blue=0;
                    }
                }
                int alpha = alpha1;
                int r = red;
                int gr = green;
                int bl = blue;

                int color = Color.argb(alpha, r, gr, bl);

              Paint linePaint = new Paint();
              linePaint.setColor(color);


                try {

                    // A WKT value that fails to parse throws, which skips the row; earlier rows
                    // stay in the request.
                    Geometry gm = readWKT.read(wktStr);
                    GeoPoint[] linePoints;

                    // If polygon
                    if (gm.getGeometryType().equalsIgnoreCase("Polygon")) {
                        PolygonGeometry region = (PolygonGeometry) gm;

                        // If polygon with inner rings
                        int innerRings = region.holes.length;
                        // With holes, only the shell's points form the outer shape. Without holes,
                        // everything gm.getCoordinates() returns is used.
                        if (innerRings > 0) {
                            Vector<Point3D> temp = new Vector<Point3D>();
                            for (GeoPoint i: region.shell.points.coordinates){
                                double altitude = 0;
                                // A missing (NaN) z is stored as altitude 0, so every point has a
                                // numeric height.
                                if(!Double.isNaN(i.z)) {
                                    altitude = i.z;
                                }
                                // Mode 0 keeps raw x and y, mode 1 goes through grid text, and any
                                // other value transforms to the configured CRS.
                                if(mode==0) {
                                    temp.add(new Point3D(i.x, i.y, altitude));
                                }
                                else if(mode==1) {
                                    String geometry = CoordinateFormatter.toUtm(i.y, i.x);
                                    String[] gmString = geometry.split(" ");
                                    // Tokens 2 and 3 of the grid text are kept after stripping
                                    // every character but digits and dots, so any sign or letter
                                    // is lost. A grid string with fewer than four tokens throws
                                    // here. This branch has no catch of its own, so that ends the
                                    // whole row, not just this point.
                                    Double latitude = Double.parseDouble(gmString[2].replaceAll("[^\\d.]", ""));
                                    Double longitude = Double.parseDouble(gmString[3].replaceAll("[^\\d.]", ""));
                                    temp.add(new Point3D(latitude, longitude, altitude));
                                }
                                else {
                                    // The placeholder "NaN NaN" still parses as two doubles below,
                                    // so a point with no coordinate operation is kept with NaN
                                    // coordinates, not dropped. Only text that fails to parse is
                                    // left out.
                                    String geometry = "NaN" + " " + "NaN";

                                        double[] transe = {i.x, i.y};

                                        // Transformation of coordinates from one CRS to another.
                                        String targetprj = AppSettings3.activeCrsCode;

                                        if(AppSettings3.useCustomPrj) {
                                            // Both CRS objects and the settings are looked up
                                            // again for every point, so settings changed during an
                                            // export take effect mid-row. The source is always
                                            // EPSG:4326, so input x and y are taken as WGS 84
                                            // coordinates.
                                            sourceCRS = crsFactory.getCRS("EPSG:4326");
                                            targetCRS = crsFactory.createFromPrj(AppSettings3.customPrjText);
                                        } else {
                                            sourceCRS = crsFactory.getCRS("EPSG:4326");
                                            targetCRS = crsFactory.getCRS(targetprj);
                                        }

                                        // A source or target that is not a GeodeticCRS throws a
                                        // ClassCastException. The row-level catch then skips the
                                        // whole row.
                                        Set ops = CoordinateOperationFactory.createCoordinateOperations((GeodeticCRS) sourceCRS, (GeodeticCRS) targetCRS);
                                        if (!ops.isEmpty()) {
                                            Iterator it = ops.iterator();
                                            // Only the first operation the set yields is used. For
                                            // an unordered set, which one that is can vary.
                                            if (it.hasNext()) {
                                                CoordinateOperation op = (CoordinateOperation) it.next();
                                                double[] resTmp = op.transform(transe);
                                                geometry = "NaN" + " " + "NaN";
                                                for (int j = 0; j < resTmp.length; j++) {
                                                    // A custom projection is always formatted as
                                                    // projected values. A named target gets geographic
                                                    // formatting only when it is exactly "EPSG:4326".
                                                    // Only resTmp[0] and resTmp[1] reach the text.
                                                    if (AppSettings3.useCustomPrj) {
                                                        geometry = CoordinateFormatter.formatProjected(resTmp[0]) + " " + CoordinateFormatter.formatProjected(resTmp[1]);
                                                    } else {
                                                        if (targetprj.equals("EPSG:4326")) {
                                                            geometry = CoordinateFormatter.formatDecimalDegrees(resTmp[0]) + " " + CoordinateFormatter.formatDecimalDegrees(resTmp[1]);
                                                        } else {
                                                            geometry = CoordinateFormatter.formatProjected(resTmp[0]) + " " + CoordinateFormatter.formatProjected(resTmp[1]);
                                                        }
                                                    }
                                                }
                                            }
                                        } else {
                                            geometry = "NaN" + " " + "NaN";
                                        }


                                    // A point whose converted text cannot be parsed is left out
                                    try {
                                        String[] gmString = geometry.split(" ");
                                        Double latitude = Double.parseDouble(gmString[0]);
                                        Double longitude = Double.parseDouble(gmString[1]);
                                        temp.add(new Point3D(latitude,longitude, altitude));
                                    } catch (Exception ex) {
                                    }
                                }
                            }
                            // The shell is added before its holes and is passed true, as polygon
                            // rings always are. An empty vector is still added, with size 0.
                            featureGroupRequest.addShape(temp.size(), temp, true, linePaint);

                        // If polygon without inner rings
                        } else {
                            linePoints = gm.getCoordinates();

                            Vector<Point3D> temp = new Vector<Point3D>();
                            for (GeoPoint i: linePoints){
                                double altitude = 0;
                                if(!Double.isNaN(i.z)) {
                                    altitude = i.z;
                                }
                                if(mode==0) {
                                    temp.add(new Point3D(i.x, i.y, altitude));
                                }
                                else if(mode==1) {
                                    // Same grid handling as the shell branch: signs and letters
                                    // are stripped, and a short grid string ends the whole row.
                                    String geometry = CoordinateFormatter.toUtm(i.y, i.x);
                                    String[] gmString = geometry.split(" ");
                                    Double latitude = Double.parseDouble(gmString[2].replaceAll("[^\\d.]", ""));
                                    Double longitude = Double.parseDouble(gmString[3].replaceAll("[^\\d.]", ""));
                                    temp.add(new Point3D(latitude, longitude, altitude));
                                }
                                else {
                                    // As with the shell, "NaN NaN" parses, so an untransformed
                                    // point is kept with NaN coordinates.
                                    String geometry = "NaN" + " " + "NaN";

                                    double[] transe = {i.x, i.y};

                                    // Transformation of coordinates from one CRS to another.
                                    String targetprj = AppSettings3.activeCrsCode;

                                    if(AppSettings3.useCustomPrj) {
                                        sourceCRS = crsFactory.getCRS("EPSG:4326");
                                        targetCRS = crsFactory.createFromPrj(AppSettings3.customPrjText);
                                    } else {
                                        sourceCRS = crsFactory.getCRS("EPSG:4326");
                                        targetCRS = crsFactory.getCRS(targetprj);
                                    }

                                    // A non-geodetic CRS throws here and skips the row, and only
                                    // the first operation found is used.
                                    Set ops = CoordinateOperationFactory.createCoordinateOperations((GeodeticCRS) sourceCRS, (GeodeticCRS) targetCRS);
                                    if (!ops.isEmpty()) {
                                        Iterator it = ops.iterator();
                                        if (it.hasNext()) {
                                            CoordinateOperation op = (CoordinateOperation) it.next();
                                            double[] resTmp = op.transform(transe);
                                            geometry = "NaN" + " " + "NaN";
                                            for (int j = 0; j < resTmp.length; j++) {
                                                if (AppSettings3.useCustomPrj) {
                                                    geometry = CoordinateFormatter.formatProjected(resTmp[0]) + " " + CoordinateFormatter.formatProjected(resTmp[1]);
                                                } else {
                                                    if (targetprj.equals("EPSG:4326")) {
                                                        geometry = CoordinateFormatter.formatDecimalDegrees(resTmp[0]) + " " + CoordinateFormatter.formatDecimalDegrees(resTmp[1]);
                                                    } else {
                                                        geometry = CoordinateFormatter.formatProjected(resTmp[0]) + " " + CoordinateFormatter.formatProjected(resTmp[1]);
                                                    }
                                                }
                                            }
                                        }
                                    } else {
                                        geometry = "NaN" + " " + "NaN";
                                    }


                                    // A point whose converted text cannot be parsed is left out
                                    try {
                                        String[] gmString = geometry.split(" ");
                                        Double latitude = Double.parseDouble(gmString[0]);
                                        Double longitude = Double.parseDouble(gmString[1]);
                                        temp.add(new Point3D(latitude, longitude, altitude));
                                    } catch (Exception ex) {
                                    }
                                }
                            }

                            featureGroupRequest.addShape(temp.size(), temp, true, linePaint);
                        }

                        // If polygon with inner rings (each inner ring as its own shape)
                        for (int j = 0; j < innerRings; j++) {
                            linePoints = region.holes[j].points.coordinates;
                            // Converting each point of the ring
                            Vector<Point3D> temp = new Vector<Point3D>();
                            for (GeoPoint i: linePoints){
                                double altitude = 0;
                                if(!Double.isNaN(i.z)) {
                                    altitude = i.z;
                                }
                                if(mode==0) {
                                    temp.add(new Point3D(i.x, i.y, altitude));
                                }
                                else if(mode==1) {
                                    // Grid text for hole points follows the same rules; a short
                                    // grid string ends the whole row.
                                    String geometry = CoordinateFormatter.toUtm(i.y, i.x);
                                    String[] gmString = geometry.split(" ");
                                    Double latitude = Double.parseDouble(gmString[2].replaceAll("[^\\d.]", ""));
                                    Double longitude = Double.parseDouble(gmString[3].replaceAll("[^\\d.]", ""));
                                    temp.add(new Point3D(latitude, longitude, altitude));
                                }
                                else {

                                    // An untransformed hole point is kept with NaN coordinates.
                                    String geometry = "NaN" + " " + "NaN";

                                    double[] transe = {i.x, i.y};

                                    // Transformation of coordinates from one CRS to another.
                                    String targetprj = AppSettings3.activeCrsCode;

                                    if(AppSettings3.useCustomPrj) {
                                        sourceCRS = crsFactory.getCRS("EPSG:4326");
                                        targetCRS = crsFactory.createFromPrj(AppSettings3.customPrjText);
                                    } else {
                                        sourceCRS = crsFactory.getCRS("EPSG:4326");
                                        targetCRS = crsFactory.getCRS(targetprj);
                                    }

                                    Set ops = CoordinateOperationFactory.createCoordinateOperations((GeodeticCRS) sourceCRS, (GeodeticCRS) targetCRS);
                                    if (!ops.isEmpty()) {
                                        Iterator it = ops.iterator();
                                        if (it.hasNext()) {
                                            CoordinateOperation op = (CoordinateOperation) it.next();
                                            double[] resTmp = op.transform(transe);
                                            geometry = "NaN" + " " + "NaN";
                                            // j2 avoids shadowing the hole index j of the
                                            // enclosing loop.
                                            for (int j2 = 0; j2 < resTmp.length; j2++) {
                                                if (AppSettings3.useCustomPrj) {
                                                    geometry = CoordinateFormatter.formatProjected(resTmp[0]) + " " + CoordinateFormatter.formatProjected(resTmp[1]);
                                                } else {
                                                    if (targetprj.equals("EPSG:4326")) {
                                                        geometry = CoordinateFormatter.formatDecimalDegrees(resTmp[0]) + " " + CoordinateFormatter.formatDecimalDegrees(resTmp[1]);
                                                    } else {
                                                        geometry = CoordinateFormatter.formatProjected(resTmp[0]) + " " + CoordinateFormatter.formatProjected(resTmp[1]);
                                                    }
                                                }
                                            }
                                        }
                                    } else {
                                        geometry = "NaN" + " " + "NaN";
                                    }


                                    // A point whose converted text cannot be parsed is left out
                                    try {
                                        String[] gmString = geometry.split(" ");
                                        Double latitude = Double.parseDouble(gmString[0]);
                                        Double longitude = Double.parseDouble(gmString[1]);
                                        temp.add(new Point3D(latitude, longitude, altitude));
                                    } catch (Exception ex) {
                                    }
                                }
                            }
                            featureGroupRequest.addShape(temp.size(), temp, true, linePaint);
                        }
                    // Any other geometry as an open line
                    } else {
                        linePoints = gm.getCoordinates();

                        Vector<Point3D> temp = new Vector<Point3D>();
                        for (GeoPoint i: linePoints){
                            double altitude = 0;
                            if(!Double.isNaN(i.z)) {
                                altitude = i.z;
                            }
                            if(mode==0) {
                                temp.add(new Point3D(i.x, i.y, altitude));
                            }
                            else if(mode==1) {
                                // Line points follow the same grid rules; a failure here skips the
                                // row.
                                String geometry = CoordinateFormatter.toUtm(i.y, i.x);
                                String[] gmString = geometry.split(" ");
                                Double latitude = Double.parseDouble(gmString[2].replaceAll("[^\\d.]", ""));
                                Double longitude = Double.parseDouble(gmString[3].replaceAll("[^\\d.]", ""));
                                temp.add(new Point3D(latitude, longitude, altitude));
                            }
                            else {
                                // An untransformed line point is kept with NaN coordinates.
                                String geometry = "NaN" + " " + "NaN";

                                double[] transe = {i.x, i.y};

                                // Transformation of coordinates from one CRS to another.
                                String targetprj = AppSettings3.activeCrsCode;

                                if(AppSettings3.useCustomPrj) {
                                    sourceCRS = crsFactory.getCRS("EPSG:4326");
                                    targetCRS = crsFactory.createFromPrj(AppSettings3.customPrjText);
                                } else {
                                    sourceCRS = crsFactory.getCRS("EPSG:4326");
                                    targetCRS = crsFactory.getCRS(targetprj);
                                }

                                // A non-geodetic CRS throws here and skips the row.
                                Set ops = CoordinateOperationFactory.createCoordinateOperations((GeodeticCRS) sourceCRS, (GeodeticCRS) targetCRS);
                                if (!ops.isEmpty()) {
                                    Iterator it = ops.iterator();
                                    if (it.hasNext()) {
                                        CoordinateOperation op = (CoordinateOperation) it.next();
                                        double[] resTmp = op.transform(transe);
                                        geometry = "NaN" + " " + "NaN";
                                        for (int j = 0; j < resTmp.length; j++) {
                                            if (AppSettings3.useCustomPrj) {
                                                geometry = CoordinateFormatter.formatProjected(resTmp[0]) + " " + CoordinateFormatter.formatProjected(resTmp[1]);
                                            } else {
                                                if (targetprj.equals("EPSG:4326")) {
                                                    geometry = CoordinateFormatter.formatDecimalDegrees(resTmp[0]) + " " + CoordinateFormatter.formatDecimalDegrees(resTmp[1]);
                                                } else {
                                                    geometry = CoordinateFormatter.formatProjected(resTmp[0]) + " " + CoordinateFormatter.formatProjected(resTmp[1]);
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    geometry = "NaN" + " " + "NaN";
                                }


                                // A point whose converted text cannot be parsed is left out
                                try {
                                    String[] gmString = geometry.split(" ");
                                    Double latitude = Double.parseDouble(gmString[0]);
                                    Double longitude = Double.parseDouble(gmString[1]);
                                    temp.add(new Point3D(latitude, longitude, altitude));
                                } catch (Exception ex) {
                                }
                            }
                        }
                        // Non-polygon geometries are the only shapes passed false.
                        featureGroupRequest.addShape(temp.size(), temp, false, linePaint);
                    }
                } catch (Exception ex) {
                    // Rows that cannot be converted are skipped
                }
            }

        }

     // Any failure here returns false, including encoding, opening the stream or writing. A null
     // stream from the resolver makes the PrintStream constructor throw, so it also returns false.
     // Closing the PrintStream closes the underlying stream too.
     try {
         String content = s.encode();
         OutputStream os = context.getContentResolver().openOutputStream(uri);
         PrintStream ps = new PrintStream(os);
         ps.print(content);
         ps.flush();
         ps.close();
         return true;
     } catch (Exception ex) {
         return false;
     }
}

}
