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

public abstract class CoordinateExporter implements Decoder, ExportTarget, DxfReadable {

    /**
     * Set in the static block at the end of the class. The value 0 matches the degree branch of
     * the mode and coordinateUnit checks.
     */
    public static final int DEFAULT_MODE;
    public static final ExportFormatRegistry FORMAT_WKT   = new ExportFormatRegistry((byte) 20);
    public static final ColorCodec FORMAT_KML   = new ColorCodec((byte) 29);
    public static final ExportTypeRegistry FORMAT_GEOJSON  = new ExportTypeRegistry((byte) 20);

    /**
     * Verilgan qiymatlardan hosil qilingan matnni {@code uri} manziliga yozish. Faylni ochishda xato bo'lsa
     * {@code false} qaytaradi.
     */
    public static boolean writeFloatsToUri(Uri uri, ResolverHost resolverHost, float[] txt, String format) {
        try {
            OutputStream outputStream;
            PrintStream fileoutfile;
            // The target is not opened when toText returns null, so no empty file is created in
            // that case.
            String g = DescriptorHelper.toText(txt, format);
            if(g!=null) {
                outputStream = resolverHost.getContentResolver().openOutputStream(uri);
                fileoutfile = new PrintStream(outputStream);
                fileoutfile.print(g);
                fileoutfile.flush();
                // PrintStream reports write errors only through checkError(), which is not
                // consulted. True means the stream opened, not that every byte was written.
                fileoutfile.close();
                return true;
            }
        } catch (FileNotFoundException ignored) {}

        // Reached when toText returns null or the target cannot be opened. Other runtime
        // exceptions from the resolver are not caught and reach the caller.
        return false;
    }

    /**
     * Bufer konturlarini {@code uri} ga eksport qiladi. {@code mode}: 0 = gradus, 1 = {@link CoordinateFormatter#toUtm},
     * boshqasi = EPSG konvertatsiya.
     */
    public static boolean exportBufferShapes(Uri uri, Context requirer, int mode, MapFullscreenCallbacks toastNotifier) {
        //Coordinat tizimi uchun
        CRSFactory crsFactory = new CRSFactory();
        RegistryManager registryManager = crsFactory.getRegistryManager();
        // The EPSG registry must be added before getCRS can resolve the "EPSG:..." codes below.
        // The factory is set up once per call and reused for every row.
        registryManager.addRegistry(new EPSGRegistry());

        uri.toString();
        FeatureGroupRequest featureCollection = new FeatureGroupRequest((byte) 2);
        GeometryRenderer exportable = featureCollection.renderer;


        Paint paint = new Paint();
        paint.setColor(Color.RED);

        //Databasedan bufer konturlarini oladi
        SQLiteDatabase database = new SurveyDatabaseHelper(requirer, (byte) 0).getWritableDatabase();
        String query = ("select * from buffer_table_1");
        Cursor cursor = database.rawQuery(query,null);

        if (cursor.getCount() == 0){

        }else {

            int pos = 0;

            while (cursor.moveToNext()){
                int position = 100;

                pos++;
                // Progress in percent, using integer division. With 8 rows the calls are 12, 25,
                // 37, 50, 62, 75, 87, 100. It is only reported when the cursor has rows.
                int ij = (pos * (position))/(cursor.getCount());

                toastNotifier.onRadiusChanged(ij);

                String polygonType = cursor.getString(1);
                String pointCoordinates = cursor.getString(2);
                ArrayList<LatLng> points = ContourParser.parseLatLngs(pointCoordinates);
                Vector<Point3D> vector = new Vector<>();

                for (LatLng point : points) {

                    if (mode == 0) {

                        double latitude = point.latitude;
                        double longitude = point.longitude;
                        double altitude = 0;

                        Point3D point3D = new Point3D(longitude, latitude, altitude);

                        vector.add(point3D);

                    }else if (mode == 1) {

                        // This branch has no try block. A grid string with fewer than four
                        // space-separated tokens, or a token that is not a number after cleaning,
                        // throws out of exportBufferShapes, and nothing is written.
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
                            String dms = "NaN NaN";

                            CoordinateReferenceSystem crs1, crs2;
                            if (AppSettings3.useCustomPrj) {

                                // The source is always EPSG:4326, and the start array is ordered
                                // longitude, latitude.
                                crs1 = crsFactory.getCRS("EPSG:4326");
                                crs2 = crsFactory.createFromPrj(AppSettings3.customPrjText);


                            } else {

                                crs1 = crsFactory.getCRS("EPSG:4326");
                                crs2 = crsFactory.getCRS(AppSettings3.activeCrsCode);

                            }

                            // Both casts throw ClassCastException when either CRS is not geodetic.
                            // The catch below then drops this vertex without notice, so the shape
                            // is written with fewer points.
                            Set<CoordinateOperation> ops =
                                    CoordinateOperationFactory.createCoordinateOperations((GeodeticCRS) crs1, (GeodeticCRS) crs2);


                            if (!ops.isEmpty()) {
                                // Only the first operation in the set's iteration order is used,
                                // so when several exist the choice follows that order.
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

                            // When no operation was found, dms keeps "NaN NaN". Double.parseDouble
                            // accepts "NaN", so the vertex is still added at NaN, NaN rather than
                            // skipped. The formatters must not put spaces inside a number, or the
                            // split picks the wrong two tokens.
                            String[] dmsParts = dms.split(" ");
                            double doubleCoordinate = Double.parseDouble(dmsParts[0]);
                            double doubleCoordinate1 = Double.parseDouble(dmsParts[1]);

                            Point3D point3D = new Point3D(doubleCoordinate, doubleCoordinate1, 0);
                            vector.add(point3D);


                        } catch (Exception e){

                        }



                    }

                }

                // A type of exactly "Area" gives a closed polyline and every other value an open
                // one. A null type column throws here and ends the export.
                if(polygonType.equals("Area")){

                    exportable.addPolyline(vector.size(), vector, true, paint);

                }else {

                    exportable.addPolyline(vector.size(), vector, false, paint);

                }

            }

        }

        // This runs even when the table was empty, so an export of nothing still writes whatever
        // buildText yields for no entities. Any exception here returns false, including one from
        // buildText or a null stream handed to PrintStream.
        try {
            String text = featureCollection.buildText();
            OutputStream outputStream;
            outputStream = requirer.getContentResolver().openOutputStream(uri);
            PrintStream fileoutfile = new PrintStream(outputStream);
            fileoutfile.print(text);
            fileoutfile.flush();
            fileoutfile.close();

            return true;
        } catch (Exception e){

            return false;

        }
    }

