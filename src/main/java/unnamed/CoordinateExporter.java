/*
 * Builds export documents from the survey database and prints their text to an Android content
 * URI. Each export creates an ExportDocument and reads rows through SurveyDatabaseHelper, built
 * with byte 1 for point queries and byte 0 for route, feature and contour queries. It draws
 * markers, labels and polylines on the document's GeometryRenderer, then writes toDxfString
 * through a PrintStream whose checkError gives the result. An int picks the coordinates: 0 keeps
 * the stored numbers, 1 uses CoordinateFormatter.toUtm, and any other value projects from
 * EPSG:4326 through CTS into the target held in the static AppSettings3 fields, which are read
 * again for every vertex. Some exports keep items by whether one stored geometry contains or
 * intersects them.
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
 * Abstract holder for static export and helper routines. exportToUri builds one document from
 * stored survey points and stored geometries, then writes it to a content URI.
 * The exports run in static methods, such as exportShapes, so they need no instance of this
 * abstract class.
 * A stored feature and all stored routes are exported as DXF by exportFeatureDxf and
 * exportRoutesDxf. The int "type" picks the output coordinates: 0 is longitude/latitude, 1 is
 * UTM easting/northing, and any other value is the projection set in AppSettings3.
 * Static export helpers also cover preference writes and contour output to a URI.
 */
public abstract class CoordinateExporter {

    /**
     * Set to 0 by the static initializer at the end of the class. Every export here tests 0 first
     * in its coordinate switch, and that branch keeps the stored numbers with no UTM or CTS
     * conversion.
     */
    public static final int DEFAULT_MODE;


