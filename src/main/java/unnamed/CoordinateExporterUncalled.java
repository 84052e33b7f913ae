/*
 * Reads every row of buffer_table_1, turns each stored shape into a list of points in the
 * coordinates chosen by mode, adds each list as a red polyline to an ExportDocument's renderer,
 * and writes the document as DXF text to uri. The other method turns a float array into text with
 * a format and prints it to uri the same way. Both methods report success only when the
 * PrintStream flagged no error.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import com.google.android.gms.maps.model.LatLng;
import java.io.FileNotFoundException;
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
import android.preference.PreferenceManager;
import java.util.Iterator;
import java.util.Objects;
import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.GeometryFactory;
import org.locationtech.jts.geom.LinearRing;
import org.locationtech.jts.geom.Point;
import org.locationtech.jts.geom.Polygon;
import org.locationtech.jts.io.WKTReader;
import com.google.maps.android.PolyUtil;

/**
 * Two members of {@link CoordinateExporter} that nothing in the app calls: writeFloatsToUri needs
 * ResolverHost and DescriptorHelper, exportBufferShapes needs MapFullscreenCallbacks and
 * ContourParser, none of which is written yet. They are kept here, out of the build, as they were.
 */
final class CoordinateExporterUncalled {

    /**
     * Verilgan qiymatlardan hosil qilingan matnni {@code uri} manziliga yozish. Faylni ochishda xato bo'lsa
     * {@code false} qaytaradi.
     */
    public static boolean writeFloatsToUri(Uri uri, ResolverHost resolverHost, float[] txt, String format) {
        // Only FileNotFoundException is caught here; any other exception raised while opening or
        // writing leaves the method instead of returning false.
        try {
            OutputStream outputStream;
            PrintStream fileoutfile;
            String g = DescriptorHelper.toText(txt, format);
            // When no text is produced, nothing is opened and the method falls through to false.
            if(g!=null) {
                outputStream = resolverHost.getContentResolver().openOutputStream(uri);
                fileoutfile = new PrintStream(outputStream);
                fileoutfile.print(g);
                fileoutfile.flush();
                // PrintStream reports write errors only through checkError().
                fileoutfile.close();
                // The stream is closed first, so checkError also covers errors raised while
                // flushing and closing.
                return !fileoutfile.checkError();
            }
        } catch (FileNotFoundException ignored) {}

        return false;
    }