    /**
     * Barcha pointlarni faylga eksport qilish
     */
    public static boolean exportLayerToUri(
            Uri uri,
            Context applicationContext,
            int coordinateUnit,
            boolean isLabel,
            float textHeight

    ) {
        //coordinat tizimi uchun
        CRSFactory crsFactory = new CRSFactory();
        RegistryManager registryManager = crsFactory.getRegistryManager();
        registryManager.addRegistry(new EPSGRegistry());

        uri.toString();
        FeatureGroupRequest featureCollection = new FeatureGroupRequest((byte) 2);
        GeometryRenderer exportable = featureCollection.renderer;


        //database obyekti yaratiladi
        SurveyDatabaseHelper databaseHelper = new SurveyDatabaseHelper(applicationContext, (byte) 1);

        //Databasedagi barcha pointlarni olish
        Cursor cursos = databaseHelper.getAllPoints();

        //Agar database bo'sh bo'lsa
        if (cursos.getCount() == 0){

        } else {

            while (cursos.moveToNext()){
                String point = cursos.getString(0);
                String coordinate = cursos.getString(1);
                // The number is the first space-separated token of column 7, so "12.5 m" gives
                // 12.5. Null or unparseable text keeps the height at 0.
                String pointGroundHeight = cursos.getString(7);
                String labelText = cursos.getString(12);
                String pointSymbolColor = cursos.getString(16);
                double groundHeight = 0;
                int pointColor = Color.RED;

                if (pointGroundHeight != null){

                    try {

                        String[] heightSplit = pointGroundHeight.split(" ");
                        groundHeight = Double.parseDouble(heightSplit[0]);

                    }catch (Exception e){
                    }
                }
                // The label replaces the point name only when it has text. The literal string
                // "null" counts as absent here, as it does for the colour below.
                if (labelText != null && !labelText.isEmpty() && !labelText.equals("null")) {
                    point = labelText;
                }

                if (pointSymbolColor != null && !pointSymbolColor.isEmpty() && !pointSymbolColor.equals("null"))
                    try {
                        // The colour is a decimal ARGB int, so "-65536" is opaque red. A bad value
                        // leaves the red default.
                        pointColor = Integer.parseInt(pointSymbolColor);
                    } catch (Exception e) {

                    }


                Paint paint = new Paint();
                paint.setColor(pointColor);

                if(coordinate != null){

                    double doubleCordX, doubleCordY;
                    try {
                        // ',' bo'yicha ajratish
                        String []coordSubParts = coordinate.split(",");
                        doubleCordX = Double.parseDouble(coordSubParts[0]);
                        doubleCordY = Double.parseDouble(coordSubParts[1]);

                    }catch (Exception e){
                        continue;
                    }


                    // A coordinateUnit of 0 writes the stored degrees and 1 writes the grid values
                    // from toUtm. Any other value writes coordinates transformed into the
                    // configured CRS.
                    if(coordinateUnit == 0){

                        try {
                            if (isLabel) {
                                Paint p = new Paint();
                                p.setColor(pointColor);
                                p.setTextSize(textHeight);
                                // The axes are swapped so x is the second stored value (longitude)
                                // and y the first. This is the same order exportBufferShapes uses.
                                Point3D point3D = new Point3D(doubleCordY, doubleCordX, groundHeight);
                                // Each label gets its own paint, with the point colour and
                                // textHeight as its text size.
                                LabelStyle labelstyle = exportable.createLabelStyle(p);
                                LabelFeature lf = new LabelFeature(point, point3D, 0.0f, labelstyle, p);
                                exportable.entities.addEntity(lf);
                            }
                            else
                            exportable.addPoint(doubleCordY, doubleCordX, groundHeight,paint);
                        }catch (Exception e){

                        }

                    } else if (coordinateUnit == 1) {

                        try{

                            String dmsString = CoordinateFormatter.toUtm(doubleCordX, doubleCordY);

                            String[] dmsSeparate = dmsString.split(" ");
                            //regex
                            String latitude = dmsSeparate[2].replaceAll("[^\\d.]", "");
                            String longitude = dmsSeparate[3].replaceAll("[^\\d.]", "");
                            if (isLabel) {
                                Paint p = new Paint();
                                p.setColor(pointColor);
                                p.setTextSize(textHeight);
                                // Grid tokens 2 and 3 go into x and y in that order, without the
                                // swap used for unit 0.
                                Point3D point3D = new Point3D(Double.parseDouble(latitude), Double.parseDouble(longitude), groundHeight);
                                LabelStyle labelstyle = exportable.createLabelStyle(p);
                                LabelFeature lf = new LabelFeature(point, point3D, 0.0f, labelstyle, p);
                                exportable.entities.addEntity(lf);
                            }
                            else
                            exportable.addPoint(Double.parseDouble(latitude), Double.parseDouble(longitude), groundHeight,paint);
                        }catch (Exception e){
                        }

                    }else {

                        try {

                            // As in exportBufferShapes, longitude (the second stored value) comes
                            // first and latitude second.
                            double[] start = new double[]{doubleCordY, doubleCordX};
                            double[] res;
                            String dms = "NaN NaN";

                            CoordinateReferenceSystem crs1, crs2;
                            if (AppSettings3.useCustomPrj) {

                                crs1 = crsFactory.getCRS("EPSG:4326");
                                crs2 = crsFactory.createFromPrj(AppSettings3.customPrjText);


                            } else {

                                crs1 = crsFactory.getCRS("EPSG:4326");
                                crs2 = crsFactory.getCRS(AppSettings3.activeCrsCode);

                            }

                            Set<CoordinateOperation> ops =
                                    CoordinateOperationFactory.createCoordinateOperations((GeodeticCRS) crs1, (GeodeticCRS) crs2);


                            if (!ops.isEmpty()) {
                                CoordinateOperation op = ops.iterator().next();
                                res = op.transform(start);

                                for (int i = 0; i < res.length; i++) {

                                    if (!AppSettings3.useCustomPrj) {

                                        if (AppSettings3.activeCrsCode.equals("EPSG:4326")) {

                                            dms = CoordinateFormatter.formatDecimalDegrees(res[0]) + " " + CoordinateFormatter.formatDecimalDegrees(res[1]);

                                        } else {

                                            dms = CoordinateFormatter.formatProjected(res[0]) + " " + CoordinateFormatter.formatProjected(res[1]);

                                        }

                                    } else {

                                        dms = CoordinateFormatter.formatProjected(res[0]) + " " + CoordinateFormatter.formatProjected(res[1]);
                                    }


                                }
                            }

                            // As in exportBufferShapes, a missing operation gives a point at NaN,
                            // NaN. A failure in lookup, cast or parsing skips only this point.
                            String[] dmsParts = dms.split(" ");
                            double doubleCoordinate = Double.parseDouble(dmsParts[0]);
                            double doubleCoordinate1 = Double.parseDouble(dmsParts[1]);
                            if (isLabel) {
                                Paint p = new Paint();
                                p.setColor(pointColor);
                                p.setTextSize(textHeight);
                                Point3D point3D = new Point3D(doubleCoordinate, doubleCoordinate1, groundHeight);
                                LabelStyle labelstyle = exportable.createLabelStyle(p);
                                LabelFeature lf = new LabelFeature(point, point3D, 0.0f, labelstyle, p);
                                exportable.entities.addEntity(lf);
                            }
                            else
                                exportable.addPoint(doubleCoordinate, doubleCoordinate1, groundHeight,paint);
                        }catch (Exception ignored){

                        }

                    }
                }
            }
        }

        try {
            String text = featureCollection.buildText();
            OutputStream outputStream;
            outputStream = applicationContext.getContentResolver().openOutputStream(uri);
            PrintStream fileoutfile = new PrintStream(outputStream);
            fileoutfile.print(text);
            fileoutfile.flush();
            fileoutfile.close();

            return true;
        } catch (Exception e){

            return false;

        }
    }