    /**
     * Barcha pointlarni faylga eksport qilish
     */
    public static boolean exportPointsDxf(
            Uri uri,
            Context applicationContext,
            int coordinateUnit,
            boolean isLabel,
            float textHeight

    ) {
        //coordinat tizimi uchun
        CRSFactory crsFactory = new CRSFactory();
        // A new CRSFactory is built on each call. The EPSG registry has to be added before the
        // getCRS calls below, which resolve "EPSG:4326" and AppSettings3.activeCrsCode through it.
        // Only the branch for coordinateUnit values other than 0 and 1 uses the factory.
        RegistryManager registryManager = crsFactory.getRegistryManager();
        registryManager.addRegistry(new EPSGRegistry());

        uri.toString();
        // featureCollection owns the output. Its renderer receives every point marker, and after
        // the loop featureCollection.toDxfString produces the text that is written to uri.
        ExportDocument featureCollection = new ExportDocument();
        GeometryRenderer exportable = featureCollection.renderer;


        //database obyekti yaratiladi
        SurveyDatabaseHelper databaseHelper = new SurveyDatabaseHelper(applicationContext, (byte) 1);

        //Databasedagi barcha pointlarni olish
        Cursor cursos = databaseHelper.queryCoordinates();

        //Agar database bo'sh bo'lsa
        if (cursos.getCount() == 0){

        } else {

            // Each cursor row is one stored point. The loop reads column 0 as the default text, 1
            // as a comma-separated pair, 7 as a height text, 12 as an optional replacement text
            // and 16 as a colour integer. Only a missing or unparsable pair stops a row before its
            // drawing step.
            while (cursos.moveToNext()){
                String point = cursos.getString(0);
                String coordinate = cursos.getString(1);
                String pointGroundHeight = cursos.getString(7);
                String labelText = cursos.getString(12);
                String pointSymbolColor = cursos.getString(16);
                // Per-row defaults. Height 0 and Color.RED stay when their columns are null, empty
                // or the literal "null", or fail to parse, so a bad height or colour never costs
                // the point itself.
                double groundHeight = 0;
                int pointColor = Color.RED;

                if (pointGroundHeight != null){

                    try {

                        // Only the first space-separated token counts. "12.5 m" gives 12.5, while
                        // "m 12.5" fails to parse and the height stays 0.
                        String[] heightSplit = pointGroundHeight.split(" ");
                        groundHeight = Double.parseDouble(heightSplit[0]);

                    }catch (Exception e){
                    }
                }
                // A label column holding the text "null" is treated like an empty one. In both
                // cases the column 0 value stays as the text shown when isLabel is set.
                if (labelText != null && !labelText.isEmpty() && !labelText.equals("null")) {
                    point = labelText;
                }

                // The colour column is read as a signed decimal int, so a packed ARGB value such
                // as "-65536" (opaque red, 0xFFFF0000) parses directly. Hex text like "#FF0000"
                // throws and leaves Color.RED.
                if (pointSymbolColor != null && !pointSymbolColor.isEmpty() && !pointSymbolColor.equals("null"))
                    try {
                        pointColor = Integer.parseInt(pointSymbolColor);
                    } catch (Exception e) {

                    }


                // The marker Paint is built for each row. The label branches build their own Paint
                // with the same colour plus textHeight, so a change to how the colour is chosen
                // has to reach both.
                Paint paint = new Paint();
                paint.setColor(pointColor);

                // A null pair column skips the row with no output, and the height and colour
                // parsed above are dropped.
                if(coordinate != null){

                    double doubleCordX, doubleCordY;
                    try {
                        // ',' bo'yicha ajratish
                        String []coordSubParts = coordinate.split(",");
                        // The pair text splits on commas: the first number becomes doubleCordX and
                        // the second doubleCordY. For "41.3,69.2", doubleCordX is 41.3 and
                        // doubleCordY is 69.2. A single number, an empty part or non-numeric text
                        // throws, and continue drops the row.
                        doubleCordX = Double.parseDouble(coordSubParts[0]);
                        doubleCordY = Double.parseDouble(coordSubParts[1]);

                    }catch (Exception e){
                        continue;
                    }


                    // A coordinateUnit of 0 writes the stored degrees and 1 writes the grid values
                    // from toUtm. Any other value writes coordinates transformed into the
                    // configured CRS.
                    if(coordinateUnit == 0){

                        // Branch 0 writes (doubleCordY, doubleCordX), the second stored number
                        // first. "41.3,69.2" becomes x 69.2, y 41.3, with z the parsed height. The
                        // try drops only this point if the renderer rejects it.
                        try {
                            // With isLabel the row becomes a text entity instead of a point
                            // marker. The label or name string is placed at the same 3D position,
                            // sized by textHeight and styled by createLabelStyle from the same
                            // Paint.
                            if (isLabel) {
                                Paint p = new Paint();
                                p.setColor(pointColor);
                                p.setTextSize(textHeight);
                                Point3D point3D = new Point3D(doubleCordY, doubleCordX, groundHeight);
                                LabelStyle labelstyle = exportable.createLabelStyle(p);
                                LabelFeature lf = new LabelFeature(point, point3D, 0.0f, labelstyle, p);
                                // The label entity goes straight into the renderer's document
                                // rather than through addPoint, so any handling addPoint gives
                                // markers does not run for labels.
                                exportable.document.addEntity(lf);
                            }
                            else
                            exportable.addPoint(doubleCordY, doubleCordX, groundHeight,paint);
                        }catch (Exception e){

                        }

                    } else if (coordinateUnit == 1) {

                        // Branch 1 passes the stored pair to toUtm in stored order (doubleCordX,
                        // doubleCordY), then takes the third and fourth space-separated tokens of
                        // its text as output x and y.
                        try{

                            String dmsString = CoordinateFormatter.toUtm(doubleCordX, doubleCordY);

                            // The split is on single spaces, so if the toUtm text has fewer than
                            // four tokens, index 2 or 3 throws and the catch drops the point.
                            // replaceAll keeps only digits and dots, so "x123.5y" becomes "123.5"
                            // and any sign character is removed.
                            String[] dmsSeparate = dmsString.split(" ");
                            //regex
                            String latitude = dmsSeparate[2].replaceAll("[^\\d.]", "");
                            String longitude = dmsSeparate[3].replaceAll("[^\\d.]", "");
                            if (isLabel) {
                                Paint p = new Paint();
                                p.setColor(pointColor);
                                p.setTextSize(textHeight);
                                // The UTM label is placed at (easting token, northing token,
                                // height), the same position the marker path would use for this
                                // row.
                                Point3D point3D = new Point3D(Double.parseDouble(latitude), Double.parseDouble(longitude), groundHeight);
                                LabelStyle labelstyle = exportable.createLabelStyle(p);
                                LabelFeature lf = new LabelFeature(point, point3D, 0.0f, labelstyle, p);
                                exportable.document.addEntity(lf);
                            }
                            else
                            exportable.addPoint(Double.parseDouble(latitude), Double.parseDouble(longitude), groundHeight,paint);
                        }catch (Exception e){
                        }

                    }else {

                        // Every step of this projected branch sits in one try. A failed CRS
                        // lookup, a target that is not a GeodeticCRS, a transform error or an
                        // unparsable result each drop just this point.
                        try {

                            // The CTS input is {doubleCordY, doubleCordX}, the same
                            // second-then-first order branch 0 writes, so every branch reads the
                            // stored pair the same way.
                            double[] start = new double[]{doubleCordY, doubleCordX};
                            double[] res;
                            // dms starts as "NaN NaN" and is replaced only when an operation
                            // exists and returns values. Otherwise parseDouble turns each "NaN"
                            // into Double.NaN, and the point still reaches addPoint with NaN
                            // coordinates.
                            String dms = "NaN NaN";

                            CoordinateReferenceSystem crs1, crs2;
                            // The source is always EPSG:4326, WGS 84. useCustomPrj picks a CRS
                            // built from the stored PRJ text; otherwise activeCrsCode is looked up
                            // in the EPSG registry added at the start.
                            if (AppSettings3.useCustomPrj) {

                                crs1 = crsFactory.getCRS("EPSG:4326");
                                crs2 = crsFactory.createFromPrj(AppSettings3.customPrjText);


                            } else {

                                crs1 = crsFactory.getCRS("EPSG:4326");
                                crs2 = crsFactory.getCRS(AppSettings3.activeCrsCode);

                            }

                            // createCoordinateOperations returns a Set of candidate operations
                            // between the two systems. Both casts need a GeodeticCRS on each side,
                            // and a failed cast is caught like any other error in this branch.
                            Set<CoordinateOperation> ops =
                                    CoordinateOperationFactory.createCoordinateOperations((GeodeticCRS) crs1, (GeodeticCRS) crs2);


                            if (!ops.isEmpty()) {
                                // Only the first operation the set's iterator yields is applied.
                                // When there are several candidates, the set's iteration order
                                // decides which one that is.
                                CoordinateOperation op = ops.iterator().next();
                                res = op.transform(start);

                                // Each pass writes the same two values, res[0] and res[1], so once
                                // res has any element dms ends as those two formatted numbers. An
                                // empty res leaves "NaN NaN".
                                for (int i = 0; i < res.length; i++) {

                                    if (!AppSettings3.useCustomPrj) {

                                        // Only an activeCrsCode exactly equal to "EPSG:4326" gets
                                        // decimal-degree formatting. A PRJ target always goes
                                        // through formatProjected, whatever system its text
                                        // describes.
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

                            // The formatted text is split and parsed back, so the point keeps only
                            // the precision the formatter wrote. A result with fewer than two
                            // tokens throws, and the point is dropped.
                            String[] dmsParts = dms.split(" ");
                            double doubleCoordinate = Double.parseDouble(dmsParts[0]);
                            double doubleCoordinate1 = Double.parseDouble(dmsParts[1]);
                            // In the projected branch a label uses the same parsed pair a marker
                            // would, so both kinds of output land at the same coordinates.
                            if (isLabel) {
                                Paint p = new Paint();
                                p.setColor(pointColor);
                                p.setTextSize(textHeight);
                                Point3D point3D = new Point3D(doubleCoordinate, doubleCoordinate1, groundHeight);
                                LabelStyle labelstyle = exportable.createLabelStyle(p);
                                LabelFeature lf = new LabelFeature(point, point3D, 0.0f, labelstyle, p);
                                exportable.document.addEntity(lf);
                            }
                            else
                                exportable.addPoint(doubleCoordinate, doubleCoordinate1, groundHeight,paint);
                        }catch (Exception ignored){

                        }

                    }
                }
            }
        }
        // The cursor is closed after every row has been drawn and before the stream opens. An
        // empty table reaches here with an empty document, which is still written.
        cursos.close();

        try {
            // The whole document is rendered to one string before the stream opens, so a failure
            // while rendering returns false without opening the target URI.
            String text = featureCollection.toDxfString();
            OutputStream outputStream;
            // openOutputStream throws FileNotFoundException for a URI that cannot be opened for
            // writing. The catch below reports that as false.
            outputStream = applicationContext.getContentResolver().openOutputStream(uri);
            // PrintStream encodes the string with the default charset and records IOExceptions
            // from print, flush and close instead of throwing them.
            PrintStream fileoutfile = new PrintStream(outputStream);
            fileoutfile.print(text);
            fileoutfile.flush();
            fileoutfile.close();

            // checkError after close reports any error PrintStream recorded during the write, so
            // true means the full text reached the stream with no recorded failure.
            return !fileoutfile.checkError();
        } catch (Exception e){

            // Any exception in the write step lands here as false, including a
            // NullPointerException from the PrintStream constructor when the resolver returns a
            // null stream.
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
        // Registry setup as in exportPointsDxf. Only the branch for coordinateUnit values other
        // than 0 and 1 uses it.
        RegistryManager registryManager = crsFactory.getRegistryManager();
        registryManager.addRegistry(new EPSGRegistry());

        // A GeometryFactory with default precision and SRID. Here it only wraps each stored pair
        // in a JTS Point so the polygon can test it.
        GeometryFactory eg = new GeometryFactory();

        uri.toString();
        // No text labels are built here. isLabel chooses inside or outside points, and every kept
        // point is written as a marker through addPoint.
        ExportDocument featureCollection = new ExportDocument();
        GeometryRenderer exportable = featureCollection.renderer;

        //Polygondagi pointlarni aniqlab olish uchun
        WKTReader wktReader = new WKTReader();
        // polygon stays null when idPolygon has no row or no row's WKT parses. Then no point is
        // written for either value of isLabel, and an empty document is saved.
        Geometry polygon = null;

        //Polygon table obyekti yaratiladi
        SurveyDatabaseHelper surveyPolygon = new SurveyDatabaseHelper(applicationContext, (byte) 0);
        // The polygon is read with a helper built with byte 0. If several rows match, each is
        // parsed in turn and the last one that parses wins.
        Cursor cursor1 = surveyPolygon.queryRoute3dById(idPolygon);

        if(cursor1.getCount() != 0){
            while (cursor1.moveToNext()){
                try {
                    // Column 2 holds the WKT. A row whose text fails to parse is skipped with no
                    // message, and any geometry parsed earlier stays.
                    String polygonText = cursor1.getString(2);
                    polygon = wktReader.read(polygonText);
                }catch (Exception e){
                }
            }
        }
        // The polygon cursor is closed before the point cursor opens, so the two queries never
        // overlap.
        cursor1.close();


        //database obyekti yaratiladi
        SurveyDatabaseHelper databaseHelper = new SurveyDatabaseHelper(applicationContext, (byte) 1);

        //Databasedagi barcha pointlarni olish
        Cursor cursos = databaseHelper.queryCoordinates();

        //Agar database bo'sh bo'lsa
        if (cursos.getCount() == 0){

        } else {

            // Rows come from the full point table. Column 12 is not read, so no label text affects
            // this export.
            while (cursos.moveToNext()){
                cursos.getString(0);
                String coordinate = cursos.getString(1);
                String pointGroundHeight = cursos.getString(7);
                String pointSymbolColor = cursos.getString(16);
                // Height 0 and Color.RED remain whenever the height or colour text is missing or
                // unparsable.
                double groundHeight = 0;
                int pointColor = Color.RED;

                if (pointGroundHeight != null) {

                    try {

                        // The first space-separated token of column 7 becomes the z value: "7.25
                        // m" gives 7.25.
                        String[] heightSplit = pointGroundHeight.split(" ");
                        groundHeight = Double.parseDouble(heightSplit[0]);
                    } catch (Exception e) {
                    }
                }

                // A colour column that is empty or equals "null" keeps red. Any other text must be
                // a signed decimal int.
                if (pointSymbolColor != null && !pointSymbolColor.isEmpty() && !pointSymbolColor.equals("null"))
                    try {
                        pointColor = Integer.parseInt(pointSymbolColor);
                    } catch (Exception e) {

                    }

                // The same Paint colours the marker on either side of the polygon.
                Paint paint = new Paint();
                paint.setColor(pointColor);

                // Rows with a null pair produce nothing.
                if(coordinate != null){


                    double doubleCordX, doubleCordY;

                    try {
                        // ',' bo'yicha ajratish
                        String []coordSubParts = coordinate.split(",");
                        // The first number goes to doubleCordX and the second to doubleCordY. A
                        // pair that does not split into two numbers is skipped by the continue
                        // below.
                        doubleCordX = Double.parseDouble(coordSubParts[0]);
                        doubleCordY = Double.parseDouble(coordSubParts[1]);

                    }catch (Exception e){
                        continue;
                    }


                    //pointni polygonni ichidaligini tekshirish
                    try {

                        //uitmPoint ni olish
                        Point uitmPoint = eg.createPoint(new Coordinate(doubleCordX, doubleCordY));

                        //agar polygon bo'lsa
                        if (polygon != null){

                            //agar pointslar polygon ichida bo'lsa
                            if (polygon.contains(uitmPoint) ){

                                //faqat isLabel true bo'lsagina chiqariladi
                                if (isLabel){

                                    // Reached only for points strictly inside the polygon when
                                    // isLabel is true. The test point is (doubleCordX,
                                    // doubleCordY), first then second stored number. JTS contains
                                    // is false for a point lying exactly on the boundary, so such
                                    // a point goes to the outside branch.
                                    if(coordinateUnit == 0){

                                        // An inside point in geographic output is (second, first,
                                        // height), the same order as exportPointsDxf branch 0.
                                        exportable.addPoint(doubleCordY, doubleCordX, groundHeight,paint);

                                    } else if (coordinateUnit == 1) {

                                        // This UTM step has no try of its own. A failure reaches
                                        // the catch around the containment test and drops only
                                        // this point.
                                        String dmsString = CoordinateFormatter.toUtm(doubleCordX, doubleCordY);

                                        String[] dmsSeparate = dmsString.split(" ");
                                        //regex
                                        String latitude = dmsSeparate[2].replaceAll("[^\\d.]", "");
                                        String longitude = dmsSeparate[3].replaceAll("[^\\d.]", "");

                                        // The cleaned third and fourth tokens become x and y.
                                        // Letters in a token are removed, and only digits and dots
                                        // are parsed.
                                        exportable.addPoint(Double.parseDouble(latitude), Double.parseDouble(longitude), groundHeight,paint);

                                    }else {

                                        // Same transform path as exportPointsDxf: longitude
                                        // first, then the first operation from the set.
                                        double[] start = new double[]{ doubleCordY, doubleCordX};
                                        // res is read only inside the branch where an operation
                                        // exists, so it needs no initial value.
                                        double[] res;
                                        // A missing operation leaves this text, and the point
                                        // below is still added with NaN coordinates.
                                        String dms = "NaN NaN";

                                        CoordinateReferenceSystem crs1, crs2;
                                        // The target is resolved again for each point from
                                        // AppSettings3, so the static settings in force when a
                                        // point is processed decide its projection.
                                        if (AppSettings3.useCustomPrj) {

                                            crs1 = crsFactory.getCRS("EPSG:4326");
                                            crs2 = crsFactory.createFromPrj(AppSettings3.customPrjText);


                                        } else {

                                            crs1 = crsFactory.getCRS("EPSG:4326");
                                            crs2 = crsFactory.getCRS(AppSettings3.activeCrsCode);

                                        }

                                        // The GeodeticCRS casts throw for other CRS kinds. The
                                        // exception reaches the catch at the end of the
                                        // containment try and drops the point.
                                        Set<CoordinateOperation> ops =
                                                CoordinateOperationFactory.createCoordinateOperations((GeodeticCRS) crs1, (GeodeticCRS) crs2);


                                        if (!ops.isEmpty()) {
                                            // Only the first candidate operation is applied; the
                                            // rest are ignored.
                                            CoordinateOperation op = ops.iterator().next();
                                            res = op.transform(start);

                                            // Each iteration formats res[0] and res[1] again, so
                                            // the result is the same as one formatting pass
                                            // whenever res is non-empty.
                                            for (int i=0; i<res.length; i++) {

                                                if (!AppSettings3.useCustomPrj) {

                                                    // Decimal degrees only for the exact code
                                                    // "EPSG:4326" with no PRJ override; everything else
                                                    // uses formatProjected.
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

                                        // Parsed back from text. "NaN NaN" parses to two NaN
                                        // values instead of throwing.
                                        String[] dmsParts = dms.split(" ");
                                        double doubleCoordinate = Double.parseDouble(dmsParts[0]);
                                        double doubleCoordinate1 = Double.parseDouble(dmsParts[1]);

                                        // The projected inside point is added with the parsed pair
                                        // and the row's height.
                                        exportable.addPoint(doubleCoordinate, doubleCoordinate1, groundHeight,paint);

                                    }

                                }

                            }
                            //agar pointslar polygon ichida bo'lmasa
                            else {

                                // The outside branch runs only when isLabel is false and writes
                                // each point the polygon does not contain. When isLabel is true
                                // these points are skipped.
                                if (!isLabel){

                                    // Geographic output for outside points, in the same (second,
                                    // first) order as inside points.
                                    if(coordinateUnit == 0){

                                        exportable.addPoint(doubleCordY, doubleCordX, groundHeight,paint);

                                    } else if (coordinateUnit == 1) {

                                        // UTM for outside points: tokens 2 and 3, once cleaned,
                                        // become x and y.
                                        String dmsString = CoordinateFormatter.toUtm(doubleCordX, doubleCordY);

                                        String[] dmsSeparate = dmsString.split(" ");
                                        //regex
                                        String latitude = dmsSeparate[2].replaceAll("[^\\d.]", "");
                                        String longitude = dmsSeparate[3].replaceAll("[^\\d.]", "");

                                        exportable.addPoint(Double.parseDouble(latitude), Double.parseDouble(longitude), groundHeight,paint);

                                    }else {

                                        // Input order {second, first} again, identical to the
                                        // inside branch.
                                        double[] start = new double[]{doubleCordY, doubleCordX};
                                        double[] res;
                                        String dms = "NaN NaN";

                                        CoordinateReferenceSystem crs1, crs2;
                                        // The same PRJ-or-code choice as the inside branch, made
                                        // again for each point.
                                        if (AppSettings3.useCustomPrj) {

                                            crs1 = crsFactory.getCRS("EPSG:4326");
                                            crs2 = crsFactory.createFromPrj(AppSettings3.customPrjText);


                                        } else {

                                            crs1 = crsFactory.getCRS("EPSG:4326");
                                            crs2 = crsFactory.getCRS(AppSettings3.activeCrsCode);

                                        }

                                        // The casts and operation set match those for inside
                                        // points.
                                        Set<CoordinateOperation> ops =
                                                CoordinateOperationFactory.createCoordinateOperations((GeodeticCRS) crs1, (GeodeticCRS) crs2);


                                        if (!ops.isEmpty()) {
                                            // Only the first candidate operation is applied.
                                            CoordinateOperation op = ops.iterator().next();
                                            res = op.transform(start);

                                            for (int i = 0; i < res.length; i++) {

                                                if (!AppSettings3.useCustomPrj) {

                                                    // The exact EPSG:4326 code is formatted in degrees;
                                                    // other codes and PRJ targets get projected text.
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

                                        // A formatted pair that does not give two numbers throws
                                        // to the containment catch, and the point is lost.
                                        String[] dmsParts = dms.split(" ");
                                        double doubleCoordinate = Double.parseDouble(dmsParts[0]);
                                        double doubleCoordinate1 = Double.parseDouble(dmsParts[1]);

                                        // The outside point is added with the parsed pair and its
                                        // height.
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
        // The point cursor is closed after the loop; the polygon cursor was closed before the loop
        // began.
        cursos.close();

        try {
            // Rendering before the stream opens keeps a render failure from opening the target at
            // all.
            String text = featureCollection.toDxfString();
            OutputStream outputStream;
            outputStream = applicationContext.getContentResolver().openOutputStream(uri);
            PrintStream fileoutfile = new PrintStream(outputStream);
            fileoutfile.print(text);
            fileoutfile.flush();
            fileoutfile.close();

            // The result reflects only the write step. How many points passed the filter does not
            // affect it, and with no kept points an empty document is still written.
            return !fileoutfile.checkError();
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
        // The registry is needed only when coordinateUnit selects a configured projection.
        RegistryManager registryManager = crsFactory.getRegistryManager();
        registryManager.addRegistry(new EPSGRegistry());

        uri.toString();
        // One document receives the markers of every row the id query returns.
        ExportDocument featureCollection = new ExportDocument();
        GeometryRenderer exportable = featureCollection.renderer;

        //database obyekti yaratiladi
        SurveyDatabaseHelper databaseHelper = new SurveyDatabaseHelper(applicationContext, (byte) 1);

        // Only the point whose id is idLayer is read. An id with no rows gives an empty cursor and an
        // export with no entities.
        Cursor cursos = databaseHelper.queryCoordinateById(idLayer);

        // An empty cursor skips the loop, and the empty document is still written to uri.
        if (cursos.getCount() == 0){

        } else {


            // The loop handles several rows for the id as well as one; each becomes its own
            // marker.
            while (cursos.moveToNext()){
                cursos.getString(0);
                String coordinate = cursos.getString(1);
                String pointGroundHeight = cursos.getString(7);
                // Columns 7 and 16 give height and colour; label text in column 12 is not used.
                String pointSymbolColor = cursos.getString(16);
                double groundHeight = 0;
                // Red and a height of 0 are the fallbacks.
                int pointColor = Color.RED;

                if (pointGroundHeight != null) {

                    try {

                        // First token only, and no unit is applied: "3.0 ft" gives 3.0.
                        String[] heightSplit = pointGroundHeight.split(" ");
                        groundHeight = Double.parseDouble(heightSplit[0]);
                    } catch (Exception e) {
                    }
                }

                // The colour text must parse as an int; "null", empty or non-numeric text keeps
                // red.
                if (pointSymbolColor != null && !pointSymbolColor.isEmpty() && !pointSymbolColor.equals("null"))
                    try {
                        pointColor = Integer.parseInt(pointSymbolColor);
                    } catch (Exception e) {

                    }

                Paint paint = new Paint();
                paint.setColor(pointColor);

                // A row with no pair adds nothing.
                if(coordinate != null){


                    double doubleCordX, doubleCordY;

                    try {
                        // ',' bo'yicha ajratish
                        String []coordSubParts = coordinate.split(",");
                        // The first number goes to doubleCordX and the second to doubleCordY.
                        doubleCordX = Double.parseDouble(coordSubParts[0]);
                        doubleCordY = Double.parseDouble(coordSubParts[1]);

                    }catch (Exception e){
                        // An unparsable pair skips the row.
                        continue;
                    }


                    try {

                        // The same three branches as exportPointsDxf without labels. Any failure
                        // skips only this point.
                        if(coordinateUnit == 0){


                            // Geographic output in (second, first, height) order.
                            exportable.addPoint(doubleCordY, doubleCordX, groundHeight,paint);


                        } else if (coordinateUnit == 1) {

                            // UTM through toUtm(first, second); x and y are the cleaned third and
                            // fourth tokens.
                            String dmsString = CoordinateFormatter.toUtm(doubleCordX, doubleCordY);

                            String[] dmsSeparate = dmsString.split(" ");
                            //regex
                            String latitude = dmsSeparate[2].replaceAll("[^\\d.]", "");
                            String longitude = dmsSeparate[3].replaceAll("[^\\d.]", "");

                            exportable.addPoint(Double.parseDouble(latitude), Double.parseDouble(longitude), groundHeight,paint);

                        }else {

                            // The projection input is {second, first}.
                            double[] start = new double[]{doubleCordY, doubleCordX};
                            double[] res;
                            // Used when no operation applies. It parses to NaN and does not throw.
                            String dms = "NaN NaN";

                            CoordinateReferenceSystem crs1, crs2;
                            // PRJ text or EPSG code, chosen again for each point.
                            if (AppSettings3.useCustomPrj) {

                                crs1 = crsFactory.getCRS("EPSG:4326");
                                crs2 = crsFactory.createFromPrj(AppSettings3.customPrjText);


                            } else {

                                crs1 = crsFactory.getCRS("EPSG:4326");
                                crs2 = crsFactory.getCRS(AppSettings3.activeCrsCode);

                            }

                            // The operation set runs from WGS 84 to the target. A non-geodetic CRS
                            // makes the cast throw, and the point is skipped.
                            Set<CoordinateOperation> ops =
                                    CoordinateOperationFactory.createCoordinateOperations((GeodeticCRS) crs1, (GeodeticCRS) crs2);


                            if (!ops.isEmpty()) {
                                // Only the first candidate operation is used.
                                CoordinateOperation op = ops.iterator().next();
                                res = op.transform(start);

                                for (int i = 0; i < res.length; i++) {

                                    if (!AppSettings3.useCustomPrj) {

                                        // Degree formatting only for the exact "EPSG:4326" code.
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

                            // The text round trip limits precision to what the formatter writes.
                            String[] dmsParts = dms.split(" ");
                            double doubleCoordinate = Double.parseDouble(dmsParts[0]);
                            double doubleCoordinate1 = Double.parseDouble(dmsParts[1]);

                            // The projected marker is added with the row's height.
                            exportable.addPoint(doubleCoordinate, doubleCoordinate1, groundHeight,paint);

                        }
                    } catch (Exception e) {
                    }
                }
            }
        }
        // The cursor is closed before the write.
        cursos.close();

        try {
            // Rendered before the stream opens, so a render failure never opens uri.
            String text = featureCollection.toDxfString();
            OutputStream outputStream;
            outputStream = applicationContext.getContentResolver().openOutputStream(uri);
            PrintStream fileoutfile = new PrintStream(outputStream);
            fileoutfile.print(text);
            fileoutfile.flush();
            fileoutfile.close();

            // true when the stream recorded no error.
            return !fileoutfile.checkError();
        } catch (Exception e){

            return false;

        }
    }


     /**
      * Draws every stored feature row as polylines in the chosen mode and writes the document to
      * uri. A polygon with holes gives a closed shell plus one closed line per hole, any other
      * polygon gives one closed line, and any other geometry gives one open line. Colour comes
      * from column 5 as alpha,red,green,blue.
      */
     public static boolean exportLayers(Uri uri, Context context, int mode) {

        // Declared once and reassigned at every projected vertex, shared by all three ring loops
        // below.
        CoordinateReferenceSystem sourceCRS;
        CoordinateReferenceSystem targetCRS;

        // Registry for the EPSG lookups of the projected mode.
        CRSFactory crsFactory = new CRSFactory();
        RegistryManager registryManager = crsFactory.getRegistryManager();
        registryManager.addRegistry(new EPSGRegistry());


        uri.toString();


        // s is the document and featureGroupRequest its renderer. Every polyline goes to the
        // renderer, and s produces the final text.
        ExportDocument s = new ExportDocument();
        GeometryRenderer featureGroupRequest = s.renderer;
        // One reader parses the WKT of every row.
        WKTReader readWKT = new WKTReader();
        // Built with byte 0, like the other feature exports.
        SurveyDatabaseHelper db = new SurveyDatabaseHelper(context, (byte) 0);

        // All stored features, with no route or containment filter.
        Cursor cursor = db.queryRoute3dFeatures();
        if(cursor.getCount()!=0) {
            while(cursor.moveToNext()) {
                // Column 2 is WKT and column 5 the colour.
                String wktStr = cursor.getString(2);
                String colorStr = cursor.getString(5);

                // The defaults give half-transparent red: Color.argb(128,255,0,0) packs to
                // 0x80FF0000.
                int alpha1=128, red=255, green=0, blue=0;
                // Parse color from DB
                if(colorStr!=null) {
                    try {
                        String colSpl = colorStr;
                        // A text with fewer than four parts throws at the missing index, and the
                        // catch restores all four defaults. So "255,0,0" keeps half-transparent
                        // red, not a partial mix.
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

                // A stored "255,0,128,0" gives opaque green here, 0xFF008000.
                int color = Color.argb(alpha, r, gr, bl);

              // One Paint is shared by the shell and every hole of the row.
              Paint linePaint = new Paint();
              linePaint.setColor(color);


                // One try covers the row. An exception not caught at the vertex level drops the
                // rest of the row, while polylines already added for it stay in the document.
                try {

                    // An unreadable WKT throws here and the row is skipped.
                    Geometry gm = readWKT.read(wktStr);
                    Coordinate[] linePoints;

                    // If polygon
                    if (gm.getGeometryType().equalsIgnoreCase("Polygon")) {
                        // The cast relies on the type-name test just above.
                        Polygon region = (Polygon) gm;

                        // If polygon with inner rings
                        int innerRings = region.getNumInteriorRing();
                        // With holes, the shell is drawn from the exterior ring alone and each
                        // hole separately afterwards. Without holes, the polygon's coordinates
                        // already form the shell.
                        if (innerRings > 0) {
                            Vector<Point3D> temp = new Vector<Point3D>();
                            // Each exterior vertex is converted in the chosen mode and appended in
                            // ring order, the closing vertex included.
                            for (Coordinate i: region.getExteriorRing().getCoordinates()){
                                double altitude = 0;
                                // A 2D WKT gives a NaN z, and such vertices get altitude 0.
                                if(!Double.isNaN(i.z)) {
                                    altitude = i.z;
                                }
                                // Mode 0 keeps raw y and x (longitude first), mode 1 goes through grid text, and any
                                // other value transforms to the configured CRS.
                                if(mode==0) {
                                    // Mode 0 is (y, x, z): a WKT vertex "69.2 41.3" becomes
                                    // Point3D(41.3, 69.2, z).
                                    temp.add(new Point3D(i.y, i.x, altitude));
                                }
                                else if(mode==1) {
                                    // Mode 1 passes (x, y) to toUtm and reads the cleaned third
                                    // and fourth tokens. There is no vertex-level try, so a
                                    // failure drops the whole row.
                                    String geometry = CoordinateFormatter.toUtm(i.x, i.y);
                                    String[] gmString = geometry.split(" ");
                                    Double latitude = Double.parseDouble(gmString[2].replaceAll("[^\\d.]", ""));
                                    Double longitude = Double.parseDouble(gmString[3].replaceAll("[^\\d.]", ""));
                                    temp.add(new Point3D(latitude, longitude, altitude));
                                }
                                else {
                                    // Starts as NaN text and changes only if an operation is found
                                    // and returns values.
                                    String geometry = "NaN" + " " + "NaN";

                                        // The transform input is {y, x}, the same order mode 0
                                        // writes.
                                        double[] transe = {i.y, i.x};

                                        // Transformation of coordinates from one CRS to another.
                                        String targetprj = AppSettings3.activeCrsCode;

                                        // The source is fixed at EPSG:4326 and the target comes
                                        // from the PRJ text or activeCrsCode. A failed lookup is
                                        // not caught per vertex and drops the row.
                                        if(AppSettings3.useCustomPrj) {
                                            sourceCRS = crsFactory.getCRS("EPSG:4326");
                                            targetCRS = crsFactory.createFromPrj(AppSettings3.customPrjText);
                                        } else {
                                            sourceCRS = crsFactory.getCRS("EPSG:4326");
                                            targetCRS = crsFactory.getCRS(targetprj);
                                        }

                                        // The Set and Iterator are raw, so the element is cast to
                                        // CoordinateOperation. The GeodeticCRS casts throw for
                                        // other CRS kinds.
                                        Set ops = CoordinateOperationFactory.createCoordinateOperations((GeodeticCRS) sourceCRS, (GeodeticCRS) targetCRS);
                                        if (!ops.isEmpty()) {
                                            Iterator it = ops.iterator();
                                            if (it.hasNext()) {
                                                // Only the first operation of the set is used.
                                                CoordinateOperation op = (CoordinateOperation) it.next();
                                                double[] resTmp = op.transform(transe);
                                                // Reset before the loop, so an empty result array
                                                // leaves "NaN NaN".
                                                geometry = "NaN" + " " + "NaN";
                                                for (int j = 0; j < resTmp.length; j++) {
                                                    // Each pass rewrites the text from resTmp[0] and
                                                    // resTmp[1]. A PRJ target always uses
                                                    // formatProjected.
                                                    if (AppSettings3.useCustomPrj) {
                                                        geometry = CoordinateFormatter.formatProjected(resTmp[0]) + " " + CoordinateFormatter.formatProjected(resTmp[1]);
                                                    } else {
                                                        // Degree formatting only when the code string equals
                                                        // "EPSG:4326" exactly.
                                                        if (targetprj.equals("EPSG:4326")) {
                                                            geometry = CoordinateFormatter.formatDecimalDegrees(resTmp[0]) + " " + CoordinateFormatter.formatDecimalDegrees(resTmp[1]);
                                                        } else {
                                                            geometry = CoordinateFormatter.formatProjected(resTmp[0]) + " " + CoordinateFormatter.formatProjected(resTmp[1]);
                                                        }
                                                    }
                                                }
                                            }
                                        } else {
                                            // With no operation, the NaN text is parsed below into
                                            // a NaN vertex, which is kept.
                                            geometry = "NaN" + " " + "NaN";
                                        }


                                    // A point whose converted text cannot be parsed is left out
                                    try {
                                        // The parse sits in its own try, so only this vertex is
                                        // lost when the text does not give two numbers; "NaN"
                                        // itself parses.
                                        String[] gmString = geometry.split(" ");
                                        Double latitude = Double.parseDouble(gmString[0]);
                                        Double longitude = Double.parseDouble(gmString[1]);
                                        temp.add(new Point3D(latitude,longitude, altitude));
                                    } catch (Exception ex) {
                                    }
                                }
                            }
                            // The shell is written closed. temp.size() counts only the vertices
                            // that survived, so the count matches the list.
                            featureGroupRequest.addPolyline(temp.size(), temp, true, linePaint);

                        // If polygon without inner rings
                        } else {
                            // For a Polygon without holes, getCoordinates returns the exterior
                            // ring's vertices.
                            linePoints = gm.getCoordinates();

                            // The same per-vertex conversion as the shell loop above.
                            Vector<Point3D> temp = new Vector<Point3D>();
                            for (Coordinate i: linePoints){
                                double altitude = 0;
                                if(!Double.isNaN(i.z)) {
                                    altitude = i.z;
                                }
                                // Mode 0 keeps the (y, x, z) order.
                                if(mode==0) {
                                    temp.add(new Point3D(i.y, i.x, altitude));
                                }
                                else if(mode==1) {
                                    // A mode 1 failure drops the row, as for the shell.
                                    String geometry = CoordinateFormatter.toUtm(i.x, i.y);
                                    String[] gmString = geometry.split(" ");
                                    Double latitude = Double.parseDouble(gmString[2].replaceAll("[^\\d.]", ""));
                                    Double longitude = Double.parseDouble(gmString[3].replaceAll("[^\\d.]", ""));
                                    temp.add(new Point3D(latitude, longitude, altitude));
                                }
                                else {
                                    String geometry = "NaN" + " " + "NaN";

                                    // The input order is {y, x} again.
                                    double[] transe = {i.y, i.x};

                                    // Transformation of coordinates from one CRS to another.
                                    String targetprj = AppSettings3.activeCrsCode;

                                    // The CRS is resolved for each vertex from the static
                                    // settings.
                                    if(AppSettings3.useCustomPrj) {
                                        sourceCRS = crsFactory.getCRS("EPSG:4326");
                                        targetCRS = crsFactory.createFromPrj(AppSettings3.customPrjText);
                                    } else {
                                        sourceCRS = crsFactory.getCRS("EPSG:4326");
                                        targetCRS = crsFactory.getCRS(targetprj);
                                    }

                                    // The first operation of the set is used, with the same casts
                                    // as above.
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
                                                    // Exact-code test for degree output.
                                                    if (targetprj.equals("EPSG:4326")) {
                                                        geometry = CoordinateFormatter.formatDecimalDegrees(resTmp[0]) + " " + CoordinateFormatter.formatDecimalDegrees(resTmp[1]);
                                                    } else {
                                                        geometry = CoordinateFormatter.formatProjected(resTmp[0]) + " " + CoordinateFormatter.formatProjected(resTmp[1]);
                                                    }
                                                }
                                            }
                                        }
                                    } else {
                                        // NaN fallback when the set is empty.
                                        geometry = "NaN" + " " + "NaN";
                                    }


                                    // A point whose converted text cannot be parsed is left out
                                    try {
                                        // The vertex is kept only if both tokens parse.
                                        String[] gmString = geometry.split(" ");
                                        Double latitude = Double.parseDouble(gmString[0]);
                                        Double longitude = Double.parseDouble(gmString[1]);
                                        temp.add(new Point3D(latitude, longitude, altitude));
                                    } catch (Exception ex) {
                                    }
                                }
                            }

                            // The hole-free polygon is written closed.
                            featureGroupRequest.addPolyline(temp.size(), temp, true, linePaint);
                        }

                        // If polygon with inner rings (each inner ring as its own shape)
                        for (int j = 0; j < innerRings; j++) {
                            // innerRings is 0 in the hole-free branch, so this loop adds lines
                            // only for polygons with holes: one closed polyline per interior ring,
                            // after the shell.
                            linePoints = region.getInteriorRingN(j).getCoordinates();
                            // Converting each point of the ring
                            Vector<Point3D> temp = new Vector<Point3D>();
                            // Hole vertices use the same three modes as the shell.
                            for (Coordinate i: linePoints){
                                double altitude = 0;
                                if(!Double.isNaN(i.z)) {
                                    altitude = i.z;
                                }
                                if(mode==0) {
                                    temp.add(new Point3D(i.y, i.x, altitude));
                                }
                                else if(mode==1) {
                                    // A mode 1 failure here drops the remaining holes of this row.
                                    String geometry = CoordinateFormatter.toUtm(i.x, i.y);
                                    String[] gmString = geometry.split(" ");
                                    Double latitude = Double.parseDouble(gmString[2].replaceAll("[^\\d.]", ""));
                                    Double longitude = Double.parseDouble(gmString[3].replaceAll("[^\\d.]", ""));
                                    temp.add(new Point3D(latitude, longitude, altitude));
                                }
                                else {

                                    String geometry = "NaN" + " " + "NaN";

                                    // {y, x} transform input for the hole vertex.
                                    double[] transe = {i.y, i.x};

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
                                            // j2 is needed because j already counts the holes in
                                            // the enclosing loop.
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
                                        // The NaN fallback applies to hole vertices as well.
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
                            // Each hole is its own closed polyline with the row's Paint.
                            featureGroupRequest.addPolyline(temp.size(), temp, true, linePaint);
                        }
                    // Any other geometry as an open line
                    } else {
                        // Every type other than Polygon lands here. getCoordinates flattens all
                        // parts, so a multi-part geometry becomes one line through every vertex in
                        // order, and a Point becomes a one-vertex line.
                        linePoints = gm.getCoordinates();

                        Vector<Point3D> temp = new Vector<Point3D>();
                        for (Coordinate i: linePoints){
                            // A missing z becomes 0.
                            double altitude = 0;
                            if(!Double.isNaN(i.z)) {
                                altitude = i.z;
                            }
                            // Mode 0 writes (y, x, z).
                            if(mode==0) {
                                temp.add(new Point3D(i.y, i.x, altitude));
                            }
                            else if(mode==1) {
                                // Mode 1 goes through toUtm(x, y), with no vertex-level try.
                                String geometry = CoordinateFormatter.toUtm(i.x, i.y);
                                String[] gmString = geometry.split(" ");
                                Double latitude = Double.parseDouble(gmString[2].replaceAll("[^\\d.]", ""));
                                Double longitude = Double.parseDouble(gmString[3].replaceAll("[^\\d.]", ""));
                                temp.add(new Point3D(latitude, longitude, altitude));
                            }
                            else {
                                String geometry = "NaN" + " " + "NaN";

                                // The input order is {y, x}.
                                double[] transe = {i.y, i.x};

                                // Transformation of coordinates from one CRS to another.
                                String targetprj = AppSettings3.activeCrsCode;

                                if(AppSettings3.useCustomPrj) {
                                    sourceCRS = crsFactory.getCRS("EPSG:4326");
                                    targetCRS = crsFactory.createFromPrj(AppSettings3.customPrjText);
                                } else {
                                    sourceCRS = crsFactory.getCRS("EPSG:4326");
                                    targetCRS = crsFactory.getCRS(targetprj);
                                }

                                // The operation set is built as for polygons.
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
                                    // Per-vertex parse; only this vertex is lost if it fails.
                                    String[] gmString = geometry.split(" ");
                                    Double latitude = Double.parseDouble(gmString[0]);
                                    Double longitude = Double.parseDouble(gmString[1]);
                                    temp.add(new Point3D(latitude, longitude, altitude));
                                } catch (Exception ex) {
                                }
                            }
                        }
                        // Open polyline: false is passed where polygon rings pass true.
                        featureGroupRequest.addPolyline(temp.size(), temp, false, linePaint);
                    }
                } catch (Exception ex) {
                    // Rows that cannot be converted are skipped
                }
            }

        }
        // Closed after every row has been handled.
        cursor.close();

     try {
         // Rendered first; an exception here returns false.
         String content = s.toDxfString();
         OutputStream os = context.getContentResolver().openOutputStream(uri);
         PrintStream ps = new PrintStream(os);
         ps.print(content);
         ps.flush();
         ps.close();
         // true when PrintStream recorded no error.
         return !ps.checkError();
     } catch (Exception ex) {
         return false;
     }
}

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
        // EPSG registry for the projected mode.
        RegistryManager registryManager = crsFactory.getRegistryManager();
        registryManager.addRegistry(new EPSGRegistry());

        uri.toString();

        // Lines go to the renderer, and the final text comes from document.
        ExportDocument document = new ExportDocument();
        GeometryRenderer renderer = (GeometryRenderer) document.renderer;

        // One reader serves the route WKT and every feature.
        WKTReader reader = new WKTReader();

        SurveyDatabaseHelper db = new SurveyDatabaseHelper(context, (byte) 0);

        // Stays null if routeId has no row or no row parses. The feature loop then skips every
        // feature, and an empty document is written.
        Geometry routeGeometry = null;

        // Query the cursor to get the route geometry
        Cursor cursor = db.queryRoute3dById(routeId);
        // When several rows match, the last one that parses becomes the route.
        int numOfRows = cursor.getCount();

        if (numOfRows != 0) {
            while (cursor.moveToNext()) {
                try {
                    // Column 2 holds the route WKT.
                    routeGeometry = reader.read(cursor.getString(2));
                } catch (Exception e) {
                    // Keep the last geometry that could be parsed
                }
            }
        }
        // The route cursor is closed before the feature query starts.
        cursor.close();

        // Query the cursor to get the features
        Cursor cursor2 = db.queryRoute3dFeatures();
        // All feature rows, including the route's own row.
        int numOfRows2 = cursor2.getCount();

        if (numOfRows2 != 0) {
            while (cursor2.moveToNext()) {

                // Column 0 is the id compared with routeId.
                String id = cursor2.getString(0);

                String name = cursor2.getString(1);

                // Column 2 is the feature WKT.
                String recordedWkt = cursor2.getString(2);

                // If the color is missing or invalid, default to semi-transparent red
                int alpha = 128;
                int red = 255;
                int green = 0;
                int blue = 0;

                // Column 5 holds alpha,red,green,blue, and all four parts are needed.
                String recordedColor = cursor2.getString(5);
                if (recordedColor != null) {
                    try {
                        // Three parts or a non-number throws, and every channel goes back to its
                        // default, so "255,0,0" still gives half-transparent red.
                        String[] values = recordedColor.split(",");
                        alpha = Integer.parseInt(values[0]);
                        red = Integer.parseInt(values[1]);
                        green = Integer.parseInt(values[2]);
                        blue = Integer.parseInt(values[3]);
                    } catch (Exception exception) {
                        alpha = 128;
                        red = 255;
                        green = 0;
                        blue = 0;
                    }
                }

                // The defaults pack to 0x80FF0000; a stored "255,0,0,255" gives opaque blue,
                // 0xFF0000FF.
                int argb = Color.argb(alpha, red, green, blue);

                // Shared by the line, shell and holes of this row.
                Paint linePaint = new Paint();
                linePaint.setColor(argb);

                Geometry geometry;
                boolean intersects;

                // The feature is parsed before the route checks, so an unreadable WKT is skipped
                // the same way as a route match.
                try {
                    geometry = reader.read(recordedWkt);

                    // The route itself and features without a route are skipped
                    if (Objects.equals(routeId, id) || routeGeometry == null) {
                        // Objects.equals handles a null id or a null routeId without throwing.
                        continue;
                    }

                    // Calculate intersection between current geometry and the route geometry
                    intersects = routeGeometry.intersects(geometry);
                } catch (Exception e) {
                    continue;
                }

                // autoColor also chooses which features are kept: true exports only features that
                // intersect the route, and false only those that do not. The colour always comes
                // from the row itself.
                if (intersects) {

                    if (autoColor) {

                        // A failure anywhere drops the rest of this feature, while lines already
                        // added stay.
                        try {

                            // The type name decides the polygon path; MultiPolygon and other types
                            // take the single-line path.
                            boolean isPolygon = geometry.getGeometryType().equalsIgnoreCase("Polygon");

                            // Non-polygons count as having no holes.
                            int numLinearRings = isPolygon ? ((Polygon) geometry).getNumInteriorRing() : 0;

                            // No holes: one polyline from all coordinates, closed only when the
                            // geometry is a polygon.
                            if (numLinearRings <= 0) {

                                // Lines and other geometries are drawn open, polygons without rings closed
                                Vector<Point3D> vector = new Vector<>();

                                // getCoordinates flattens every part in order.
                                Coordinate[] lineCoords = geometry.getCoordinates();

                                for (Coordinate p : lineCoords) {

                                    // A NaN z from 2D WKT becomes 0.
                                    double altitude = p.z;

                                    if (Double.isNaN(altitude)) {
                                        altitude = 0.0;
                                    }

                                    // Mode 0 writes (y, x, z).
                                    if (mode == 0) {

                                        // WGS84
                                        vector.add(new Point3D(p.y, p.x, altitude));

                                    } else if (mode == 1) {

                                        // The numbers are the third and fourth parts of the formatted pair
                                        String output = CoordinateFormatter.toUtm(p.x, p.y);

                                        // Splits the toUtm(x, y) text and uses tokens 2 and 3 once
                                        // cleaned. This is not caught per vertex, so a failure
                                        // drops the feature.
                                        String[] parts = output.split(" ");

                                        double lat = Double.parseDouble(parts[2].replaceAll("[^\\d.]", ""));
                                        double lng = Double.parseDouble(parts[3].replaceAll("[^\\d.]", ""));

                                        vector.add(new Point3D(lat, lng, altitude));

                                    } else {

                                        // Kept unless an operation produces values.
                                        String output = "NaN NaN";

                                        // The input order is {y, x}.
                                        double[] coords = {p.y, p.x};

                                        // Define the source and target CRS
                                        CoordinateReferenceSystem source;
                                        CoordinateReferenceSystem target;

                                        // PRJ text or EPSG code, chosen for each vertex from the
                                        // static settings.
                                        if (AppSettings3.useCustomPrj) {
                                            source = crsFactory.getCRS("EPSG:4326");
                                            target = crsFactory.createFromPrj(AppSettings3.customPrjText);
                                        } else {
                                            source = crsFactory.getCRS("EPSG:4326");
                                            target = crsFactory.getCRS(AppSettings3.activeCrsCode);
                                        }

                                        // Create the transformation from the source to the target CRS
                                        Set<CoordinateOperation> operations = CoordinateOperationFactory.createCoordinateOperations((GeodeticCRS) source, (GeodeticCRS) target);

                                        // An empty set leaves "NaN NaN", which parses, so a NaN
                                        // vertex is added.
                                        if (!operations.isEmpty()) {

                                            Iterator<CoordinateOperation> i = operations.iterator();

                                            if (i.hasNext()) {

                                                // Only the first operation is used.
                                                CoordinateOperation op = i.next();

                                                double[] pUTM = op.transform(coords);

                                                // Every pass rewrites the same text from pUTM[0] and
                                                // pUTM[1].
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
                                            // The parse has its own try, so only this vertex is
                                            // lost if it fails.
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
                                renderer.addPolyline(vector.size(), vector, isPolygon, linePaint);

                            } else {

                                // With holes, the shell and each hole are separate closed
                                // polylines.
                                Polygon aPolygon = (Polygon) geometry;

                                // Add shell to the renderer
                                Coordinate[] shellCoords = aPolygon.getExteriorRing().getCoordinates();

                                // Shell vertices in ring order, the closing vertex included.
                                Vector<Point3D> shellVector = new Vector<>();

                                for (Coordinate p : shellCoords) {

                                    double altitude = p.z;

                                    if (Double.isNaN(altitude)) {
                                        altitude = 0.0;
                                    }

                                    // Mode 0 for shell vertices.
                                    if (mode == 0) {

                                        // WGS84
                                        shellVector.add(new Point3D(p.y, p.x, altitude));

                                    } else if (mode == 1) {

                                        // The numbers are the third and fourth parts of the formatted pair
                                        String output = CoordinateFormatter.toUtm(p.x, p.y);

                                        // UTM tokens for shell vertices.
                                        String[] parts = output.split(" ");

                                        double lat = Double.parseDouble(parts[2].replaceAll("[^\\d.]", ""));
                                        double lng = Double.parseDouble(parts[3].replaceAll("[^\\d.]", ""));

                                        shellVector.add(new Point3D(lat, lng, altitude));

                                    } else {

                                        String output = "NaN NaN";

                                        // {y, x} input for the shell.
                                        double[] coords = {p.y, p.x};
                                        // Define the source and target CRS
                                        CoordinateReferenceSystem source;
                                        CoordinateReferenceSystem target;

                                        // The target is resolved for each vertex.
                                        if (AppSettings3.useCustomPrj) {
                                            source = crsFactory.getCRS("EPSG:4326");
                                            target = crsFactory.createFromPrj(AppSettings3.customPrjText);
                                        } else {
                                            source = crsFactory.getCRS("EPSG:4326");
                                            target = crsFactory.getCRS(AppSettings3.activeCrsCode);
                                        }

                                        // Create the transformation from the source to the target CRS
                                        Set<CoordinateOperation> operations = CoordinateOperationFactory.createCoordinateOperations((GeodeticCRS) source, (GeodeticCRS) target);

                                        // NaN fallback when there is no operation.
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

                                            // These are named lng and lat, but the order matches
                                            // the other paths: parts[0] becomes x and parts[1]
                                            // becomes y.
                                            double lng = Double.parseDouble(parts[0]);
                                            double lat = Double.parseDouble(parts[1]);

                                            shellVector.add(new Point3D(lng, lat, altitude));
                                        } catch (Exception e) {
                                            // Skip this point
                                        }

                                    }

                                }

                                // Add shell to the renderer
                                renderer.addPolyline(shellVector.size(), shellVector, true, linePaint);

                                // Loop through the rings
                                for (int j = 0; j < numLinearRings; j++) {

                                    // Add each ring to the renderer
                                    Coordinate[] polygonCoords = aPolygon.getInteriorRingN(j).getCoordinates();

                                    // One vector per hole.
                                    Vector<Point3D> holesVector = new Vector<>();

                                    for (Coordinate p : polygonCoords) {

                                        // A missing z becomes 0.
                                        double altitude = p.z;
                                        if (Double.isNaN(altitude)) {
                                            altitude = 0.0;
                                        }

                                        if (mode == 0) {

                                            // WGS84
                                            holesVector.add(new Point3D(p.y, p.x, altitude));

                                        } else if (mode == 1) {

                                            // The numbers are the third and fourth parts of the formatted pair
                                            String output = CoordinateFormatter.toUtm(p.x, p.y);

                                            String[] parts = output.split(" ");

                                            // UTM for hole vertices.
                                            double lat = Double.parseDouble(parts[2].replaceAll("[^\\d.]", ""));
                                            double lng = Double.parseDouble(parts[3].replaceAll("[^\\d.]", ""));

                                            holesVector.add(new Point3D(lat, lng, altitude));

                                        } else {

                                            String output = "NaN NaN";

                                            // {y, x} input for hole vertices.
                                            double[] coords = {p.y, p.x};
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

                                                    // k avoids a clash with the hole index j.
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

                                                // parts[0] becomes x and parts[1] becomes y, as
                                                // elsewhere.
                                                double lng = Double.parseDouble(parts[0]);
                                                double lat = Double.parseDouble(parts[1]);

                                                holesVector.add(new Point3D(lng, lat, altitude));
                                            } catch (Exception e) {
                                                // Skip this point
                                            }

                                        }

                                    }

                                    // Add ring to the renderer
                                    renderer.addPolyline(holesVector.size(), holesVector, true, linePaint);

                                }

                            }

                        } catch (Exception e) {
                            // Skip this feature
                        }

                    }

                } else if (!autoColor) {

                    // Non-intersecting features with autoColor false take this block, which draws
                    // exactly as the intersecting block above.
                    try {

                        boolean isPolygon = geometry.getGeometryType().equalsIgnoreCase("Polygon");

                        // Non-polygons have a ring count of 0.
                        int numLinearRings = isPolygon ? ((Polygon) geometry).getNumInteriorRing() : 0;

                        if (numLinearRings <= 0) {

                            // Lines and other geometries are drawn open, polygons without rings closed
                            Vector<Point3D> vector = new Vector<>();

                            // Flattened coordinates for the single-line path.
                            Coordinate[] lineCoords = geometry.getCoordinates();

                            for (Coordinate p : lineCoords) {

                                double altitude = p.z;

                                if (Double.isNaN(altitude)) {
                                    altitude = 0.0;
                                }

                                // Mode 0 writes (y, x, z).
                                if (mode == 0) {

                                    // WGS84
                                    vector.add(new Point3D(p.y, p.x, altitude));

                                } else if (mode == 1) {

                                    // The numbers are the third and fourth parts of the formatted pair
                                    String output = CoordinateFormatter.toUtm(p.x, p.y);

                                    // UTM tokens, not caught per vertex.
                                    String[] parts = output.split(" ");

                                    double lat = Double.parseDouble(parts[2].replaceAll("[^\\d.]", ""));
                                    double lng = Double.parseDouble(parts[3].replaceAll("[^\\d.]", ""));

                                    vector.add(new Point3D(lat, lng, altitude));

                                } else {

                                    String output = "NaN NaN";

                                    // {y, x} input.
                                    double[] coords = {p.y, p.x};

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

                                    // NaN fallback.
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
                                        // Vertex-level parse.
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
                            renderer.addPolyline(vector.size(), vector, isPolygon, linePaint);

                        } else {

                            // The shell and holes are separate closed polylines.
                            Polygon aPolygon = (Polygon) geometry;

                            // Add shell to the renderer
                            Coordinate[] shellCoords = aPolygon.getExteriorRing().getCoordinates();

                            Vector<Point3D> shellVector = new Vector<>();

                            for (Coordinate p : shellCoords) {

                                double altitude = p.z;

                                if (Double.isNaN(altitude)) {
                                    altitude = 0.0;
                                }

                                if (mode == 0) {

                                    // WGS84
                                    shellVector.add(new Point3D(p.y, p.x, altitude));

                                } else if (mode == 1) {

                                    // The numbers are the third and fourth parts of the formatted pair
                                    String output = CoordinateFormatter.toUtm(p.x, p.y);

                                    String[] parts = output.split(" ");

                                    double lat = Double.parseDouble(parts[2].replaceAll("[^\\d.]", ""));
                                    double lng = Double.parseDouble(parts[3].replaceAll("[^\\d.]", ""));

                                    shellVector.add(new Point3D(lat, lng, altitude));

                                } else {

                                    String output = "NaN NaN";

                                    // {y, x} for the shell.
                                    double[] coords = {p.y, p.x};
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

                                        // parts[0] becomes x and parts[1] becomes y.
                                        double lng = Double.parseDouble(parts[0]);
                                        double lat = Double.parseDouble(parts[1]);

                                        shellVector.add(new Point3D(lng, lat, altitude));
                                    } catch (Exception e) {
                                        // Skip this point
                                    }

                                }

                            }

                            // Add shell to the renderer
                            renderer.addPolyline(shellVector.size(), shellVector, true, linePaint);

                            // Loop through the rings
                            for (int j = 0; j < numLinearRings; j++) {

                                // Add each ring to the renderer
                                Coordinate[] polygonCoords = aPolygon.getInteriorRingN(j).getCoordinates();

                                // One vector per hole.
                                Vector<Point3D> holesVector = new Vector<>();

                                for (Coordinate p : polygonCoords) {

                                    double altitude = p.z;

                                    if (Double.isNaN(altitude)) {
                                        altitude = 0.0;
                                    }

                                    if (mode == 0) {

                                        // WGS84
                                        holesVector.add(new Point3D(p.y, p.x, altitude));

                                    } else if (mode == 1) {

                                        // The numbers are the third and fourth parts of the formatted pair
                                        String output = CoordinateFormatter.toUtm(p.x, p.y);

                                        String[] parts = output.split(" ");

                                        double lat = Double.parseDouble(parts[2].replaceAll("[^\\d.]", ""));
                                        double lng = Double.parseDouble(parts[3].replaceAll("[^\\d.]", ""));

                                        holesVector.add(new Point3D(lat, lng, altitude));

                                    } else {

                                        String output = "NaN NaN";

                                        // {y, x} input for the hole.
                                        double[] coords = {p.y, p.x};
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

                                                // k leaves j as the hole counter.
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
                                renderer.addPolyline(holesVector.size(), holesVector, true, linePaint);

                            }

                        }

                    } catch (Exception e) {
                        // Skip this feature
                    }

                }

            }

        }

        // The feature cursor is closed after the loop; the route cursor was closed before it.
        cursor2.close();
        try {

            // Rendered before the stream opens.
            String out = document.toDxfString();

            OutputStream outputStream = context.getContentResolver().openOutputStream(uri);

            PrintStream printStream = new PrintStream(outputStream);
            printStream.print(out);

            // Flush, then close the stream
            printStream.flush();
            printStream.close();

            // Only the write decides the result; the number of features kept has no effect.
            return !printStream.checkError();
        } catch (Exception e) {

            return false;

        }

    }

    /**
     * Exports the rows that queryRoute3dById returns for label. It returns true only if the text
     * reached the stream without an exception. Note the argument order (type, context, uri,
     * label), which differs from exportRoutesDxf.
     */
    public static boolean exportFeatureDxf(int type, Context cxt, Uri uri, String label) {
        // Set only by the write step at the end.
        boolean result = false;

        // The EPSG registry must be added before any getCRS call. Lookups of "EPSG:4326" and
        // AppSettings3.activeCrsCode go through it.
        CRSFactory crsFactory = new CRSFactory();
        RegistryManager registryManager = crsFactory.getRegistryManager();
        registryManager.addRegistry(new EPSGRegistry());

        uri.toString();

        // writer collects the lines, and its text is produced after the loop.
        ExportDocument writer = new ExportDocument();
        // Everything drawn on this renderer ends up in writer.toDxfString() when the export finishes.
        GeometryRenderer dxfRenderer = (GeometryRenderer) writer.renderer;

        // Parses each row's WKT.
        WKTReader wktReader = new WKTReader();

        SurveyDatabaseHelper dbHelper = new SurveyDatabaseHelper(cxt, (byte) 0);
        // label is the id passed to queryRoute3dById. Every row it returns is drawn, with no route
        // filter.
        Cursor surveyCursor = dbHelper.queryRoute3dById(label);

        // An empty cursor skips straight to writing an empty document.
        int iteratorCount = surveyCursor.getCount();
        if (iteratorCount != 0) {
            // The loop ends when moveToNext returns false.
            while (true) {

                if (!surveyCursor.moveToNext()) {
                    break;
                }

                // Column 2 holds the WKT and column 5 the colour text.
                String wkt = surveyCursor.getString(2);
                String col = surveyCursor.getString(5);

                // Colour is stored as "alpha,red,green,blue"; the defaults stay unless all four parse
                int a = 128;
                int r = 255;
                // g and b get a value on every path below: either parsed, or 0 in the catch or
                // else branch.
                int g;
                int b;
                if (col != null) {
                    try {
                        String[] unit = col.split(",");
                        // a and r take their parsed values only after all four parts parse.
                        // "200,10,20" throws at unit[3] and leaves 128, 255, 0, 0.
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

                // The defaults pack to 0x80FF0000.
                int color = Color.argb(a, r, g, b);
                Paint paint = new Paint();
                paint.setColor(color);

                // Row-level try: an exception not caught inside drops the rest of this row.
                try {
                    Geometry parsedWKT = wktReader.read(wkt);
                    //Non-polygon geometries
                    if (!parsedWKT.getGeometryType().equalsIgnoreCase("Polygon")) {
                        // Non-polygon: all coordinates are flattened into one open line.
                        Coordinate[] coords = parsedWKT.getCoordinates();
                        // A raw Vector of Point3D values.
                        Vector coordsvector = new Vector();

                        for (Coordinate curCoord : coords) {
                            // A NaN z becomes 0.
                            double alt = curCoord.z;
                            if (Double.isNaN(alt)) {
                                alt = 0;
                            }
                            //Geographic coordinates
                            if (type == 0) {
                                // type 0 writes (y, x, z).
                                coordsvector.add(new Point3D(
                                        curCoord.y,
                                        curCoord.x,
                                        alt));
                            }
                            //UTM
                            else if (type == 1) {
                                // type 1 goes through toUtm(x, y). There is no per-vertex try, so
                                // a failure drops the row.
                                String utmcoord = CoordinateFormatter.toUtm(curCoord.x, curCoord.y);
                                String[] utmelements = utmcoord.split(" ");
                                // The cleaned third and fourth tokens become easting and northing.
                                double easting = Double.parseDouble(utmelements[2].replaceAll("[^\\d.]", ""));
                                double northing = Double.parseDouble(utmelements[3].replaceAll("[^\\d.]", ""));
                                Point3D transpoint = new Point3D(
                                        easting,
                                        northing,
                                        alt);
                                coordsvector.add(transpoint);
                                //Custom projection (EPSG code or PRJ)
                            } else {
                                // The input order is {y, x}.
                                double[] coord = new double[]{curCoord.y, curCoord.x};
                                CoordinateReferenceSystem sourceCRS;
                                CoordinateReferenceSystem targetCRS;
                                // The target comes from the PRJ text or activeCrsCode.
                                if (AppSettings3.useCustomPrj) {
                                    sourceCRS = crsFactory.getCRS("EPSG:4326");
                                    targetCRS = crsFactory.createFromPrj(AppSettings3.customPrjText);
                                } else {
                                    sourceCRS = crsFactory.getCRS("EPSG:4326");
                                    targetCRS = crsFactory.getCRS(AppSettings3.activeCrsCode);

                                }
                                // The GeodeticCRS casts throw for other kinds and drop the row.
                                Set<CoordinateOperation> ops =
                                        CoordinateOperationFactory.createCoordinateOperations((GeodeticCRS) sourceCRS, (GeodeticCRS) targetCRS);
                                // Stays as NaN text when there is no operation, and still parses.
                                String gausscord = "NaN NaN";
                                if (!ops.isEmpty()) {
                                    // The for-each runs one iteration: the break after the first
                                    // operation means only that one is applied.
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
                                // Per-vertex parse.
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
                            // The try keeps an addPolyline failure from reaching the row catch.
                            dxfRenderer.addPolyline(coordsvector.size(), coordsvector, false, paint);
                        } catch (Exception e) {
                        }
                    }
                    //Polygonblock
                    else {

                        // The cast relies on the type-name test.
                        Polygon poly = (Polygon) parsedWKT;

                        // Whether there are holes decides if the shell comes from the exterior
                        // ring or from all coordinates.
                        int holecount = poly.getNumInteriorRing();
                        if (holecount > 0) {
                            // Exterior ring coordinates.
                            Coordinate[] coords = poly.getExteriorRing().getCoordinates();
                            Vector coordsvector = new Vector();


                            for (Coordinate curCoord : coords) {
                                double alt = curCoord.z;
                                if (Double.isNaN(alt)) {
                                    alt = 0;
                                }

                                //Geographic coordinates
                                if (type == 0) {
                                    // type 0 for shell vertices.
                                    coordsvector.add(new Point3D(
                                            curCoord.y,
                                            curCoord.x,
                                            alt));
                                }
                                //UTM
                                else if (type == 1) {
                                    // type 1 for shell vertices; a failure drops the row.
                                    String utmcoord = CoordinateFormatter.toUtm(curCoord.x, curCoord.y);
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
                                    // The input order is {y, x}.
                                    double[] coord = new double[]{curCoord.y, curCoord.x};
                                    CoordinateReferenceSystem sourceCRS;
                                    CoordinateReferenceSystem targetCRS;
                                    if (AppSettings3.useCustomPrj) {
                                        sourceCRS = crsFactory.getCRS("EPSG:4326");
                                        targetCRS = crsFactory.createFromPrj(AppSettings3.customPrjText);

                                    } else {
                                        sourceCRS = crsFactory.getCRS("EPSG:4326");
                                        targetCRS = crsFactory.getCRS(AppSettings3.activeCrsCode);

                                    }
                                    // Operation set between WGS 84 and the target.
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
                                            // Only the first operation is applied.
                                            break;
                                        }
                                    }
                                    // Per-vertex parse.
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
                            dxfRenderer.addPolyline(coordsvector.size(), coordsvector, true, paint);

                        } else {
                            // Without holes the polygon is drawn from all of its points
                            Coordinate[] coords = parsedWKT.getCoordinates();
                            // For a hole-free Polygon, getCoordinates gives the exterior ring.
                            Vector coordsvector = new Vector();

                            for (Coordinate curCoord : coords) {
                                double alt = curCoord.z;
                                if (Double.isNaN(alt)) {
                                    alt = 0;
                                }

                                //Geographic coordinates
                                if (type == 0) {
                                    coordsvector.add(new Point3D(
                                            curCoord.y,
                                            curCoord.x,
                                            alt));
                                }
                                //UTM
                                else if (type == 1) {
                                    // type 1 for hole-free shells.
                                    String utmcoord = CoordinateFormatter.toUtm(curCoord.x, curCoord.y);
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
                                    // The input order is {y, x}.
                                    double[] coord = new double[]{curCoord.y, curCoord.x};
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
                                            // Only the first operation is applied.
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
                                // Written closed, inside a try.
                                dxfRenderer.addPolyline(coordsvector.size(), coordsvector, true, paint);
                            } catch (Exception e) {
                            }
                        }

                        // holecount is 0 in the hole-free branch, so this loop draws holes only
                        // for polygons that have them, after the shell.
                        for (int holepos = 0; holepos < holecount; ++holepos) {
                            LinearRing curHole = poly.getInteriorRingN(holepos);
                            // Each interior ring becomes its own closed line.
                            Coordinate[] coords = curHole.getCoordinates();
                            Vector coordsvector = new Vector();


                            for (Coordinate curCoord : coords) {
                                double alt = curCoord.z;
                                if (Double.isNaN(alt)) {
                                    alt = 0;
                                }

                                //Geographic coordinates
                                if (type == 0) {
                                    coordsvector.add(new Point3D(
                                            curCoord.y,
                                            curCoord.x,
                                            alt));
                                }
                                //UTM
                                else if (type == 1) {
                                    // type 1 for hole vertices.
                                    String utmcoord = CoordinateFormatter.toUtm(curCoord.x, curCoord.y);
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
                                    // The input order is {y, x}.
                                    double[] coord = new double[]{curCoord.y, curCoord.x};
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
                                            // Only the first operation is applied.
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
                            dxfRenderer.addPolyline(coordsvector.size(), coordsvector, true, paint);

                        }
                    }
                } catch (Exception e) {

                }
            }
        }
        // Closed before the write.
        surveyCursor.close();
        try {
            // Rendered first.
            String result2 = writer.toDxfString();
            OutputStream outputStream = cxt.getContentResolver().openOutputStream(uri);
            PrintStream out = new PrintStream(outputStream);
            out.print(result2);
            out.flush();
            out.close();
            // true when no stream error was recorded.
            result = !out.checkError();
        } catch (Exception e) {
            result = false;
        }
        // false after any write failure.
        return result;


    }

    /**
     * Draws every route from queryRoutes as an open polyline and writes the document to uri.
     * Column 2 holds an encoded polyline, decoded with PolyUtil.decode, and column 5 an "r,g,b"
     * colour. Each vertex gets height 0.
     */
    public static boolean exportRoutesDxf(Uri uri, Context ctx, int type) {
        // Set by the write step.
        boolean result = false;

        CRSFactory crsFactory = new CRSFactory();
        RegistryManager registryManager = crsFactory.getRegistryManager();
        registryManager.addRegistry(new EPSGRegistry());

        uri.toString();

        ExportDocument writer = new ExportDocument();
        GeometryRenderer dxfRenderer = (GeometryRenderer) writer.renderer;

        SurveyDatabaseHelper dbHelper = new SurveyDatabaseHelper(ctx, (byte) 0);
        // All stored routes, with no filter.
        Cursor surveyCursor = dbHelper.queryRoutes();

        // An empty cursor leads to an empty document being written.
        int iteratorCount = surveyCursor.getCount();
        if (iteratorCount != 0) {
            while (true) {

                if (!surveyCursor.moveToNext()) {
                    break;
                }

                // Column 5 holds the colour as red,green,blue.
                String col = surveyCursor.getString(5);

                // Colour is stored as "red,green,blue"; the defaults stay unless all three parse
                int r = 255;
                // g and b are assigned on every path.
                int g;
                int b;
                if (col != null) {
                    try {
                        String color = surveyCursor.getString(5);
                        String[] unit = color.split(",");
                        // r keeps 255 unless all three parts parse. "0,128" throws at unit[2] and
                        // gives 255, 0, 0.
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

                // Color.rgb is opaque: "0,128,255" gives 0xFF0080FF.
                int color = Color.rgb(r, g, b);
                Paint paint = new Paint();
                paint.setColor(color);
                // Column 2 holds the encoded polyline string.
                String tString = surveyCursor.getString(2);
                // PolyUtil.decode returns the vertices in order, copied into a new list.
                ArrayList<LatLng> csv = new ArrayList<>(PolyUtil.decode(tString));

                // A raw Vector of Point3D.
                Vector coordsvector = new Vector();

                for (LatLng c : csv) {
                    //Geographic coordinates
                    if (type == 0) {
                        // type 0 writes (longitude, latitude, 0). Routes carry no height, so z is
                        // 0.00.
                        coordsvector.add(new Point3D(
                                c.longitude,
                                c.latitude,
                                0.00));
                    }
                    //UTM
                    else if (type == 1) {
                        // type 1 goes through toUtm(latitude, longitude). This branch has no try,
                        // so an exception here leaves the method.
                        String utmcoord = CoordinateFormatter.toUtm(c.latitude, c.longitude);
                        String[] utmelements = utmcoord.split(" ");
                        // The cleaned third and fourth tokens.
                        double easting = Double.parseDouble(utmelements[2].replaceAll("[^\\d.]", ""));
                        double northing = Double.parseDouble(utmelements[3].replaceAll("[^\\d.]", ""));
                        Point3D transpoint = new Point3D(
                                easting,
                                northing,
                                0.00);
                        coordsvector.add(transpoint);
                        //Custom projection (EPSG code or PRJ)
                    } else {
                        try {
                            // The CTS input is {longitude, latitude}.
                            double[] coord = new double[]{c.longitude, c.latitude};
                            CoordinateReferenceSystem sourceCRS;
                            CoordinateReferenceSystem targetCRS;
                            // The target is the PRJ text or the EPSG code.
                            if (AppSettings3.useCustomPrj) {
                                sourceCRS = crsFactory.getCRS("EPSG:4326");
                                targetCRS = crsFactory.createFromPrj(AppSettings3.customPrjText);
                            } else {
                                sourceCRS = crsFactory.getCRS("EPSG:4326");
                                targetCRS = crsFactory.getCRS(AppSettings3.activeCrsCode);

                            }
                            // The casts throw for other CRS kinds, and the outer catch drops the
                            // vertex.
                            Set<CoordinateOperation> ops =
                                    CoordinateOperationFactory.createCoordinateOperations((GeodeticCRS) sourceCRS, (GeodeticCRS) targetCRS);
                            // As in exportFeatureDxf, an empty operation set still parses as "NaN
                            // NaN" and adds a NaN point.
                            String gausscord = "NaN NaN";
                            if (!ops.isEmpty()) {
                                // Only the first operation is used, because of the break.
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
                            // The parse has its own try.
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

                // One open polyline per route; the size counts the kept vertices.
                dxfRenderer.addPolyline(coordsvector.size(), coordsvector, false, paint);

            }
        }
        // Closed after every route has been handled.
        surveyCursor.close();
        try {
            // Rendered before the stream opens.
            String result2 = writer.toDxfString();
            OutputStream outputStream = ctx.getContentResolver().openOutputStream(uri);
            PrintStream out = new PrintStream(outputStream);
            out.print(result2);
            out.flush();
            out.close();
            // true when PrintStream recorded no error.
            result = !out.checkError();
        } catch (Exception e) {
            result = false;
        }
        return result;


    }

    /**
     * Draws the routes returned for routeId as open polylines in the chosen mode, with the same
     * column layout as exportRoutesDxf: encoded polyline in column 2 and "r,g,b" colour in column
     * 5. It returns false on a recorded stream error or an exception while writing, and true
     * otherwise.
     */
    public static boolean writeColoredPathsToUri(int mode, Context ctx, Uri uri, String routeId) {
        CRSFactory crsFactory = new CRSFactory();
        // Registry for the projected mode.
        crsFactory.getRegistryManager().addRegistry(new EPSGRegistry());
        uri.toString();
        ExportDocument document = new ExportDocument();
        // Every polyline goes to kRenderer, and document renders the text.
        GeometryRenderer kRenderer = (GeometryRenderer) document.renderer;
        // Only the routes matching routeId.
        Cursor cursor = new SurveyDatabaseHelper(ctx, (byte) 0).queryRouteById(routeId);
        // An empty cursor leads to an empty document.
        if (cursor.getCount() != 0) {
            while (cursor.moveToNext()) {
                // colour is stored as "r,g,b"; a missing or unreadable value gives pure red
                int red = 255;
                // green and blue are assigned on every path.
                int green;
                int blue;
                if (cursor.getString(5) != null) {
                    try {
                        String[] color = cursor.getString(5).split(",");
                        // red changes only when all three parts parse; otherwise the colour is
                        // 255, 0, 0.
                        int parsedRed = Integer.parseInt(color[0]);
                        green = Integer.parseInt(color[1]);
                        blue = Integer.parseInt(color[2]);
                        red = parsedRed;
                    } catch (Exception e2) {
                        green = 0;
                        blue = 0;
                    }
                } else {
                    green = 0;
                    blue = 0;
                }
                Paint kPaint = new Paint();
                // An opaque colour from the three channels.
                kPaint.setColor(Color.rgb(red, green, blue));
                // Column 2 decoded into ordered vertices.
                ArrayList<LatLng> newRoute = new ArrayList<>(PolyUtil.decode(cursor.getString(2)));
                // Temporaries declared once per row and reused for each vertex.
                Vector cs = new Vector();
                String dms;
                String[] tokens;
                double lat;
                double lon;
                double[] ptdata;

                for (LatLng kmlCord : newRoute) {
                    if (mode == 0) {
                        // mode 0 writes (longitude, latitude, 0).
                        lat = kmlCord.latitude;
                        lon = kmlCord.longitude;
                        cs.add(new Point3D(lon, lat, 0.0));
                    } else if (mode == 1) {
                        // mode 1 goes through toUtm(latitude, longitude). There is no try here, so
                        // an exception leaves the method.
                        dms = CoordinateFormatter.toUtm(kmlCord.latitude, kmlCord.longitude);
                        tokens = dms.split(" ");
                        lat = Double.parseDouble(tokens[2].replaceAll("[^\\d.]", ""));
                        lon = Double.parseDouble(tokens[3].replaceAll("[^\\d.]", ""));
                        cs.add(new Point3D(lat, lon, 0.0));
                    } else {
                        // Reset for each vertex, so text from an earlier vertex is never reused.
                        dms = "NaN NaN";
                        try {
                            // The input order is {longitude, latitude}.
                            ptdata = new double[]{kmlCord.longitude, kmlCord.latitude};
                            CoordinateReferenceSystem crs1 = crsFactory.getCRS("EPSG:4326");
                            // The ternary picks the PRJ text or the code, always from EPSG:4326.
                            CoordinateReferenceSystem projectedCRS = AppSettings3.useCustomPrj
                                    ? crsFactory.createFromPrj(AppSettings3.customPrjText)
                                    : crsFactory.getCRS(AppSettings3.activeCrsCode);
                            Set<CoordinateOperation> ops = CoordinateOperationFactory.createCoordinateOperations((GeodeticCRS) crs1, (GeodeticCRS) projectedCRS);
                            // without a usable operation the point is written as "NaN NaN"
                            if (!ops.isEmpty()) {
                                Iterator<CoordinateOperation> opIterator = ops.iterator();
                                if (opIterator.hasNext()) {
                                    // ptdata now holds the transformed result, not the input.
                                    ptdata = opIterator.next().transform(ptdata);
                                    int i = 0;
                                    // Each pass formats the same pair again, so the text equals
                                    // one pass when ptdata is non-empty.
                                    while (i < ptdata.length) {
                                        // PRJ uses formatProjected, the exact EPSG:4326 code uses
                                        // degrees, and anything else uses formatProjected.
                                        if (AppSettings3.useCustomPrj) {
                                            StringBuilder sb = new StringBuilder();
                                            sb.append(CoordinateFormatter.formatProjected(
                                                    ptdata[0]));
                                            sb.append(" ");
                                            sb.append(CoordinateFormatter.formatProjected(
                                                    ptdata[1]));
                                            dms = sb.toString();
                                        } else if (AppSettings3.activeCrsCode.equals("EPSG:4326")) {
                                            StringBuilder sb2 = new StringBuilder();
                                            sb2.append(CoordinateFormatter.formatDecimalDegrees(
                                                    ptdata[0]));
                                            sb2.append(" ");
                                            sb2.append(CoordinateFormatter.formatDecimalDegrees(
                                                    ptdata[1]));
                                            dms = sb2.toString();
                                        } else {
                                            StringBuilder sb3 = new StringBuilder();
                                            sb3.append(CoordinateFormatter.formatProjected(
                                                    ptdata[0]));
                                            sb3.append(" ");
                                            sb3.append(CoordinateFormatter.formatProjected(
                                                    ptdata[1]));
                                            dms = sb3.toString();
                                        }
                                        i++;
                                    }
                                }
                            }
                        } catch (Exception e3) {
                            // a point that cannot be projected is left out
                            continue;
                        }
                        // The parse succeeds for "NaN" text, so a point with no operation is kept
                        // as NaN.
                        try {
                            tokens = dms.split(" ");
                            // tokens[0] becomes x and tokens[1] becomes y.
                            lon = Double.parseDouble(tokens[0]);
                            lat = Double.parseDouble(tokens[1]);
                            cs.add(new Point3D(lon, lat, 0.0));
                        } catch (Exception e4) {
                            // unparsable coordinates are skipped
                        }
                    }
                }
                // One open polyline per route.
                kRenderer.addPolyline(cs.size(), cs, false, kPaint);
            }
        }
        // Closed before the write.
        cursor.close();
        try {
            // Rendered before the stream opens.
            String kml = document.toDxfString();
            OutputStream kmlOutputStream = ctx.getContentResolver().openOutputStream(uri);
            PrintStream ps = new PrintStream(kmlOutputStream);
            ps.print(kml);
            ps.flush();
            ps.close();
            // A recorded stream error returns false.
            if (ps.checkError()) {
                return false;
            }
        } catch (Exception e3) {
            return false;
        }
        return true;
    }

    /**
     * Returns true once the document text has been printed to the stream for uri, and false if
     * building the text, opening the stream or writing it fails (PrintStream records write errors
     * for checkError). Rows
     * and points that fail to parse are dropped and do not change the result. format 0 writes
     * longitude, latitude. format 1 writes UTM easting, northing. Any other value writes
     * coordinates converted to the CRS in AppSettings3.
     */
    public static boolean exportToUri(Uri uri, Context context, int format) {
        // A new factory per call; EPSG codes resolve through the registry added here.
        CRSFactory factory = new CRSFactory();
        factory.getRegistryManager().addRegistry(new EPSGRegistry());
        uri.toString();
        // Points are drawn first and features afterwards, all into this one document.
        ExportDocument document = new ExportDocument();
        GeometryRenderer canvas = document.renderer;

        // The same point query the point exports use, through a helper built with byte 1.
        Cursor cursor = new SurveyDatabaseHelper(context, (byte) 1).queryCoordinates();
        if (!(cursor.getCount() == 0)) {
            while (cursor.moveToNext()) {
                String name = cursor.getString(0);
                String coords = cursor.getString(1);

                // Column 7: its first space-separated token is the height.
                String altStr = cursor.getString(7);
                double alt;
                if (altStr != null) {
                    // "5.5 m" gives 5.5; unparsable text and a null column both give 0.0.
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

                // Column 16 holds the colour as signed decimal int text.
                String colorStr = cursor.getString(16);
                int color = Color.RED;
                // Empty text or "null" keeps Color.RED, and so does a parse failure.
                if (colorStr != null && !colorStr.isEmpty() && !colorStr.equals("null")) {
                    try {
                        color = Integer.parseInt(colorStr);
                    } catch (Exception e) {
                        color = Color.RED;
                    }
                }

                // One Paint per row.
                Paint paint = new Paint();
                paint.setColor(color);

                // A null pair column skips the row's point.
                if (!(coords == null)) {
                    double lat, lon;
                    try {
                        String[] parts = coords.split(",");
                        // The first number is named lat and the second lon; a bad pair skips the
                        // row.
                        lat = Double.parseDouble(parts[0]);
                        lon = Double.parseDouble(parts[1]);
                    } catch (Exception e) {
                        continue;
                    }

                    if (format == 0) {
                        try {
                            // format 0 writes (lon, lat), the second stored number first, for
                            // example "41.3,69.2" becomes (69.2, 41.3).
                            canvas.addPoint(lon, lat, alt, paint);
                        } catch (Exception e) {
                        }
                    } else if (format == 1) {
                        try {
                            // format 1 passes (lat, lon) in stored order to toUtm and reads tokens
                            // 2 and 3.
                            String utmStr = CoordinateFormatter.toUtm(lat, lon);
                            String[] parts = utmStr.split(" ");

                            double easting = Double.parseDouble(parts[2].replaceAll("[^\\d.]", ""));
                            double northing = Double.parseDouble(parts[3].replaceAll("[^\\d.]", ""));

                            canvas.addPoint(easting, northing, alt, paint);
                        } catch (Exception e) {
                        }
                    } else {
                        try {
                            // x is the second stored number and y the first, so the CTS input is
                            // {lon, lat}.
                            double x = lon;
                            double y = lat;

                            // Stays NaN text when there is no operation; it still parses.
                            String formatted = "NaN NaN";
                            CoordinateReferenceSystem sourceCrs;
                            CoordinateReferenceSystem targetCrs;

                            // The target comes from the PRJ text or activeCrsCode.
                            if (AppSettings3.useCustomPrj) {
                                sourceCrs = factory.getCRS("EPSG:4326");
                                targetCrs = factory.createFromPrj(AppSettings3.customPrjText);
                            } else {
                                sourceCrs = factory.getCRS("EPSG:4326");
                                targetCrs = factory.getCRS(AppSettings3.activeCrsCode);
                            }

                            // The casts throw for non-geodetic systems, and the point is dropped.
                            Set<CoordinateOperation> ops = CoordinateOperationFactory.createCoordinateOperations(
                                    (GeodeticCRS) sourceCrs, (GeodeticCRS) targetCrs);

                            if (!ops.isEmpty()) {
                                // Only the first operation is used.
                                CoordinateOperation op = ops.iterator().next();
                                double[] result = op.transform(new double[]{x, y});

                                // Each pass writes the same formatted pair.
                                for (int i = 0; i < result.length; i++) {
                                    if (!AppSettings3.useCustomPrj) {
                                        // Degrees only for the exact EPSG:4326 code.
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

                            // The parse failure and the addPoint failure share the catch below.
                            String[] parts = formatted.split(" ");
                            canvas.addPoint(Double.parseDouble(parts[0]), Double.parseDouble(parts[1]), alt, paint);
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }

        // The point cursor is closed before the feature query.
        cursor.close();
        // Stored geometries; a failed coordinate conversion skips the rest of the feature
        WKTReader wktReader = new WKTReader();
        // Feature rows through a helper built with byte 0.
        Cursor cursor3d = new SurveyDatabaseHelper(context, (byte) 0).queryRoute3dFeatures();
        if (!(cursor3d.getCount() == 0)) {
            while (cursor3d.moveToNext()) {
                String wkt = cursor3d.getString(2);
                String lineColorStr = cursor3d.getString(5);

                // Defaults to half-transparent red.
                int alpha = 128, red = 255, green = 0, blue = 0;

                if (lineColorStr != null) {
                    try {
                        String[] parts = lineColorStr.split(",");
                        // alpha and red are taken only after all four parts parse.
                        int parsedAlpha = Integer.parseInt(parts[0]);
                        int parsedRed = Integer.parseInt(parts[1]);
                        green = Integer.parseInt(parts[2]);
                        blue = Integer.parseInt(parts[3]);
                        alpha = parsedAlpha;
                        red = parsedRed;
                    } catch (Exception e) {
                        blue = 0;
                        green = 0;
                    }
                }

                // Packs the four channels; the defaults give 0x80FF0000.
                int lineColor = Color.argb(alpha, red, green, blue);
                Paint linePaint = new Paint();
                linePaint.setColor(lineColor);

                try {
                    // An unreadable WKT drops the row.
                    Geometry geom = wktReader.read(wkt);
                    if (geom.getGeometryType().equalsIgnoreCase("Polygon")) {
                        Polygon polyGeom = (Polygon) geom;
                        // The hole count decides whether the shell comes from the exterior ring
                        // alone.
                        int numHoles = polyGeom.getNumInteriorRing();

                        if (numHoles > 0) {
                            // Exterior ring coordinates.
                            Coordinate[] outerPoints = polyGeom.getExteriorRing().getCoordinates();
                            Vector<Point3D> coords3d = new Vector<>();

                            for (Coordinate p : outerPoints) {
                                // A NaN z becomes 0.
                                double z = p.z;
                                if (Double.isNaN(z)) {
                                    z = 0.0;
                                }

                                if (format == 0) {
                                    // format 0 writes (y, x, z).
                                    coords3d.add(new Point3D(p.y, p.x, z));
                                } else if (format == 1) {
                                    // format 1 has no vertex try, so a failure drops the row.
                                    String utm = CoordinateFormatter.toUtm(p.x, p.y);
                                    String[] utmParts = utm.split(" ");
                                    double easting = Double.parseDouble(utmParts[2].replaceAll("[^\\d.]", ""));
                                    double northing = Double.parseDouble(utmParts[3].replaceAll("[^\\d.]", ""));
                                    coords3d.add(new Point3D(easting, northing, z));
                                } else {
                                    // x is the WKT y and y the WKT x, so the input is {y, x}.
                                    double x = p.y;
                                    double y = p.x;
                                    String formatted = "NaN NaN";

                                    CoordinateReferenceSystem sourceCrs;
                                    CoordinateReferenceSystem targetCrs;

                                    // The target is resolved for each vertex.
                                    if (AppSettings3.useCustomPrj) {
                                        sourceCrs = factory.getCRS("EPSG:4326");
                                        targetCrs = factory.createFromPrj(AppSettings3.customPrjText);
                                    } else {
                                        sourceCrs = factory.getCRS("EPSG:4326");
                                        targetCrs = factory.getCRS(AppSettings3.activeCrsCode);
                                    }

                                    // Operation set between WGS 84 and the target.
                                    Set<CoordinateOperation> ops = CoordinateOperationFactory.createCoordinateOperations((GeodeticCRS) sourceCrs, (GeodeticCRS) targetCrs);
                                    if (!ops.isEmpty()) {
                                        // Only the first operation is used.
                                        CoordinateOperation op = ops.iterator().next();
                                        double[] transformed = op.transform(new double[]{x, y});
                                        // Each pass formats the same pair again.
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

                            // The shell is written closed.
                            canvas.addPolyline(coords3d.size(), coords3d, true, linePaint);

                            // One closed polyline for each interior ring.
                            for (int i = 0; i < numHoles; ++i) {
                                LinearRing hole = polyGeom.getInteriorRingN(i);
                                Coordinate[] holePoints = hole.getCoordinates();
                                Vector<Point3D> holeCoords3d = new Vector<>();

                                // Same conversion as the shell.
                                for (Coordinate p : holePoints) {
                                    double z = p.z;
                                    if (Double.isNaN(z)) {
                                        z = 0.0;
                                    }

                                    if (format == 0) {
                                        // format 0 for hole vertices.
                                        holeCoords3d.add(new Point3D(p.y, p.x, z));
                                    } else if (format == 1) {
                                        String utm = CoordinateFormatter.toUtm(p.x, p.y);
                                        String[] utmParts = utm.split(" ");
                                        double easting = Double.parseDouble(utmParts[2].replaceAll("[^\\d.]", ""));
                                        double northing = Double.parseDouble(utmParts[3].replaceAll("[^\\d.]", ""));
                                        holeCoords3d.add(new Point3D(easting, northing, z));
                                    } else {
                                        // {y, x} input for the hole vertex.
                                        double x = p.y;
                                        double y = p.x;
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

                                // The hole is written closed.
                                canvas.addPolyline(holeCoords3d.size(), holeCoords3d, true, linePaint);
                            }
                        } else {
                            // A hole-free polygon: getCoordinates gives its shell.
                            Coordinate[] points = geom.getCoordinates();
                            Vector<Point3D> coords3d = new Vector<>();

                            for (Coordinate p : points) {
                                double z = p.z;
                                if (Double.isNaN(z)) {
                                    z = 0.0;
                                }

                                if (format == 0) {
                                    // format 0 writes (y, x, z).
                                    coords3d.add(new Point3D(p.y, p.x, z));
                                } else if (format == 1) {
                                    String utm = CoordinateFormatter.toUtm(p.x, p.y);
                                    String[] utmParts = utm.split(" ");
                                    double easting = Double.parseDouble(utmParts[2].replaceAll("[^\\d.]", ""));
                                    double northing = Double.parseDouble(utmParts[3].replaceAll("[^\\d.]", ""));
                                    coords3d.add(new Point3D(easting, northing, z));
                                } else {
                                    // The input order is {y, x}.
                                    double x = p.y;
                                    double y = p.x;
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

                            // Written closed.
                            canvas.addPolyline(coords3d.size(), coords3d, true, linePaint);
                        }
                    } else {
                        // Non-polygons are flattened into one line.
                        Coordinate[] points = geom.getCoordinates();
                        Vector<Point3D> coords3d = new Vector<>();

                        for (Coordinate p : points) {
                            double z = p.z;
                            if (Double.isNaN(z)) {
                                z = 0.0;
                            }

                            if (format == 0) {
                                // format 0 writes (y, x, z).
                                coords3d.add(new Point3D(p.y, p.x, z));
                            } else if (format == 1) {
                                String utm = CoordinateFormatter.toUtm(p.x, p.y);
                                String[] utmParts = utm.split(" ");
                                double easting = Double.parseDouble(utmParts[2].replaceAll("[^\\d.]", ""));
                                double northing = Double.parseDouble(utmParts[3].replaceAll("[^\\d.]", ""));
                                coords3d.add(new Point3D(easting, northing, z));
                            } else {
                                // The input order is {y, x}.
                                double x = p.y;
                                double y = p.x;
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

                        // Written open.
                        canvas.addPolyline(coords3d.size(), coords3d, false, linePaint);
                    }
                } catch (Exception e) {
                }
            }
        }

        // Closed after the loop.
        cursor3d.close();
        try {
            // Rendered before the stream opens.
            String content = document.toDxfString();
            OutputStream out = context.getContentResolver().openOutputStream(uri);
            PrintStream ps = new PrintStream(out);
            ps.print(content);
            ps.flush();
            ps.close();
            // true when no error was recorded.
            return !ps.checkError();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Exports points and features chosen by their relation to the route geometry stored under
     * routeID. inside true keeps what the route contains, and false keeps the rest. With no
     * parsable route nothing is kept, and the route's own row is never drawn.
     */
    public static boolean exportShapes(Uri url, Context context, int displayCRS, String routeID, boolean inside )
    {
        // The local variable is named CRSFactory, so calls such as CRSFactory.getCRS below use
        // this instance, not a static method of the class.
        CRSFactory CRSFactory = new CRSFactory();
        RegistryManager registryManager = CRSFactory.getRegistryManager();
        registryManager.addRegistry(new EPSGRegistry());

        url.toString();
        // The document is rendered at the end; render_WKT draws into it.
        ExportDocument Type_WKT = new ExportDocument();
        GeometryRenderer render_WKT = (GeometryRenderer) Type_WKT.renderer;

        // Changed only by the write step.
        boolean success = true;

        // One reader for the route WKT and the feature WKT.
        WKTReader wktReader = new WKTReader();

        SurveyDatabaseHelper databaseHelper = new SurveyDatabaseHelper(context, (byte) 0);
        // The route rows are read through the byte 0 helper, which is reused for the feature
        // query.
        Cursor routeCoordinateCursor = databaseHelper.queryRoute3dById(routeID);
        int rowCount = routeCoordinateCursor.getCount();
        // Stays null when there is no parsable row; then every point and feature is skipped.
        Geometry routeShapeWkt = null;
        if (rowCount != 0)
        {

            // When several rows match, the last parsable WKT wins.
            while (routeCoordinateCursor.moveToNext())
            {

                String shapeWkt = routeCoordinateCursor.getString(2);

                try
                {
                    // Column 2 holds the WKT.
                    routeShapeWkt = wktReader.read(shapeWkt);
                }
                catch (Exception e1)
                {
                }
            }
        }
        // Closed before the point query.
        routeCoordinateCursor.close();

        // Wraps each Coordinate in a Point so the route shape can test whether it contains
        // the point.
        GeometryFactory projectionHelper = new GeometryFactory();
        // The point query uses a separate helper built with byte 1.
        SurveyDatabaseHelper db = new SurveyDatabaseHelper(context, (byte) 1);
        Cursor coordinateCursor = db.queryCoordinates();
        // An empty point table skips straight to the features.
        int pointRowCount = coordinateCursor.getCount();
        if (pointRowCount != 0)
        {
            while (coordinateCursor.moveToNext())
            {
                String name = coordinateCursor.getString(0);
                String gpsCoordinateString = coordinateCursor.getString(1);
                // Column 7's first token, named pointRadius here, fills the third addPoint
                // argument, the same slot the other exports fill with height.
                String pointRadiusString = coordinateCursor.getString(7);
                // Stays 0 when the column is null or does not parse.
                double pointRadius = 0D;
                if (pointRadiusString != null)
                {
                    try
                    {
                        String[] pointRadiusStringArr = pointRadiusString.split(" ");
                        pointRadius = Double.parseDouble(pointRadiusStringArr[0]);
                    }
                    catch (Exception e)
                    {
                    }

                }

                // Column 16 holds the colour as a decimal int.
                String pointColorString = coordinateCursor.getString(16);
                int pointColor = Color.RED;
                // Empty text or "null" keeps red.
                if (pointColorString != null && !pointColorString.isEmpty() && !pointColorString.equals("null"))
                {
                    try
                    {
                        pointColor = Integer.parseInt(pointColorString);
                    }
                    catch (Exception e)
                    {
                        pointColor  = Color.RED;
                    }
                }

                // One marker Paint per row.
                Paint markerColor = new Paint();
                markerColor.setColor(pointColor);

                // A null pair skips the row.
                if (gpsCoordinateString != null)
                {
                    String gpsCoordinateStringArr[] = {null, null};
                    double lon = 0D;
                    double lat = 0D;
                    try
                    {
                        // split does not throw for a non-null string; bad text fails in the parse
                        // below.
                        gpsCoordinateStringArr = gpsCoordinateString.split(",");
                    }
                    catch (Exception e)
                    {
                        continue;
                    }
                    try
                    {
                        // lon is the first stored number and lat the second.
                        lon = Double.parseDouble(gpsCoordinateStringArr[0]);
                        lat = Double.parseDouble(gpsCoordinateStringArr[1]);
                        // The test point is (first, second), the same x,y order used for the route
                        // WKT.
                        Coordinate gpsPoint = new Coordinate(lon, lat);
                        boolean containment = false;
                        Point gpsShape = projectionHelper.createPoint(gpsPoint);
                        // With no route geometry every point is skipped.
                        if(routeShapeWkt == null){
                            continue;
                        }
                        try
                        {
                            // JTS contains is false for a point exactly on the route boundary, so
                            // such points count as outside.
                            containment = routeShapeWkt.contains(gpsShape);
                        }
                        catch (Exception e)
                        {
                            continue;
                        }

                        // Contained points are kept only when inside is true.
                        if(containment == true)
                        {
                            if(inside == true){
                                // displayCRS 0 writes (lat, lon, pointRadius), the second stored
                                // number first.
                                if(displayCRS == 0){
                                    //DECIMAL DEGREE
                                    try
                                    {
                                        render_WKT.addPoint(lat, lon, pointRadius, markerColor);
                                    }
                                    catch (Exception e)
                                    {
                                    }
                                }
                                else if(displayCRS == 1)
                                {
                                    //UTM
                                    try
                                    {
                                        // UTM via toUtm(lon, lat), the stored order; the third and
                                        // fourth tokens are cleaned.
                                        String[] utmCoordinateStringArr = CoordinateFormatter.toUtm(lon, lat).split(" ");
                                        String utmNorthingStr = utmCoordinateStringArr[3].replaceAll("[^\\d.]", "");
                                        // The easting token is cleaned in place in the array.
                                        utmCoordinateStringArr[2] = utmCoordinateStringArr[2].replaceAll("[^\\d.]", "");
                                        double utmEasting = Double.parseDouble(utmCoordinateStringArr[2]);
                                        double utmNorthing = Double.parseDouble(utmNorthingStr);
                                        render_WKT.addPoint(utmEasting, utmNorthing, pointRadius, markerColor);
                                    }
                                    catch (Exception e)
                                    {
                                    }

                                }
                                else
                                {
                                    try
                                    {
                                        // The CTS input is {lat, lon}, the second stored number
                                        // first.
                                        double coordinates[] =
                                            {
                                                lat,
                                                lon
                                            };
                                        // Assigned in one of the two branches below.
                                        Set<CoordinateOperation> coordinateOperations;

                                        if(AppSettings3.useCustomPrj)
                                        {
                                            // useCustomPrj selects the PRJ text over activeCrsCode. If
                                            // either lookup returns a CRS that is not a
                                            // GeodeticCRS, the cast throws ClassCastException and
                                            // the catch below drops the point.
                                            coordinateOperations = CoordinateOperationFactory.createCoordinateOperations((GeodeticCRS) CRSFactory.getCRS("EPSG:4326"), (GeodeticCRS) CRSFactory.createFromPrj(AppSettings3.customPrjText));
                                        }
                                        else
                                        {
                                            coordinateOperations = CoordinateOperationFactory.createCoordinateOperations((GeodeticCRS) CRSFactory.getCRS("EPSG:4326"), (GeodeticCRS) CRSFactory.getCRS(AppSettings3.activeCrsCode));
                                        }

                                        // NaN text if there is no operation; it parses to a NaN
                                        // point.
                                        String output = "NaN NaN";
                                        if (coordinateOperations.isEmpty() == false)
                                        {
                                            // Only the first operation is used.
                                            Iterator<CoordinateOperation> coordinateOperationIterator = coordinateOperations.iterator();
                                            if (coordinateOperationIterator.hasNext())
                                            {
                                                double[] transformedCoordinates = coordinateOperationIterator.next().transform(coordinates);

                                                // Each pass writes the same formatted pair.
                                                for (int i = 0; i < transformedCoordinates.length; ++i)
                                                {
                                                    if(AppSettings3.useCustomPrj)
                                                    {
                                                        output = CoordinateFormatter.formatProjected(transformedCoordinates[0]) + " " + CoordinateFormatter.formatProjected(transformedCoordinates[1]);
                                                    }
                                                    else if(AppSettings3.activeCrsCode.equals("EPSG:4326"))
                                                    {
                                                        output = CoordinateFormatter.formatDecimalDegrees(transformedCoordinates[0]) + " " + CoordinateFormatter.formatDecimalDegrees(transformedCoordinates[1]);
                                                    }
                                                    else
                                                    {
                                                        output = CoordinateFormatter.formatProjected(transformedCoordinates[0]) + " " + CoordinateFormatter.formatProjected(transformedCoordinates[1]);
                                                    }
                                                }
                                            }
                                        }

                                        // A parse failure drops this point.
                                        String[] transformedCoordinatesStrArr = output.split(" ");
                                        double eastingUTM = Double.parseDouble(transformedCoordinatesStrArr[0]);
                                        double northingUTM = Double.parseDouble(transformedCoordinatesStrArr[1]);
                                        // The projected point is added with pointRadius.
                                        render_WKT.addPoint(eastingUTM, northingUTM, pointRadius, markerColor);
                                    }
                                    catch (Exception e)
                                    {
                                    }
                                }
                            }
                        }
                        else
                        {
                            // Points the route does not contain are kept only when inside is
                            // false.
                            if (inside == false)
                            {

                                // displayCRS 0 for outside points, in the (lat, lon) order.
                                if(displayCRS == 0){
                                    //DECIMAL DEGREE
                                    try
                                    {
                                        render_WKT.addPoint(lat, lon, pointRadius, markerColor);
                                    }
                                    catch (Exception e)
                                    {
                                    }
                                }
                                else if(displayCRS == 1)
                                {
                                    //UTM
                                    try
                                    {
                                        // UTM for outside points.
                                        String[] utmCoordinateStringArr = CoordinateFormatter.toUtm(lon, lat).split(" ");
                                        String utmNorthingStr = utmCoordinateStringArr[3].replaceAll("[^\\d.]", "");
                                        utmCoordinateStringArr[2] = utmCoordinateStringArr[2].replaceAll("[^\\d.]", "");
                                        double utmEasting = Double.parseDouble(utmCoordinateStringArr[2]);
                                        double utmNorthing = Double.parseDouble(utmNorthingStr);
                                        render_WKT.addPoint(utmEasting, utmNorthing, pointRadius, markerColor);
                                    }
                                    catch (Exception e)
                                    {
                                    }

                                }
                                else
                                {
                                    try
                                    {
                                        // {lat, lon} input.
                                        double coordinates[] =
                                            {
                                                lat,
                                                lon
                                            };
                                        Set<CoordinateOperation> coordinateOperations;

                                        // PRJ text or code target.
                                        if(AppSettings3.useCustomPrj)
                                        {
                                            coordinateOperations = CoordinateOperationFactory.createCoordinateOperations((GeodeticCRS) CRSFactory.getCRS("EPSG:4326"), (GeodeticCRS) CRSFactory.createFromPrj(AppSettings3.customPrjText));
                                        }
                                        else
                                        {
                                            coordinateOperations = CoordinateOperationFactory.createCoordinateOperations((GeodeticCRS) CRSFactory.getCRS("EPSG:4326"), (GeodeticCRS) CRSFactory.getCRS(AppSettings3.activeCrsCode));
                                        }

                                        // NaN fallback.
                                        String output = "NaN NaN";
                                        if (coordinateOperations.isEmpty() == false)
                                        {
                                            Iterator<CoordinateOperation> coordinateOperationIterator = coordinateOperations.iterator();
                                            if (coordinateOperationIterator.hasNext())
                                            {
                                                // Only the first operation is applied.
                                                double[] transformedCoordinates = coordinateOperationIterator.next().transform(coordinates);

                                                for (int i = 0; i < transformedCoordinates.length; ++i)
                                                {
                                                    if(AppSettings3.useCustomPrj)
                                                    {
                                                        output = CoordinateFormatter.formatProjected(transformedCoordinates[0]) + " " + CoordinateFormatter.formatProjected(transformedCoordinates[1]);
                                                    }
                                                    else if(AppSettings3.activeCrsCode.equals("EPSG:4326"))
                                                    {
                                                        output = CoordinateFormatter.formatDecimalDegrees(transformedCoordinates[0]) + " " + CoordinateFormatter.formatDecimalDegrees(transformedCoordinates[1]);
                                                    }
                                                    else
                                                    {
                                                        output = CoordinateFormatter.formatProjected(transformedCoordinates[0]) + " " + CoordinateFormatter.formatProjected(transformedCoordinates[1]);
                                                    }
                                                }
                                            }
                                        }

                                        // Parse failure drops the point.
                                        String[] transformedCoordinatesStrArr = output.split(" ");
                                        double eastingUTM = Double.parseDouble(transformedCoordinatesStrArr[0]);
                                        double northingUTM = Double.parseDouble(transformedCoordinatesStrArr[1]);
                                        // Outside projected point added.
                                        render_WKT.addPoint(eastingUTM, northingUTM, pointRadius, markerColor);
                                    }
                                    catch (Exception e)
                                    {
                                    }
                                }
                            }
                        }

                    }
                    catch (Exception e)
                    {
                    }
                }
            }
        }


        // The point cursor is closed before the features are read.
        coordinateCursor.close();
        // Uses the byte 0 helper from the route query.
        Cursor geoFeatureCursor = databaseHelper.queryRoute3dFeatures();
        int rowCount2 = geoFeatureCursor.getCount();
        if (rowCount2 != 0)
        {
            while (geoFeatureCursor.moveToNext())
            {
                // Column 0 is the id compared with routeID.
                String routeOrFeatureID = geoFeatureCursor.getString(0);
                String featureName = geoFeatureCursor.getString(1);
                // Column 2 holds the feature WKT.
                String gpsCoordinateString = geoFeatureCursor.getString(2);
                int shapeAlpha= 128;
                int shapeRed = 255;
                int shapeGreen = 0;
                int shapeBlue = 0;
                int shapeColor;
                // stored as "alpha,red,green,blue"
                String shapeColorStr = geoFeatureCursor.getString(5);
                if (shapeColorStr != null)
                {
                    try
                    {
                        String colorArr[] = shapeColorStr.split(",");
                        shapeAlpha = Integer.parseInt(colorArr[0]);
                        shapeRed = Integer.parseInt(colorArr[1]);
                        shapeGreen = Integer.parseInt(colorArr[2]);
                        shapeBlue = Integer.parseInt(colorArr[3]);
                    }
                    catch (Exception e)
                    {
                        shapeAlpha = 128;
                        shapeRed = 255;
                        shapeGreen = 0;
                        shapeBlue = 0;
                    }
                }
                // The defaults pack to 0x80FF0000.
                shapeColor = Color.argb(shapeAlpha, shapeRed, shapeGreen, shapeBlue);

                // One Paint per feature, shared by its shell and holes.
                Paint drawer = new Paint();
                drawer.setColor(shapeColor);


                // Holds whether the feature is the route itself until the contains test below
                // replaces it.
                boolean containment = false;
                Geometry gpsShape1 = null;

                try
                {
                    // An unreadable WKT skips the feature.
                    gpsShape1 = wktReader.read(gpsCoordinateString);
                    containment = Objects.equals(routeID, routeOrFeatureID);
                }
                catch (Exception e)
                {
                    continue;
                }
                // The route's own row already has containment true and skips this block, and no
                // route geometry skips it too, so neither is drawn.
                if(containment == false && routeShapeWkt!=null)
                {
                    try {
                        // contains is true only if the whole feature lies in the route and their
                        // interiors meet; a feature that crosses or only touches the boundary is
                        // not contained.
                        containment = routeShapeWkt.contains(gpsShape1);
                    }
                    catch (Exception e)
                    {
                        continue;
                    }
                    if(containment == true)
                    {
                        // Contained features are drawn only when inside is true.
                        if(inside == true)
                        {
                            // A failure outside the polygon's own try is swallowed by the empty
                            // catch below.
                            try
                            {
                                double alt = 0;
                                // The type name picks the polygon path.
                                if (gpsShape1.getGeometryType().equalsIgnoreCase("Polygon"))
                                {
                                    Polygon polygon = null;
                                    Coordinate[] interiorPolygonPoints = null;
                                    int rings = 0;
                                    // Passed as the third addPolyline argument, where the other
                                    // methods pass true for polygon rings.
                                    boolean _3D = true;
                                    Vector<Point3D> points3D = null;
                                    try
                                    {
                                        // The type name decides this cast. A "Polygon" that is not
                                        // a Polygon throws ClassCastException, and the
                                        // continue below skips the feature.
                                        polygon = (Polygon) gpsShape1;
                                        // With holes the shell comes from the exterior ring;
                                        // otherwise from all coordinates.
                                        rings = polygon.getNumInteriorRing();
                                        if(rings > 0)
                                        {
                                            interiorPolygonPoints = polygon.getExteriorRing().getCoordinates();
                                        }
                                        else
                                        {
                                            interiorPolygonPoints = gpsShape1.getCoordinates();
                                        }
                                        // Shell vertices in ring order.
                                        points3D = new Vector<Point3D>();
                                        for (Coordinate point : interiorPolygonPoints)
                                        {
                                            // A NaN z becomes 0.
                                            alt = point.z;
                                            if (Double.isNaN(alt))
                                            {
                                                alt = 0D;
                                            }
                                            // x goes where lon goes for points above and y where
                                            // lat goes: toUtm(x, y) matches toUtm(lon,
                                            // lat), and Point3D(y, x, ...) matches addPoint(lat,
                                            // lon, ...).
                                            if(displayCRS == 0){
                                                //DECIMAL DEGREE
                                                points3D.add(new Point3D(point.y, point.x, alt));
                                            }
                                            else if(displayCRS == 1)
                                            {
                                                //UTM
                                                String[] utmCoordinateStringArr = CoordinateFormatter.toUtm(point.x, point.y).split(" ");
                                                // The cleaned third and fourth tokens of toUtm(x,
                                                // y); a failure skips the feature through continue.
                                                double utmEasting = Double.parseDouble(utmCoordinateStringArr[2].replaceAll("[^\\d.]", ""));
                                                double utmNorthing = Double.parseDouble(utmCoordinateStringArr[3].replaceAll("[^\\d.]", ""));
                                                points3D.add(new Point3D(utmEasting, utmNorthing, alt));
                                            }
                                            else
                                            {
                                                // The input order is {y, x}.
                                                double coordinates[] =
                                                    {
                                                        point.y,
                                                        point.x
                                                    };
                                                // Chosen from the PRJ text or the code.
                                                Set<CoordinateOperation> coordinateOperations;

                                                if(AppSettings3.useCustomPrj)
                                                {
                                                    coordinateOperations = CoordinateOperationFactory.createCoordinateOperations((GeodeticCRS) CRSFactory.getCRS("EPSG:4326"), (GeodeticCRS) CRSFactory.createFromPrj(AppSettings3.customPrjText));
                                                }
                                                else
                                                {
                                                    coordinateOperations = CoordinateOperationFactory.createCoordinateOperations((GeodeticCRS) CRSFactory.getCRS("EPSG:4326"), (GeodeticCRS) CRSFactory.getCRS(AppSettings3.activeCrsCode));
                                                }

                                                // NaN fallback.
                                                String output = "NaN NaN";
                                                if (coordinateOperations.isEmpty() == false)
                                                {
                                                    Iterator<CoordinateOperation> coordinateOperationIterator = coordinateOperations.iterator();
                                                    if (coordinateOperationIterator.hasNext())
                                                    {
                                                        // Only the first operation.
                                                        double[] transformedCoordinates = coordinateOperationIterator.next().transform(coordinates);

                                                        for (int i = 0; i < transformedCoordinates.length; ++i)
                                                        {
                                                            if(AppSettings3.useCustomPrj)
                                                            {
                                                                output = CoordinateFormatter.formatProjected(transformedCoordinates[0]) + " " + CoordinateFormatter.formatProjected(transformedCoordinates[1]);
                                                            }
                                                            else if(AppSettings3.activeCrsCode.equals("EPSG:4326"))
                                                            {
                                                                output = CoordinateFormatter.formatDecimalDegrees(transformedCoordinates[0]) + " " + CoordinateFormatter.formatDecimalDegrees(transformedCoordinates[1]);
                                                            }
                                                            else
                                                            {
                                                                output = CoordinateFormatter.formatProjected(transformedCoordinates[0]) + " " + CoordinateFormatter.formatProjected(transformedCoordinates[1]);
                                                            }
                                                        }
                                                    }
                                                }

                                                try
                                                {
                                                    // The parse failure drops only this vertex.
                                                    String[] transformedCoordinatesStrArr = output.split(" ");
                                                    double eastingUTM = Double.parseDouble(transformedCoordinatesStrArr[0]);
                                                    double northingUTM = Double.parseDouble(transformedCoordinatesStrArr[1]);
                                                    points3D.add(new Point3D(eastingUTM, northingUTM, alt));
                                                }
                                                catch (Exception e)
                                                {
                                                }
                                            }
                                        }
                                        // The shell is written with the true flag.
                                        render_WKT.addPolyline(points3D.size(), points3D, _3D, drawer);


                                        // One polyline per hole, after the shell.
                                        for(int i=0; i< rings;i++)
                                        {
                                            // Interior ring coordinates.
                                            Coordinate[] routeExteriorPolygonPoints = polygon.getInteriorRingN(i).getCoordinates();
                                            Vector<Point3D> points3D_ = new Vector<Point3D>();
                                            for (Coordinate point : routeExteriorPolygonPoints)
                                            {
                                                alt = point.z;
                                                if (Double.isNaN(alt))
                                                {
                                                    alt = 0D;
                                                }
                                                if(displayCRS == 0){
                                                    //DECIMAL DEGREE
                                                    points3D_.add(new Point3D(point.y, point.x, alt));
                                                }
                                                else if(displayCRS == 1)
                                                {
                                                    //UTM
                                                    String[] utmCoordinateStringArr = CoordinateFormatter.toUtm(point.x, point.y).split(" ");
                                                    // UTM for hole vertices.
                                                    double utmEasting = Double.parseDouble(utmCoordinateStringArr[2].replaceAll("[^\\d.]", ""));
                                                    double utmNorthing = Double.parseDouble(utmCoordinateStringArr[3].replaceAll("[^\\d.]", ""));
                                                    points3D_.add(new Point3D(utmEasting, utmNorthing, alt));
                                                }
                                                else
                                                {
                                                    // {y, x} for hole vertices.
                                                    double coordinates[] =
                                                        {
                                                            point.y,
                                                            point.x
                                                        };
                                                    Set<CoordinateOperation> coordinateOperations;

                                                    if(AppSettings3.useCustomPrj)
                                                    {
                                                        coordinateOperations = CoordinateOperationFactory.createCoordinateOperations((GeodeticCRS) CRSFactory.getCRS("EPSG:4326"), (GeodeticCRS) CRSFactory.createFromPrj(AppSettings3.customPrjText));
                                                    }
                                                    else
                                                    {
                                                        coordinateOperations = CoordinateOperationFactory.createCoordinateOperations((GeodeticCRS) CRSFactory.getCRS("EPSG:4326"), (GeodeticCRS) CRSFactory.getCRS(AppSettings3.activeCrsCode));
                                                    }

                                                    // NaN fallback.
                                                    String output = "NaN NaN";
                                                    if (coordinateOperations.isEmpty() == false)
                                                    {
                                                        Iterator<CoordinateOperation> coordinateOperationIterator = coordinateOperations.iterator();
                                                        if (coordinateOperationIterator.hasNext())
                                                        {
                                                            double[] transformedCoordinates = coordinateOperationIterator.next().transform(coordinates);

                                                            for (int j = 0; j < transformedCoordinates.length; ++j)
                                                            {
                                                                if(AppSettings3.useCustomPrj)
                                                                {
                                                                    output = CoordinateFormatter.formatProjected(transformedCoordinates[0]) + " " + CoordinateFormatter.formatProjected(transformedCoordinates[1]);
                                                                }
                                                                else if(AppSettings3.activeCrsCode.equals("EPSG:4326"))
                                                                {
                                                                    output = CoordinateFormatter.formatDecimalDegrees(transformedCoordinates[0]) + " " + CoordinateFormatter.formatDecimalDegrees(transformedCoordinates[1]);
                                                                }
                                                                else
                                                                {
                                                                    output = CoordinateFormatter.formatProjected(transformedCoordinates[0]) + " " + CoordinateFormatter.formatProjected(transformedCoordinates[1]);
                                                                }
                                                            }
                                                        }
                                                    }

                                                    // Per-vertex parse.
                                                    try
                                                    {
                                                        String[] transformedCoordinatesStrArr = output.split(" ");
                                                        double eastingUTM = Double.parseDouble(transformedCoordinatesStrArr[0]);
                                                        double northingUTM = Double.parseDouble(transformedCoordinatesStrArr[1]);
                                                        points3D_.add(new Point3D(eastingUTM, northingUTM, alt));
                                                    }
                                                    catch (Exception e)
                                                    {
                                                    }
                                                }
                                            }

                                            // The hole is written with the same flag.
                                            render_WKT.addPolyline(points3D_.size(), points3D_, _3D, drawer);
                                        }

                                    }
                                    catch (Exception e)
                                    {
                                        // A polygon failure skips the rest of this feature.
                                        continue;
                                    }

                                }
                                else
                                {
                                    // Non-polygons are flattened into one line.
                                    Coordinate[] interiorPolygonPoints = gpsShape1.getCoordinates();
                                    Vector<Point3D> points3D = new Vector<Point3D>();
                                    for (Coordinate point : interiorPolygonPoints)
                                    {
                                        alt = point.z;
                                        if (Double.isNaN(alt))
                                        {
                                            alt = 0D;
                                        }

                                        if(displayCRS == 0){
                                            //DECIMAL DEGREE
                                            points3D.add(new Point3D(point.y, point.x, alt));
                                        }
                                        else if(displayCRS == 1)
                                        {
                                            //UTM
                                            String[] utmCoordinateStringArr = CoordinateFormatter.toUtm(point.x, point.y).split(" ");
                                            // UTM tokens for line vertices.
                                            double utmEasting = Double.parseDouble(utmCoordinateStringArr[2].replaceAll("[^\\d.]", ""));
                                            double utmNorthing = Double.parseDouble(utmCoordinateStringArr[3].replaceAll("[^\\d.]", ""));
                                            points3D.add(new Point3D(utmEasting, utmNorthing, alt));
                                        }
                                        else
                                        {
                                            // The input order is {y, x}.
                                            double coordinates[] =
                                                {
                                                    point.y,
                                                    point.x
                                                };
                                            Set<CoordinateOperation> coordinateOperations;

                                            if(AppSettings3.useCustomPrj)
                                            {
                                                coordinateOperations = CoordinateOperationFactory.createCoordinateOperations((GeodeticCRS) CRSFactory.getCRS("EPSG:4326"), (GeodeticCRS) CRSFactory.createFromPrj(AppSettings3.customPrjText));
                                            }
                                            else
                                            {
                                                coordinateOperations = CoordinateOperationFactory.createCoordinateOperations((GeodeticCRS) CRSFactory.getCRS("EPSG:4326"), (GeodeticCRS) CRSFactory.getCRS(AppSettings3.activeCrsCode));
                                            }

                                            // NaN fallback.
                                            String output = "NaN NaN";
                                            if (coordinateOperations.isEmpty() == false)
                                            {
                                                Iterator<CoordinateOperation> coordinateOperationIterator = coordinateOperations.iterator();
                                                if (coordinateOperationIterator.hasNext())
                                                {
                                                    double[] transformedCoordinates = coordinateOperationIterator.next().transform(coordinates);

                                                    for (int i = 0; i < transformedCoordinates.length; ++i)
                                                    {
                                                        if(AppSettings3.useCustomPrj)
                                                        {
                                                            output = CoordinateFormatter.formatProjected(transformedCoordinates[0]) + " " + CoordinateFormatter.formatProjected(transformedCoordinates[1]);
                                                        }
                                                        else if(AppSettings3.activeCrsCode.equals("EPSG:4326"))
                                                        {
                                                            output = CoordinateFormatter.formatDecimalDegrees(transformedCoordinates[0]) + " " + CoordinateFormatter.formatDecimalDegrees(transformedCoordinates[1]);
                                                        }
                                                        else
                                                        {
                                                            output = CoordinateFormatter.formatProjected(transformedCoordinates[0]) + " " + CoordinateFormatter.formatProjected(transformedCoordinates[1]);
                                                        }
                                                    }
                                                }
                                            }

                                            // Per-vertex parse.
                                            try
                                            {
                                                String[] transformedCoordinatesStrArr = output.split(" ");
                                                double eastingUTM = Double.parseDouble(transformedCoordinatesStrArr[0]);
                                                double northingUTM = Double.parseDouble(transformedCoordinatesStrArr[1]);
                                                points3D.add(new Point3D(eastingUTM, northingUTM, alt));
                                            }
                                            catch (Exception e)
                                            {
                                            }
                                        }
                                    }
                                    // Written open.
                                    render_WKT.addPolyline(points3D.size(), points3D, false, drawer);
                                }
                            }
                            catch (Exception e)
                            {

                            }
                        }
                    }
                    else{
                        // Features the route does not contain are drawn only when inside is false.
                        if(inside == false)
                        {

                            try
                            {
                                // Outside features use the same drawing steps as contained ones.
                                double alt = 0;
                                if (gpsShape1.getGeometryType().equalsIgnoreCase("Polygon"))
                                {
                                    Polygon polygon = null;
                                    Coordinate[] interiorPolygonPoints = null;
                                    int rings = 0;
                                    boolean _3D = true;
                                    Vector<Point3D> points3D = null;
                                    try
                                    {
                                        // The cast follows the type name.
                                        polygon = (Polygon) gpsShape1;
                                        rings = polygon.getNumInteriorRing();
                                        // The hole count picks the shell source.
                                        if(rings > 0)
                                        {
                                            interiorPolygonPoints = polygon.getExteriorRing().getCoordinates();
                                        }
                                        else
                                        {
                                            interiorPolygonPoints = gpsShape1.getCoordinates();
                                        }
                                        points3D = new Vector<Point3D>();
                                        // Shell vertices.
                                        for (Coordinate point : interiorPolygonPoints)
                                        {
                                            alt = point.z;
                                            if (Double.isNaN(alt))
                                            {
                                                alt = 0D;
                                            }
                                            if(displayCRS == 0){
                                                //DECIMAL DEGREE
                                                points3D.add(new Point3D(point.y, point.x, alt));
                                            }
                                            else if(displayCRS == 1)
                                            {
                                                //UTM
                                                String[] utmCoordinateStringArr = CoordinateFormatter.toUtm(point.x, point.y).split(" ");
                                                // UTM for shell vertices.
                                                double utmEasting = Double.parseDouble(utmCoordinateStringArr[2].replaceAll("[^\\d.]", ""));
                                                double utmNorthing = Double.parseDouble(utmCoordinateStringArr[3].replaceAll("[^\\d.]", ""));
                                                points3D.add(new Point3D(utmEasting, utmNorthing, alt));
                                            }
                                            else
                                            {
                                                // The input order is {y, x}.
                                                double coordinates[] =
                                                    {
                                                        point.y,
                                                        point.x
                                                    };
                                                Set<CoordinateOperation> coordinateOperations;

                                                if(AppSettings3.useCustomPrj)
                                                {
                                                    coordinateOperations = CoordinateOperationFactory.createCoordinateOperations((GeodeticCRS) CRSFactory.getCRS("EPSG:4326"), (GeodeticCRS) CRSFactory.createFromPrj(AppSettings3.customPrjText));
                                                }
                                                else
                                                {
                                                    coordinateOperations = CoordinateOperationFactory.createCoordinateOperations((GeodeticCRS) CRSFactory.getCRS("EPSG:4326"), (GeodeticCRS) CRSFactory.getCRS(AppSettings3.activeCrsCode));
                                                }

                                                // NaN fallback.
                                                String output = "NaN NaN";
                                                if (coordinateOperations.isEmpty() == false)
                                                {
                                                    Iterator<CoordinateOperation> coordinateOperationIterator = coordinateOperations.iterator();
                                                    if (coordinateOperationIterator.hasNext())
                                                    {
                                                        double[] transformedCoordinates = coordinateOperationIterator.next().transform(coordinates);

                                                        for (int i = 0; i < transformedCoordinates.length; ++i)
                                                        {
                                                            if(AppSettings3.useCustomPrj)
                                                            {
                                                                output = CoordinateFormatter.formatProjected(transformedCoordinates[0]) + " " + CoordinateFormatter.formatProjected(transformedCoordinates[1]);
                                                            }
                                                            else if(AppSettings3.activeCrsCode.equals("EPSG:4326"))
                                                            {
                                                                output = CoordinateFormatter.formatDecimalDegrees(transformedCoordinates[0]) + " " + CoordinateFormatter.formatDecimalDegrees(transformedCoordinates[1]);
                                                            }
                                                            else
                                                            {
                                                                output = CoordinateFormatter.formatProjected(transformedCoordinates[0]) + " " + CoordinateFormatter.formatProjected(transformedCoordinates[1]);
                                                            }
                                                        }
                                                    }
                                                }

                                                // Per-vertex parse.
                                                try
                                                {
                                                    String[] transformedCoordinatesStrArr = output.split(" ");
                                                    double eastingUTM = Double.parseDouble(transformedCoordinatesStrArr[0]);
                                                    double northingUTM = Double.parseDouble(transformedCoordinatesStrArr[1]);
                                                    points3D.add(new Point3D(eastingUTM, northingUTM, alt));
                                                }
                                                catch (Exception e)
                                                {
                                                }
                                            }
                                        }
                                        // Shell written.
                                        render_WKT.addPolyline(points3D.size(), points3D, _3D, drawer);


                                        // Holes after the shell.
                                        for(int i=0; i< rings;i++)
                                        {
                                            Coordinate[] routeExteriorPolygonPoints = polygon.getInteriorRingN(i).getCoordinates();
                                            Vector<Point3D> points3D_ = new Vector<Point3D>();
                                            for (Coordinate point : routeExteriorPolygonPoints)
                                            {
                                                alt = point.z;
                                                if (Double.isNaN(alt))
                                                {
                                                    alt = 0D;
                                                }
                                                if(displayCRS == 0){
                                                    //DECIMAL DEGREE
                                                    points3D_.add(new Point3D(point.y, point.x, alt));
                                                }
                                                else if(displayCRS == 1)
                                                {
                                                    //UTM
                                                    String[] utmCoordinateStringArr = CoordinateFormatter.toUtm(point.x, point.y).split(" ");
                                                    // UTM for hole vertices.
                                                    double utmEasting = Double.parseDouble(utmCoordinateStringArr[2].replaceAll("[^\\d.]", ""));
                                                    double utmNorthing = Double.parseDouble(utmCoordinateStringArr[3].replaceAll("[^\\d.]", ""));
                                                    points3D_.add(new Point3D(utmEasting, utmNorthing, alt));
                                                }
                                                else
                                                {
                                                    // {y, x} for hole vertices.
                                                    double coordinates[] =
                                                        {
                                                            point.y,
                                                            point.x
                                                        };
                                                    Set<CoordinateOperation> coordinateOperations;

                                                    if(AppSettings3.useCustomPrj)
                                                    {
                                                        coordinateOperations = CoordinateOperationFactory.createCoordinateOperations((GeodeticCRS) CRSFactory.getCRS("EPSG:4326"), (GeodeticCRS) CRSFactory.createFromPrj(AppSettings3.customPrjText));
                                                    }
                                                    else
                                                    {
                                                        coordinateOperations = CoordinateOperationFactory.createCoordinateOperations((GeodeticCRS) CRSFactory.getCRS("EPSG:4326"), (GeodeticCRS) CRSFactory.getCRS(AppSettings3.activeCrsCode));
                                                    }

                                                    // NaN fallback.
                                                    String output = "NaN NaN";
                                                    if (coordinateOperations.isEmpty() == false)
                                                    {
                                                        Iterator<CoordinateOperation> coordinateOperationIterator = coordinateOperations.iterator();
                                                        if (coordinateOperationIterator.hasNext())
                                                        {
                                                            double[] transformedCoordinates = coordinateOperationIterator.next().transform(coordinates);

                                                            for (int j = 0; j < transformedCoordinates.length; ++j)
                                                            {
                                                                if(AppSettings3.useCustomPrj)
                                                                {
                                                                    output = CoordinateFormatter.formatProjected(transformedCoordinates[0]) + " " + CoordinateFormatter.formatProjected(transformedCoordinates[1]);
                                                                }
                                                                else if(AppSettings3.activeCrsCode.equals("EPSG:4326"))
                                                                {
                                                                    output = CoordinateFormatter.formatDecimalDegrees(transformedCoordinates[0]) + " " + CoordinateFormatter.formatDecimalDegrees(transformedCoordinates[1]);
                                                                }
                                                                else
                                                                {
                                                                    output = CoordinateFormatter.formatProjected(transformedCoordinates[0]) + " " + CoordinateFormatter.formatProjected(transformedCoordinates[1]);
                                                                }
                                                            }
                                                        }
                                                    }

                                                    try
                                                    {
                                                        String[] transformedCoordinatesStrArr = output.split(" ");
                                                        double eastingUTM = Double.parseDouble(transformedCoordinatesStrArr[0]);
                                                        double northingUTM = Double.parseDouble(transformedCoordinatesStrArr[1]);
                                                        points3D_.add(new Point3D(eastingUTM, northingUTM, alt));
                                                    }
                                                    catch (Exception e)
                                                    {
                                                    }
                                                }
                                            }

                                            // The hole is written.
                                            render_WKT.addPolyline(points3D_.size(), points3D_, _3D, drawer);
                                        }

                                    }
                                    catch (Exception e)
                                    {
                                        // Skips the rest of the feature.
                                        continue;
                                    }

                                }
                                else
                                {
                                    // Non-polygon line.
                                    Coordinate[] interiorPolygonPoints = gpsShape1.getCoordinates();
                                    Vector<Point3D> points3D = new Vector<Point3D>();
                                    for (Coordinate point : interiorPolygonPoints)
                                    {
                                        alt = point.z;
                                        if (Double.isNaN(alt))
                                        {
                                            alt = 0D;
                                        }

                                        if(displayCRS == 0){
                                            //DECIMAL DEGREE
                                            points3D.add(new Point3D(point.y, point.x, alt));
                                        }
                                        else if(displayCRS == 1)
                                        {
                                            //UTM
                                            String[] utmCoordinateStringArr = CoordinateFormatter.toUtm(point.x, point.y).split(" ");
                                            // UTM tokens.
                                            double utmEasting = Double.parseDouble(utmCoordinateStringArr[2].replaceAll("[^\\d.]", ""));
                                            double utmNorthing = Double.parseDouble(utmCoordinateStringArr[3].replaceAll("[^\\d.]", ""));
                                            points3D.add(new Point3D(utmEasting, utmNorthing, alt));
                                        }
                                        else
                                        {
                                            // The input order is {y, x}.
                                            double coordinates[] =
                                                {
                                                    point.y,
                                                    point.x
                                                };
                                            Set<CoordinateOperation> coordinateOperations;

                                            if(AppSettings3.useCustomPrj)
                                            {
                                                coordinateOperations = CoordinateOperationFactory.createCoordinateOperations((GeodeticCRS) CRSFactory.getCRS("EPSG:4326"), (GeodeticCRS) CRSFactory.createFromPrj(AppSettings3.customPrjText));
                                            }
                                            else
                                            {
                                                coordinateOperations = CoordinateOperationFactory.createCoordinateOperations((GeodeticCRS) CRSFactory.getCRS("EPSG:4326"), (GeodeticCRS) CRSFactory.getCRS(AppSettings3.activeCrsCode));
                                            }

                                            // NaN fallback.
                                            String output = "NaN NaN";
                                            if (coordinateOperations.isEmpty() == false)
                                            {
                                                Iterator<CoordinateOperation> coordinateOperationIterator = coordinateOperations.iterator();
                                                if (coordinateOperationIterator.hasNext())
                                                {
                                                    double[] transformedCoordinates = coordinateOperationIterator.next().transform(coordinates);

                                                    for (int i = 0; i < transformedCoordinates.length; ++i)
                                                    {
                                                        if(AppSettings3.useCustomPrj)
                                                        {
                                                            output = CoordinateFormatter.formatProjected(transformedCoordinates[0]) + " " + CoordinateFormatter.formatProjected(transformedCoordinates[1]);
                                                        }
                                                        else if(AppSettings3.activeCrsCode.equals("EPSG:4326"))
                                                        {
                                                            output = CoordinateFormatter.formatDecimalDegrees(transformedCoordinates[0]) + " " + CoordinateFormatter.formatDecimalDegrees(transformedCoordinates[1]);
                                                        }
                                                        else
                                                        {
                                                            output = CoordinateFormatter.formatProjected(transformedCoordinates[0]) + " " + CoordinateFormatter.formatProjected(transformedCoordinates[1]);
                                                        }
                                                    }
                                                }
                                            }

                                            // Per-vertex parse.
                                            try
                                            {
                                                String[] transformedCoordinatesStrArr = output.split(" ");
                                                double eastingUTM = Double.parseDouble(transformedCoordinatesStrArr[0]);
                                                double northingUTM = Double.parseDouble(transformedCoordinatesStrArr[1]);
                                                points3D.add(new Point3D(eastingUTM, northingUTM, alt));
                                            }
                                            catch (Exception e)
                                            {
                                            }
                                        }
                                    }
                                    // Written open.
                                    render_WKT.addPolyline(points3D.size(), points3D, false, drawer);
                                }
                            }
                            catch (Exception e)
                            {

                            }
                        }
                    }
                }

            }
        }
        // Closed after the loop.
        geoFeatureCursor.close();
        try
        {
            // Rendered before the stream opens.
            String wktText = Type_WKT.toDxfString();
            OutputStream outputStream = context.getContentResolver().openOutputStream(url);
            PrintStream printStream = new PrintStream(outputStream);
            // PrintStream does not throw IOException from print, flush or close. It records the
            // error for checkError(). success also turns false for exceptions that escape, such as
            // a failure while opening the stream, or the NullPointerException PrintStream throws
            // when openOutputStream returns null.
            printStream.print(wktText);
            printStream.flush();
            printStream.close();
            // false when PrintStream recorded an error.
            success = !printStream.checkError();
        }
        catch (Exception e)
        {
            success = false;
        }

        // Depends only on the write step.
        return success;
    }

    /**
     * The preference key under which the boolean is stored.
     */
    private static final String KEY_REQUESTING_LOCATION_UPDATES = "requesting_location_updates";

    /**
     * Stores the location updates state in SharedPreferences.
     * @param context The service whose preferences are written.
     * @param requestingLocationUpdates The location updates state.
     */
    public static void setRequestingLocationUpdates(Context context, boolean requestingLocationUpdates) {
        // apply() commits the edit to memory at once and writes it to disk in the background, with
        // no result to check.
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putBoolean(KEY_REQUESTING_LOCATION_UPDATES, requestingLocationUpdates)
                .apply();
    }

    /**
     * Draws each stored row named "Contour" as an open polyline at its elevation and writes the
     * document to uri. isFromDxfReader picks queryContourTemps over queryContourSavesByProject,
     * and progressListener gets a percentage for every row read.
     */
    public static boolean writeContoursToUri(Uri uri, Context context, int crsMode, boolean isFromDxfReader, ExportProgressListener progressListener) {
        CRSFactory crsFactory = new CRSFactory();
        RegistryManager registryManager = crsFactory.getRegistryManager();
        EPSGRegistry epsgRegistry = new EPSGRegistry();
        // Registry for the projected mode.
        registryManager.addRegistry(epsgRegistry);

        uri.toString();
        ExportDocument geometryBuilder = new ExportDocument();
        // Every polyline goes here, and geometryBuilder renders the text.
        GeometryRenderer geometryAccumulator = (GeometryRenderer) geometryBuilder.renderer;
        SurveyDatabaseHelper surveyDatabaseHelper = new SurveyDatabaseHelper(context, (byte) 0);
        WKTReader geometryParser = new WKTReader();
        Cursor cursor;
        // true reads queryContourTemps, false reads queryContourSavesByProject.
        if (isFromDxfReader) {
            cursor = surveyDatabaseHelper.queryContourTemps();
        } else {
            cursor = surveyDatabaseHelper.queryContourSavesByProject();
        }
        // finally closes the cursor even when an exception escapes the loop.
        try {
        if (cursor.getCount() != 0) {
            // A 1-based count of the rows read.
            int rowIndex = 0;
            while (cursor.moveToNext()) {
                rowIndex++;
                // Integer percentage: with 3 rows the listener gets 33, 66 and 100. Rows that are
                // not contours are counted too.
                progressListener.onProgress((rowIndex * 100) / cursor.getCount());
                // A null column 1 throws here, and the exception leaves the method after the
                // cursor closes.
                if (cursor.getString(1).equals("Contour")) {
                    // red and blue are assigned on every path; green keeps 0 unless all three
                    // parts parse.
                    int red;
                    int green = 0;
                    int blue;
                    if (cursor.getString(5) != null) {
                        try {
                            String[] colorParts = cursor.getString(5).split(",");
                            red = Integer.parseInt(colorParts[0]);
                            int parsedGreen = Integer.parseInt(colorParts[1]);
                            blue = Integer.parseInt(colorParts[2]);
                            // green is taken only after blue parses, so "0,200" gives 255, 0, 0.
                            green = parsedGreen;
                        } catch (Exception e) {
                            blue = 0;
                            red = 255;
                        }
                    } else {
                        blue = 0;
                        red = 255;
                    }
                    // Opaque rgb colour for the line.
                    int lineColor = Color.rgb(red, green, blue);
                    Paint geometryPaint = new Paint();
                    geometryPaint.setColor(lineColor);
                    // Column 3 holds "value unit"; the unit is the second space-separated token.
                    String elevationText = cursor.getString(3);
                    // A text with no second token throws below, outside the row try, and ends the
                    // export.
                    String[] elevationParts = elevationText.split(" ");
                    // Elevations given in feet are converted to metres.
                    double elevation = elevationParts[1].equalsIgnoreCase("ft")
                            ? Double.parseDouble(elevationParts[0]) * 0.30480000376701355
                            : Double.parseDouble(elevationParts[0]);
                    // Column 2 holds the contour WKT.
                    String wktGeometry = cursor.getString(2);
                    // Row try: a WKT or conversion failure drops the contour.
                    try {
                        // Flattened coordinates of the whole geometry.
                        Coordinate[] geometry = geometryParser.read(wktGeometry).getCoordinates();
                        ArrayList<LatLng> contourPoints = new ArrayList<>();
                        for (Coordinate point : geometry) {
                            // x is taken as latitude and y as longitude. LatLng clamps latitude to
                            // -90..90 and wraps longitude into -180..180, so values outside those
                            // ranges change here.
                            contourPoints.add(new LatLng(point.x, point.y));
                        }
                        LatLng[] latLngs = contourPoints.toArray(new LatLng[contourPoints.size()]);
                        // Every vertex gets the row's elevation as z.
                        Vector<Point3D> vertices = new Vector<>();
                        for (LatLng latLng : latLngs) {
                            // crsMode 0: geographic, 1: UTM, otherwise the configured CRS.
                            if (crsMode == 0) {
                                // crsMode 0 writes (longitude, latitude, elevation), that is (y,
                                // x).
                                vertices.add(new Point3D(latLng.longitude, latLng.latitude, elevation));
                                continue;
                            }
                            if (crsMode == 1) {
                                // UTM through toUtm(latitude, longitude); a failure drops the
                                // contour.
                                String[] utmParts = CoordinateFormatter.toUtm(latLng.latitude, latLng.longitude).split(" ");
                                double easting = Double.parseDouble(utmParts[2].replaceAll("[^\\d.]", ""));
                                double northing = Double.parseDouble(utmParts[3].replaceAll("[^\\d.]", ""));
                                vertices.add(new Point3D(easting, northing, elevation));
                                continue;
                            }
                            // Assigned inside the try, and read only after it completes.
                            String projectedText;
                            try {
                                // The CTS input is {longitude, latitude}.
                                double[] geographic = {latLng.longitude, latLng.latitude};
                                projectedText = "NaN NaN";
                                CoordinateReferenceSystem sourceCrs;
                                CoordinateReferenceSystem targetCrs;
                                if (AppSettings3.useCustomPrj) {
                                    // The source is always WGS84. The target comes from the PRJ
                                    // text when useCustomPrj is set and from the CRS code otherwise.
                                    sourceCrs = crsFactory.getCRS("EPSG:4326");
                                    targetCrs = crsFactory.createFromPrj(AppSettings3.customPrjText);
                                } else {
                                    sourceCrs = crsFactory.getCRS("EPSG:4326");
                                    targetCrs = crsFactory.getCRS(AppSettings3.activeCrsCode);
                                }
                                // The casts throw for non-geodetic systems, and continue skips the
                                // vertex.
                                Set<CoordinateOperation> operations = CoordinateOperationFactory.createCoordinateOperations(
                                        (GeodeticCRS) sourceCrs, (GeodeticCRS) targetCrs);
                                // No operation leaves NaN text, which parses to a NaN vertex.
                                if (!operations.isEmpty()) {
                                    Iterator<CoordinateOperation> iterator = operations.iterator();
                                    if (iterator.hasNext()) {
                                        // Only the first operation is applied.
                                        double[] projected = iterator.next().transform(geographic);
                                        for (int pointIndex = 0; pointIndex < projected.length; pointIndex++) {
                                            // A WGS84 target goes through formatDecimalDegrees and any
                                            // other target through formatProjected. The vertex gets
                                            // the formatted text parsed back, so it keeps only the
                                            // precision the formatter writes.
                                            if (!AppSettings3.useCustomPrj && AppSettings3.activeCrsCode.equals("EPSG:4326")) {
                                                projectedText = new StringBuilder().append(CoordinateFormatter.formatDecimalDegrees(projected[0]))
                                                        .append(" ").append(CoordinateFormatter.formatDecimalDegrees(projected[1])).toString();
                                            } else {
                                                projectedText = CoordinateFormatter.formatProjected(projected[0]) + " "
                                                        + CoordinateFormatter.formatProjected(projected[1]);
                                            }
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                // A failed projection skips only this vertex.
                                continue;
                            }
                            // A parse failure drops only this vertex.
                            try {
                                String[] projectedParts = projectedText.split(" ");
                                double x = Double.parseDouble(projectedParts[0]);
                                double y = Double.parseDouble(projectedParts[1]);
                                vertices.add(new Point3D(x, y, elevation));
                            } catch (Exception e) {
                            }
                        }
                        // Written open; vertices.size() counts the kept vertices.
                        geometryAccumulator.addPolyline(vertices.size(), vertices, false, geometryPaint);
                    } catch (Exception e) {
                    }
                }
            }
        }
        } finally {
            // Runs on both normal and exceptional exit from the loop.
            cursor.close();
        }
        try {
            // Rendered before the stream opens.
            String type = geometryBuilder.toDxfString();
            OutputStream stream = context.getContentResolver().openOutputStream(uri);
            PrintStream printStream = new PrintStream(stream);
            printStream.print(type);
            printStream.flush();
            printStream.close();
            // true when PrintStream recorded no error.
            return !printStream.checkError();
        } catch (Exception e) {
            return false;
        }
    }

    static {
        // 0 matches the first branch of each coordinate switch in this class.
        DEFAULT_MODE = 0;
    }

}