    /**
     * Bufer konturlarini {@code uri} ga eksport qiladi. {@code mode}: 0 = gradus, 1 = {@link CoordinateFormatter#toUtm},
     * boshqasi = EPSG konvertatsiya.
     */
    public static boolean exportBufferShapes(Uri uri, Context requirer, int mode, MapFullscreenCallbacks toastNotifier) {
        //Coordinat tizimi uchun
        CRSFactory crsFactory = new CRSFactory();
        // The EPSG registry must be registered before the getCRS calls below can resolve
        // "EPSG:..." codes.
        RegistryManager registryManager = crsFactory.getRegistryManager();
        registryManager.addRegistry(new EPSGRegistry());

        uri.toString();
        ExportDocument featureCollection = new ExportDocument();
        GeometryRenderer exportable = featureCollection.renderer;


        // One paint is shared by every polyline, so all shapes come out red.
        Paint paint = new Paint();
        paint.setColor(Color.RED);

        //Databasedan bufer konturlarini oladi
        SQLiteDatabase database = new SurveyDatabaseHelper(requirer, (byte) 0).getWritableDatabase();
        // Column 1 is read as the shape type and column 2 as its point text.
        String query = ("select * from buffer_table_1");
        Cursor cursor = database.rawQuery(query,null);
        // The finally closes the cursor and the database on every way out, including the early
        // return false from the conversion below.
        try {

        // An empty table adds no polylines, but the export still goes on and writes a DXF with no
        // shapes.
        if (cursor.getCount() == 0){

        }else {

            int pos = 0;

            while (cursor.moveToNext()){
                int position = 100;

                pos++;
                // Progress counts rows with integer division, e.g. 3 rows report 33, 66, then 100.
                int ij = (pos * (position))/(cursor.getCount());

                toastNotifier.onProgress(ij);

                // A null type here would throw at the equals check below, outside any catch, and
                // leave the method.
                String polygonType = cursor.getString(1);
                String pointCoordinates = cursor.getString(2);
                ArrayList<LatLng> points = ContourParser.parseLatLngs(pointCoordinates);
                Vector<Point3D> vector = new Vector<>();

                for (LatLng point : points) {

                    if (mode == 0) {

                        double latitude = point.latitude;
                        double longitude = point.longitude;
                        double altitude = 0;

                        // x is longitude and y is latitude, the opposite of LatLng's order.
                        Point3D point3D = new Point3D(longitude, latitude, altitude);

                        vector.add(point3D);

                    }else if (mode == 1) {

                        // The text "49 S 303215.45mE 9043412.34mN" splits on spaces into zone,
                        // hemisphere, easting, northing. The regex strips the unit letters, which
                        // gives 303215.45 and 9043412.34. The variable called latitude holds the
                        // easting and the one called longitude holds the northing. Zone and
                        // hemisphere are dropped.
                        String dmsString = CoordinateFormatter.toUtm(point.latitude, point.longitude);

                        String[] dmsSeparate = dmsString.split(" ");
                        //regex
                        String latitude = dmsSeparate[2].replaceAll("[^\\d.]", "");
                        String longitude = dmsSeparate[3].replaceAll("[^\\d.]", "");
                        double altitude = 0;
                        Point3D point3D = new Point3D(Double.parseDouble(latitude), Double.parseDouble(longitude), altitude);

                        vector.add(point3D);



                    } else  {

                        try {

                            double[] start = new double[]{ point.longitude, point.latitude};
                            double[] res;
                            // If CTS offers no operation, this default survives, and parseDouble
                            // turns each "NaN" into NaN, so the point is added with NaN
                            // coordinates.
                            String dms = "NaN NaN";

                            CoordinateReferenceSystem crs1, crs2;
                            // The target CRS is resolved again for every point, and a custom PRJ
                            // is parsed each time.
                            if (AppSettings3.useCustomPrj) {

                                crs1 = crsFactory.getCRS("EPSG:4326");
                                crs2 = crsFactory.createFromPrj(AppSettings3.customPrjText);


                            } else {

                                crs1 = crsFactory.getCRS("EPSG:4326");
                                crs2 = crsFactory.getCRS(AppSettings3.activeCrsCode);

                            }

                            // Both casts throw ClassCastException when either CRS is not geodetic.
                            // The catch below then ends the export with false, and nothing is
                            // written.
                            Set<CoordinateOperation> ops =
                                    CoordinateOperationFactory.createCoordinateOperations((GeodeticCRS) crs1, (GeodeticCRS) crs2);


                            if (!ops.isEmpty()) {
                                CoordinateOperation op = ops.iterator().next();
                                res = op.transform(start);

                                // The body reads only res[0] and res[1], never i, so every pass
                                // builds the same text. An EPSG:4326 target goes through
                                // formatDecimalDegrees; every other code and any custom PRJ goes through
                                // formatProjected.
                                for (int i=0; i<res.length; i++) {

                                    if (!AppSettings3.useCustomPrj) {

                                        if(AppSettings3.activeCrsCode.equals("EPSG:4326")){

                                            dms = CoordinateFormatter.formatDecimalDegrees(res[0]) + " " + CoordinateFormatter.formatDecimalDegrees(res[1]);

                                        }else {

                                            dms = CoordinateFormatter.formatProjected(res[0]) + " " + CoordinateFormatter.formatProjected(res[1]);

                                        }

                                    }
                                    else {

                                        dms = CoordinateFormatter.formatProjected(res[0]) + " " + CoordinateFormatter.formatProjected(res[1]);
                                    }


                                }
                            }

                            // The point is rebuilt from the formatted text, so it carries that
                            // rounding: formatProjected(303215.4567) gives "303215.457".
                            String[] dmsParts = dms.split(" ");
                            double doubleCoordinate = Double.parseDouble(dmsParts[0]);
                            double doubleCoordinate1 = Double.parseDouble(dmsParts[1]);

                            Point3D point3D = new Point3D(doubleCoordinate, doubleCoordinate1, 0);
                            vector.add(point3D);


                        } catch (Exception e){
                            // Any failure in this branch ends the whole export with false and
                            // writes no file. This includes an unreadable CRS setting, a failed
                            // transform or a parse error. The finally below still closes the
                            // cursor and the database.
                            return false;
                        }



                    }

                }

                // Only the exact, case-sensitive type "Area" gives a closed polyline; every other
                // type is written open.
                if(polygonType.equals("Area")){

                    exportable.addPolyline(vector.size(), vector, true, paint);

                }else {

                    exportable.addPolyline(vector.size(), vector, false, paint);

                }

            }

        }
        } finally {
            cursor.close();
            database.close();
        }

        // The file is opened only after the database is closed. A failure to open or write it
        // returns false, and the file may then be partly written.
        try {
            String text = featureCollection.toDxfString();
            OutputStream outputStream;
            outputStream = requirer.getContentResolver().openOutputStream(uri);
            PrintStream fileoutfile = new PrintStream(outputStream);
            fileoutfile.print(text);
            fileoutfile.flush();
            fileoutfile.close();

            return !fileoutfile.checkError();
        } catch (Exception e){

            return false;

        }
    }
}