    /**
     * Polygon ichidagi ({@code isLabel} true bo'lsa) yoki tashqarisidagi pointlarni eksport qilish
     */
    public static boolean exportFilteredLayer(
            Uri uri,
            Context applicationContext,
            int coordinateUnit,
            String idPolygon,
            boolean isLabel
    ) {
        // coordinat tizimi uchun
        CRSFactory crsFactory = new CRSFactory();
        RegistryManager registryManager = crsFactory.getRegistryManager();
        registryManager.addRegistry(new EPSGRegistry());

        // eg turns each stored pair into the geometry that polygon.contains tests. The polygon WKT
        // must therefore use the same coordinates that eg.toPoint produces.
        MapProjection eg = new MapProjection();

        uri.toString();
        FeatureGroupRequest featureCollection = new FeatureGroupRequest((byte) 2);
        GeometryRenderer exportable = featureCollection.renderer;

        //Polygondagi pointlarni aniqlab olish uchun
        WktReader wktReader = new WktReader((byte) 9);
        // This stays null when no row matches idPolygon or no WKT parses, and then no point at all
        // is exported.
        Geometry polygon = null;

        //Polygon table obyekti yaratiladi
        SurveyDatabaseHelper surveyPolygon = new SurveyDatabaseHelper(applicationContext, (byte) 0);
        Cursor cursor1 = surveyPolygon.getPolygonById(idPolygon);

        if(cursor1.getCount() != 0){
            while (cursor1.moveToNext()){
                try {
                    // If several rows match, the last one that parses wins. A row whose WKT fails
                    // leaves the earlier polygon in place.
                    String polygonText = cursor1.getString(2);
                    polygon = wktReader.read(polygonText);
                }catch (Exception e){
                }
            }
        }


        //database obyekti yaratiladi
        SurveyDatabaseHelper databaseHelper = new SurveyDatabaseHelper(applicationContext, (byte) 1);

        //Databasedagi barcha pointlarni olish
        Cursor cursos = databaseHelper.getAllPoints();

        //Agar database bo'sh bo'lsa
        if (cursos.getCount() == 0){

        } else {

            while (cursos.moveToNext()){
                cursos.getString(0);
                String coordinate = cursos.getString(1);
                String pointGroundHeight = cursos.getString(7);
                String pointSymbolColor = cursos.getString(16);
                double groundHeight = 0;
                int pointColor = Color.RED;

                if (pointGroundHeight != null) {

                    try {

                        String[] heightSplit = pointGroundHeight.split(" ");
                        groundHeight = Double.parseDouble(heightSplit[0]);
                    } catch (Exception e) {
                    }
                }

                if (pointSymbolColor != null && !pointSymbolColor.isEmpty() && !pointSymbolColor.equals("null"))
                    try {
                        pointColor = Integer.parseInt(pointSymbolColor);
                    } catch (Exception e) {

                    }

                Paint paint = new Paint();
                paint.setColor(pointColor);

                if(coordinate != null){


                    double doubleCordX, doubleCordY;

                    try {
                        // ',' bo'yicha ajratish
                        String []coordSubParts = coordinate.split(",");
                        doubleCordX = Double.parseDouble(coordSubParts[0]);
                        doubleCordY = Double.parseDouble(coordSubParts[1]);

                    }catch (Exception e){
                        continue;
                    }


                    //pointni polygonni ichidaligini tekshirish
                    try {

                        //uitmPoint ni olish
                        PointGeometry uitmPoint = eg.toPoint(new GeoPoint(doubleCordX, doubleCordY));

                        //agar polygon bo'lsa
                        if (polygon != null){

                            //agar pointslar polygon ichida bo'lsa
                            if (polygon.contains(uitmPoint) ){

                                //faqat isLabel true bo'lsagina chiqariladi
                                if (isLabel){

                                    // Reached only for points inside the polygon when isLabel is
                                    // true. Here isLabel picks the side of the polygon and adds no
                                    // text labels.
                                    if(coordinateUnit == 0){

                                        exportable.addPoint(doubleCordY, doubleCordX, groundHeight,paint);

                                    } else if (coordinateUnit == 1) {

                                        String dmsString = CoordinateFormatter.toUtm(doubleCordX, doubleCordY);

                                        String[] dmsSeparate = dmsString.split(" ");
                                        //regex
                                        String latitude = dmsSeparate[2].replaceAll("[^\\d.]", "");
                                        String longitude = dmsSeparate[3].replaceAll("[^\\d.]", "");

                                        exportable.addPoint(Double.parseDouble(latitude), Double.parseDouble(longitude), groundHeight,paint);

                                    }else {

                                        // Same transform path as exportLayerToUri: longitude
                                        // first, then the first operation from the set.
                                        double[] start = new double[]{ doubleCordY, doubleCordX};
                                        double[] res;
                                        String dms = "NaN NaN";

                                        CoordinateReferenceSystem crs1, crs2;
                                        if (AppSettings3.useCustomPrj) {

                                            crs1 = crsFactory.getCRS("EPSG:4326");
                                            crs2 = crsFactory.createFromPrj(AppSettings3.customPrjText);


                                        } else {

                                            crs1 = crsFactory.getCRS("EPSG:4326");
                                            crs2 = crsFactory.getCRS(AppSettings3.activeCrsCode);

                                        }

                                        Set<CoordinateOperation> ops =
                                                CoordinateOperationFactory.createCoordinateOperations((GeodeticCRS) crs1, (GeodeticCRS) crs2);


                                        if (!ops.isEmpty()) {
                                            CoordinateOperation op = ops.iterator().next();
                                            res = op.transform(start);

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

                                        String[] dmsParts = dms.split(" ");
                                        double doubleCoordinate = Double.parseDouble(dmsParts[0]);
                                        double doubleCoordinate1 = Double.parseDouble(dmsParts[1]);

                                        // Any exception in the containment test, the conversion or
                                        // the parsing drops only this point, through the catch at
                                        // the end of the block.
                                        exportable.addPoint(doubleCoordinate, doubleCoordinate1, groundHeight,paint);

                                    }

                                }

                            }
                            //agar pointslar polygon ichida bo'lmasa
                            else {

                                // Points outside the polygon are exported only when isLabel is
                                // false, so one call never writes both sets.
                                if (!isLabel){

                                    if(coordinateUnit == 0){

                                        exportable.addPoint(doubleCordY, doubleCordX, groundHeight,paint);

                                    } else if (coordinateUnit == 1) {

                                        String dmsString = CoordinateFormatter.toUtm(doubleCordX, doubleCordY);

                                        String[] dmsSeparate = dmsString.split(" ");
                                        //regex
                                        String latitude = dmsSeparate[2].replaceAll("[^\\d.]", "");
                                        String longitude = dmsSeparate[3].replaceAll("[^\\d.]", "");

                                        exportable.addPoint(Double.parseDouble(latitude), Double.parseDouble(longitude), groundHeight,paint);

                                    }else {

                                        // Identical to the inside branch; only the polygon side
                                        // differs.
                                        double[] start = new double[]{doubleCordY, doubleCordX};
                                        double[] res;
                                        String dms = "NaN NaN";

                                        CoordinateReferenceSystem crs1, crs2;
                                        if (AppSettings3.useCustomPrj) {

                                            crs1 = crsFactory.getCRS("EPSG:4326");
                                            crs2 = crsFactory.createFromPrj(AppSettings3.customPrjText);


                                        } else {

                                            crs1 = crsFactory.getCRS("EPSG:4326");
                                            crs2 = crsFactory.getCRS(AppSettings3.activeCrsCode);

                                        }

                                        Set<CoordinateOperation> ops =
                                                CoordinateOperationFactory.createCoordinateOperations((GeodeticCRS) crs1, (GeodeticCRS) crs2);


                                        if (!ops.isEmpty()) {
                                            CoordinateOperation op = ops.iterator().next();
                                            res = op.transform(start);

                                            for (int i = 0; i < res.length; i++) {

                                                if (!AppSettings3.useCustomPrj) {

                                                    if(AppSettings3.activeCrsCode.equals("EPSG:4326")){

                                                        dms = CoordinateFormatter.formatDecimalDegrees(res[0]) + " " + CoordinateFormatter.formatDecimalDegrees(res[1]);

                                                    }else {

                                                        dms = CoordinateFormatter.formatProjected(res[0]) + " " + CoordinateFormatter.formatProjected(res[1]);

                                                    }

                                                } else {

                                                    dms = CoordinateFormatter.formatProjected(res[0]) + " " + CoordinateFormatter.formatProjected(res[1]);
                                                }


                                            }
                                        }

                                        String[] dmsParts = dms.split(" ");
                                        double doubleCoordinate = Double.parseDouble(dmsParts[0]);
                                        double doubleCoordinate1 = Double.parseDouble(dmsParts[1]);

                                        exportable.addPoint(doubleCoordinate, doubleCoordinate1, groundHeight,paint);

                                    }

                                }

                            }

                        }
                    }catch (Exception exception){
                    }

                }
            }
        }

        try {
            String text = featureCollection.buildText();
            OutputStream outputStream;
            outputStream = applicationContext.getContentResolver().openOutputStream(uri);
            PrintStream fileoutfile = new PrintStream(outputStream);
            fileoutfile.print(text);
            fileoutfile.flush();
            fileoutfile.close();

            return true;
        } catch (Exception e){

            return false;

        }
    }

    /**
     * Bitta slojdagi pointlarni eksport qiladi.
     */
    public static boolean exportLayerById(
            int coordinateUnit,
            Context applicationContext,
            Uri uri,
            String idLayer
    ) {
        // coordinat tizimi uchun
        CRSFactory crsFactory = new CRSFactory();
        RegistryManager registryManager = crsFactory.getRegistryManager();
        registryManager.addRegistry(new EPSGRegistry());

        uri.toString();
        FeatureGroupRequest featureCollection = new FeatureGroupRequest((byte) 2);
        GeometryRenderer exportable = featureCollection.renderer;

        //database obyekti yaratiladi
        SurveyDatabaseHelper databaseHelper = new SurveyDatabaseHelper(applicationContext, (byte) 1);

        // Only the points of idLayer are read. An id with no rows gives an empty cursor and an
        // export with no entities.
        Cursor cursos = databaseHelper.getPointsByLayer(idLayer);

        if (cursos.getCount() == 0){

        } else {


            while (cursos.moveToNext()){
                cursos.getString(0);
                String coordinate = cursos.getString(1);
                String pointGroundHeight = cursos.getString(7);
                String pointSymbolColor = cursos.getString(16);
                double groundHeight = 0;
                int pointColor = Color.RED;

                if (pointGroundHeight != null) {

                    try {

                        String[] heightSplit = pointGroundHeight.split(" ");
                        groundHeight = Double.parseDouble(heightSplit[0]);
                    } catch (Exception e) {
                    }
                }

                if (pointSymbolColor != null && !pointSymbolColor.isEmpty() && !pointSymbolColor.equals("null"))
                    try {
                        pointColor = Integer.parseInt(pointSymbolColor);
                    } catch (Exception e) {

                    }

                Paint paint = new Paint();
                paint.setColor(pointColor);

                if(coordinate != null){


                    double doubleCordX, doubleCordY;

                    try {
                        // ',' bo'yicha ajratish
                        String []coordSubParts = coordinate.split(",");
                        doubleCordX = Double.parseDouble(coordSubParts[0]);
                        doubleCordY = Double.parseDouble(coordSubParts[1]);

                    }catch (Exception e){
                        // A coordinate that cannot be split into two numbers skips the row and
                        // leaves the other rows in the export.
                        continue;
                    }


                    try {

                        // The same three branches as exportLayerToUri without labels. Any failure
                        // skips only this point.
                        if(coordinateUnit == 0){


                            exportable.addPoint(doubleCordY, doubleCordX, groundHeight,paint);


                        } else if (coordinateUnit == 1) {

                            String dmsString = CoordinateFormatter.toUtm(doubleCordX, doubleCordY);

                            String[] dmsSeparate = dmsString.split(" ");
                            //regex
                            String latitude = dmsSeparate[2].replaceAll("[^\\d.]", "");
                            String longitude = dmsSeparate[3].replaceAll("[^\\d.]", "");

                            exportable.addPoint(Double.parseDouble(latitude), Double.parseDouble(longitude), groundHeight,paint);

                        }else {

                            double[] start = new double[]{doubleCordY, doubleCordX};
                            double[] res;
                            String dms = "NaN NaN";

                            CoordinateReferenceSystem crs1, crs2;
                            if (AppSettings3.useCustomPrj) {

                                crs1 = crsFactory.getCRS("EPSG:4326");
                                crs2 = crsFactory.createFromPrj(AppSettings3.customPrjText);


                            } else {

                                crs1 = crsFactory.getCRS("EPSG:4326");
                                crs2 = crsFactory.getCRS(AppSettings3.activeCrsCode);

                            }

                            Set<CoordinateOperation> ops =
                                    CoordinateOperationFactory.createCoordinateOperations((GeodeticCRS) crs1, (GeodeticCRS) crs2);


                            if (!ops.isEmpty()) {
                                CoordinateOperation op = ops.iterator().next();
                                res = op.transform(start);

                                for (int i = 0; i < res.length; i++) {

                                    if (!AppSettings3.useCustomPrj) {

                                        if (AppSettings3.activeCrsCode.equals("EPSG:4326")) {

                                            dms = CoordinateFormatter.formatDecimalDegrees(res[0]) + " " + CoordinateFormatter.formatDecimalDegrees(res[1]);

                                        } else {

                                            dms = CoordinateFormatter.formatProjected(res[0]) + " " + CoordinateFormatter.formatProjected(res[1]);

                                        }

                                    } else {

                                        dms = CoordinateFormatter.formatProjected(res[0]) + " " + CoordinateFormatter.formatProjected(res[1]);
                                    }


                                }
                            }

                            String[] dmsParts = dms.split(" ");
                            double doubleCoordinate = Double.parseDouble(dmsParts[0]);
                            double doubleCoordinate1 = Double.parseDouble(dmsParts[1]);

                            exportable.addPoint(doubleCoordinate, doubleCoordinate1, groundHeight,paint);

                        }
                    } catch (Exception e) {
                    }
                }
            }
        }

        try {
            String text = featureCollection.buildText();
            OutputStream outputStream;
            outputStream = applicationContext.getContentResolver().openOutputStream(uri);
            PrintStream fileoutfile = new PrintStream(outputStream);
            fileoutfile.print(text);
            fileoutfile.flush();
            fileoutfile.close();

            return true;
        } catch (Exception e){

            return false;

        }
    }

    static {
        DEFAULT_MODE = 0;
    }

}
