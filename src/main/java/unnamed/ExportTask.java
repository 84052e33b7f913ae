/*
 * Writes the export by building everything in memory, then opening uri once. run calls write,
 * which takes one of two paths. The shapefile path reads points from one database and lines and
 * polygons from another into three feature lists, projecting every vertex as it goes. It then
 * writes .shp, .shx, .dbf and .prj for each non-empty list into the zip. The target CRS is fixed
 * by the first vertex projected and kept in targetCode, so the .prj text is made only after all
 * reading is done. The text path builds every row in a StringBuilder before writing.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import org.cts.CRSFactory;
import org.cts.registry.EPSGRegistry;
import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.Polygon;
import org.locationtech.jts.io.WKTReader;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import info.evdeza.utmgeomap.MainActivity;
import info.evdeza.utmgeomap.R;

/**
 * Writes the project's data to uri on a worker thread, for MainActivity. Kind 0 writes an ESRI
 * shapefile zip: points, lines and polygons, each as .shp, .shx, .dbf and .prj, in the
 * coordinates picked by MainActivity.defaultUnitIndex (0 WGS84 latitude/longitude, 1 UTM in the
 * zone of the first point, 2 the EPSG code in MainActivity.utmCrsCode). Kind 1 writes the saved
 * points as text, one line each, in MainActivity.coordinateFormat ("latlong", "utm", "mgrs" or
 * "crs"). The progress dialog closes when done; a written file shows the result dialog, a
 * failure the error message.
 */
public final class ExportTask implements Runnable {
    /**
     * Read only by run, which hands the outcome back to this screen on its UI thread.
     */
    public final MainActivity activity;
    public final Uri uri;
    public final byte kind;
    /** Where the files are written from, and the choices the writers read. */
    public final Context context;
    /**
     * Read by project and prjText (crsCode only when unitIndex is 2), and format by writeText; all
     * are taken at construction, so later changes on the screen do not reach a running task.
     */
    public final int unitIndex;
    public final String crsCode;
    public final String format;

    public ExportTask(MainActivity activity, Uri uri, byte kind) {
        // The screen is both the one told of the result and the context the files are written
        // through.
        this(activity, activity, uri, kind, activity.defaultUnitIndex, activity.utmCrsCode, activity.coordinateFormat);
    }

    /** For other screens: activity null, the caller runs {@link #write()} and shows the result. */
    public ExportTask(MainActivity activity, Context context, Uri uri, byte kind, int unitIndex, String crsCode, String format) {
        this.activity = activity;
        this.context = context;
        this.uri = uri;
        this.kind = kind;
        this.unitIndex = unitIndex;
        this.crsCode = crsCode;
        this.format = format;
    }

    /** Writes the file; null when written, else the message to show. */
    public String write() throws Exception {
        // Kind 0 gives the shapefile zip; any other kind gives the text file.
        return kind == 0 ? writeShapefileZip() : writeText();
    }

    @Override
    public final void run() {
        String error;
        try {
            // Any exception from the writers becomes a message with the error_ prefix, so run
            // itself does not throw from write.
            error = write();
        } catch (Exception e) {
            error = context.getString(R.string.error_) + e;
        }
        final String message = error;
        // The dialogs are touched on the UI thread, and not at all once the screen is finishing.
        activity.runOnUiThread(() -> {
            if (activity.isFinishing()) {
                return;
            }
            activity.dismissProgressTextDialog();
            if (message == null) {
                activity.showResultDialog();
            } else {
                activity.showErrorMessage(message);
            }
        });
    }

    // ---------------------------------------------------------------------------------------
    // TXT
    // ---------------------------------------------------------------------------------------

    /** The points as text; null when written, else the message to show. */
    private String writeText() throws Exception {
        SurveyDatabaseHelper db = new SurveyDatabaseHelper(context, (byte) 1);
        Cursor cursor = db.queryCoordinates();
        // With no rows, the message is returned before uri is opened, so nothing is written.
        if (cursor.getCount() == 0) {
            cursor.close();
            return context.getString(R.string.no_point_data_to_export);
        }
        String format = this.format;
        StringBuilder text = new StringBuilder();
        switch (format) {
            case "utm":
                text.append("Name,Zone,Easting,Northing,Elevation\n");
                break;
            case "mgrs":
                text.append("Name,MGRS,Elevation\n");
                break;
            case "crs":
                // The header names the active CRS, whose X and Y convertToCrs gives in the rows
                // below.
                text.append("Name,X,Y,Elevation (").append(AppSettings3.activeCrsCode).append(")\n");
                break;
            default:
                text.append("Name,Latitude,Longitude,Elevation\n");
                break;
        }
        while (cursor.moveToNext()) {
            // A row whose column 1 does not parse is skipped and leaves no line.
            double[] latLng = DataRestoreUtil.parseLatLng(cursor.getString(1));
            if (latLng == null) {
                continue;
            }
            String name = DataRestoreUtil.pointName(cursor);
            String elevation = String.valueOf(DataRestoreUtil.elevation(cursor.getString(7)));
            switch (format) {
                case "utm": {
                    // "49 S 303215.45mE 9043412.34mN": zone and hemisphere, easting, northing
                    String[] parts = CoordinateFormatter.toUtm(latLng[0], latLng[1]).split(" ");
                    // From the example, zone and hemisphere join as "49S", and the suffixes are
                    // cut, giving "name,49S,303215.45,9043412.34" before the elevation.
                    text.append(name).append(',').append(parts[0]).append(parts[1]).append(',')
                            .append(parts[2].replace("mE", "")).append(',').append(parts[3].replace("mN", ""));
                    break;
                }
                case "mgrs":
                    text.append(name).append(',').append(CoordinateFormatter.toMgrs(latLng[0], latLng[1]));
                    break;
                case "crs":
                    // The space between X and Y in convertToCrs's text becomes a column separator.
                    text.append(name).append(',').append(CoordinateFormatter.convertToCrs(latLng[0], latLng[1]).replace(' ', ','));
                    break;
                default:
                    text.append(name).append(',').append(latLng[0]).append(',').append(latLng[1]);
                    break;
            }
            // Each row, in every format, ends with the elevation from column 7.
            text.append(',').append(elevation).append('\n');
        }
        cursor.close();
        OutputStream outputStream = context.getContentResolver().openOutputStream(uri);
        PrintStream out = new PrintStream(outputStream, false, "UTF-8");
        out.print(text);
        out.close();
        // PrintStream keeps write errors to itself, so checkError after close is where a failed
        // write shows; the exception makes run report it.
        if (out.checkError()) {
            throw new java.io.IOException("Write failed");
        }
        return null;
    }

    // ---------------------------------------------------------------------------------------
    // Shapefile
    // ---------------------------------------------------------------------------------------

    /** One feature: its parts (rings or lines, or one point) in output x, y, and its DBF values. */
    private static final class Feature {
        /**
         * A point has one part of one vertex; a line has one part; a polygon has its exterior ring
         * first, then each hole.
         */
        final List<double[][]> parts = new ArrayList<>();
        final String name;
        final String value;

        Feature(String name, String value) {
            // Null becomes "", so the DBF writer always has text to encode.
            this.name = name == null ? "" : name;
            this.value = value == null ? "" : value;
        }
    }

    /**
     * Built on first need and reused for the rest of the task.
     */
    private CRSFactory crsFactory;
    /**
     * Set by the first project call and then used for every vertex, so all features share one CRS.
     */
    private String targetCode;

    /** The zip; null when written, else the message to show. */
    private String writeShapefileZip() throws Exception {
        List<Feature> points = new ArrayList<>();
        List<Feature> lines = new ArrayList<>();
        List<Feature> polygons = new ArrayList<>();

        SurveyDatabaseHelper coordinateDb = new SurveyDatabaseHelper(context, (byte) 1);
        Cursor cursor = coordinateDb.queryCoordinates();
        try {
            while (cursor.moveToNext()) {
                double[] latLng = DataRestoreUtil.parseLatLng(cursor.getString(1));
                if (latLng == null) {
                    continue;
                }
                Feature feature = new Feature(DataRestoreUtil.pointName(cursor), String.valueOf(DataRestoreUtil.elevation(cursor.getString(7))));
                // The point becomes one part holding its single projected vertex.
                feature.parts.add(new double[][]{project(latLng[0], latLng[1])});
                points.add(feature);
            }
        } finally {
            cursor.close();
        }

        SurveyDatabaseHelper routeDb = new SurveyDatabaseHelper(context, (byte) 0);
        // Column 2 holds the WKT, column 3 the DBF value and column 7 the name, with column 0 as
        // the fallback name.
        Cursor features = routeDb.queryRoute3dFeatures();
        WKTReader reader = new WKTReader();
        try {
            while (features.moveToNext()) {
                Geometry geometry;
                try {
                    geometry = reader.read(features.getString(2));
                } catch (Exception e) {
                    // A feature whose WKT does not parse is dropped.
                    continue;
                }
                String name = features.getString(7);
                if (name == null || name.isEmpty() || name.equals("null")) {
                    name = features.getString(0);
                }
                Feature feature = new Feature(name, features.getString(3));
                // Only a Polygon goes to the polygon layer; any other geometry goes to the lines
                // layer as one part of all its coordinates, in their own order.
                if (geometry instanceof Polygon) {
                    Polygon polygon = (Polygon) geometry;
                    feature.parts.add(ring(polygon.getExteriorRing().getCoordinates(), true));
                    for (int h = 0; h < polygon.getNumInteriorRing(); h++) {
                        feature.parts.add(ring(polygon.getInteriorRingN(h).getCoordinates(), false));
                    }
                    polygons.add(feature);
                } else {
                    feature.parts.add(ring(geometry.getCoordinates(), null));
                    lines.add(feature);
                }
            }
        } finally {
            features.close();
        }

        // Only when all three lists are empty is the message returned, before uri is opened.
        if (points.isEmpty() && lines.isEmpty() && polygons.isEmpty()) {
            return context.getString(R.string.no_data);
        }

        // This has to follow all projection: before the first project call targetCode is null and
        // the WGS84 text would be returned for a UTM or CRS export.
        String prj = prjText();
        OutputStream outputStream = context.getContentResolver().openOutputStream(uri);
        ZipOutputStream zip = new ZipOutputStream(outputStream);
        // Shape types 1, 3 and 5 are the shapefile point, polyline and polygon types.
        writeLayer(zip, "points", 1, points, prj);
        writeLayer(zip, "lines", 3, lines, prj);
        writeLayer(zip, "polygons", 5, polygons, prj);
        // Closing finishes the zip directory and closes the stream from uri.
        zip.close();
        return null;
    }

    /**
     * The vertices of WKT coordinates (x latitude, y longitude) in output x, y. A shapefile
     * outer ring runs clockwise and a hole counter-clockwise; clockwise null keeps the order.
     */
    private double[][] ring(Coordinate[] coordinates, Boolean clockwise) throws Exception {
        double[][] out = new double[coordinates.length][];
        for (int i = 0; i < coordinates.length; i++) {
            out[i] = project(coordinates[i].x, coordinates[i].y);
        }
        // Only rings of three or more vertices are reoriented; lines, passed with null, keep their
        // order.
        if (clockwise != null && out.length > 2) {
            // Shoelace sum over consecutive vertices; the square (0,0),(1,0),(1,1),(0,1),(0,0)
            // gives 0+1+1+0 = 2, counter-clockwise, so as an exterior ring (clockwise true) it is
            // reversed.
            double area = 0;
            for (int i = 0; i < out.length - 1; i++) {
                area += out[i][0] * out[i + 1][1] - out[i + 1][0] * out[i][1];
            }
            // A positive shoelace sum is counter-clockwise
            if ((area > 0) == clockwise) {
                for (int i = 0, j = out.length - 1; i < j; i++, j--) {
                    double[] t = out[i];
                    out[i] = out[j];
                    out[j] = t;
                }
            }
        }
        return out;
    }

    /** The output x, y of a WGS84 point in the chosen coordinates. */
    private double[] project(double latitude, double longitude) throws Exception {
        // Any index other than 1 or 2 writes plain WGS84 degrees, x longitude and y latitude.
        if (unitIndex != 1 && unitIndex != 2) {
            return new double[]{longitude, latitude};
        }
        if (targetCode == null) {
            if (unitIndex == 1) {
                // The zone of the first point is used for the whole file
                int zone = CoordinateFormatter.utmZone(latitude, longitude);
                // For example latitude -7 in zone 49 gives EPSG:32749, and latitude 7 in zone 49
                // gives EPSG:32649.
                targetCode = "EPSG:" + ((latitude < 0 ? 32700 : 32600) + zone);
            } else {
                targetCode = crsCode;
            }
        }
        // The transform takes longitude before latitude and returns "x y" as text, which is split
        // on the space.
        String[] xy = CoordinateFormatter.transform(longitude, latitude, "EPSG:4326", targetCode).split(" ");
        return new double[]{Double.parseDouble(xy[0]), Double.parseDouble(xy[1])};
    }

    /** The .prj text: the WKT of the output CRS. */
    private String prjText() throws Exception {
        // Degrees are described whenever no projection was chosen or no vertex was projected.
        if (unitIndex != 1 && unitIndex != 2 || targetCode == null) {
            return "GEOGCS[\"GCS_WGS_1984\",DATUM[\"D_WGS_1984\",SPHEROID[\"WGS_1984\",6378137.0,298.257223563]],"
                    + "PRIMEM[\"Greenwich\",0.0],UNIT[\"Degree\",0.0174532925199433]]";
        }
        if (crsFactory == null) {
            // The EPSG registry lets getCRS resolve "EPSG:nnnn" codes.
            crsFactory = new CRSFactory();
            crsFactory.getRegistryManager().addRegistry(new EPSGRegistry());
        }
        return crsFactory.getCRS(targetCode).toWKT();
    }

    /** One layer's four files; a layer with no features is left out. */
    private static void writeLayer(ZipOutputStream zip, String name, int shapeType, List<Feature> features, String prj) throws Exception {
        // An empty layer writes none of its four files.
        if (features.isEmpty()) {
            return;
        }
        ByteArrayOutputStream shp = new ByteArrayOutputStream();
        ByteArrayOutputStream shx = new ByteArrayOutputStream();
        // The box starts inverted so the first vertex sets both corners.
        double[] box = {Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE};
        List<byte[]> records = new ArrayList<>();
        for (Feature feature : features) {
            double[] own = {Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE};
            int count = 0;
            for (double[][] part : feature.parts) {
                for (double[] p : part) {
                    own[0] = Math.min(own[0], p[0]);
                    own[1] = Math.min(own[1], p[1]);
                    own[2] = Math.max(own[2], p[0]);
                    own[3] = Math.max(own[3], p[1]);
                    count++;
                }
            }
            // Each feature's own box widens the layer box.
            for (int i = 0; i < 2; i++) {
                box[i] = Math.min(box[i], own[i]);
                box[i + 2] = Math.max(box[i + 2], own[i + 2]);
            }
            ByteBuffer content;
            if (shapeType == 1) {
                // A point record is the type (4 bytes) and x and y (8 each), 20 bytes.
                content = ByteBuffer.allocate(20).order(ByteOrder.LITTLE_ENDIAN);
                content.putInt(1).putDouble(feature.parts.get(0)[0][0]).putDouble(feature.parts.get(0)[0][1]);
            } else {
                int numParts = feature.parts.size();
                // 44 is type 4 + box 32 + part count 4 + vertex count 4; then 4 per part start and
                // 16 per vertex, so one 5-vertex ring takes 44 + 4 + 80 = 128 bytes.
                content = ByteBuffer.allocate(44 + 4 * numParts + 16 * count).order(ByteOrder.LITTLE_ENDIAN);
                content.putInt(shapeType);
                for (double v : own) {
                    content.putDouble(v);
                }
                content.putInt(numParts).putInt(count);
                // Part starts are vertex indices into the one list, so rings of 5 and 4 vertices
                // start at 0 and 5.
                int start = 0;
                for (double[][] part : feature.parts) {
                    content.putInt(start);
                    start += part.length;
                }
                for (double[][] part : feature.parts) {
                    for (double[] p : part) {
                        content.putDouble(p[0]).putDouble(p[1]);
                    }
                }
            }
            records.add(content.array());
        }

        // Main file header and records; offsets and lengths are in 16-bit words
        int length = 50;
        for (byte[] r : records) {
            length += 4 + r.length / 2;
        }
        shp.write(header(shapeType, length, box));
        // The index holds the same header and then 4 words for each record.
        shx.write(header(shapeType, 50 + 4 * records.size(), box));
        // The word offset from the start of the .shp to each record header, advanced by the same
        // amount as length above.
        int offset = 50;
        // Record numbers start at 1 and match the DBF row order.
        int number = 1;
        for (byte[] r : records) {
            ByteBuffer head = ByteBuffer.allocate(8).order(ByteOrder.BIG_ENDIAN);
            head.putInt(number++).putInt(r.length / 2);
            shp.write(head.array());
            shp.write(r);
            ByteBuffer index = ByteBuffer.allocate(8).order(ByteOrder.BIG_ENDIAN);
            index.putInt(offset).putInt(r.length / 2);
            shx.write(index.array());
            offset += 4 + r.length / 2;
        }

        put(zip, name + ".shp", shp.toByteArray());
        put(zip, name + ".shx", shx.toByteArray());
        put(zip, name + ".dbf", dbf(features));
        put(zip, name + ".prj", prj.getBytes(StandardCharsets.UTF_8));
    }

    private static byte[] header(int shapeType, int lengthWords, double[] box) {
        ByteBuffer b = ByteBuffer.allocate(100);
        // The file code and length are big-endian, the version, type and box little-endian; the
        // bytes left unwritten stay zero.
        b.order(ByteOrder.BIG_ENDIAN).putInt(9994);
        b.position(24);
        b.putInt(lengthWords);
        b.order(ByteOrder.LITTLE_ENDIAN).putInt(1000).putInt(shapeType);
        for (double v : box) {
            b.putDouble(v);
        }
        return b.array();
    }

    /** A dBASE III table with the fields NAME and VALUE, 100 characters each. */
    private static byte[] dbf(List<Feature> features) {
        // Each record is a 1-byte deletion flag and two fields, 201 bytes; the header is 32 bytes,
        // two 32-byte field descriptors and a terminator, 97 bytes.
        int fieldLength = 100;
        int recordLength = 1 + 2 * fieldLength;
        int headerLength = 32 + 2 * 32 + 1;
        // The extra byte is for the 0x1A end-of-file marker.
        ByteBuffer b = ByteBuffer.allocate(headerLength + recordLength * features.size() + 1).order(ByteOrder.LITTLE_ENDIAN);
        Calendar now = Calendar.getInstance();
        // Version byte 3, then the date as years since 1900, month 1 to 12 and day.
        b.put((byte) 3).put((byte) (now.get(Calendar.YEAR) - 1900)).put((byte) (now.get(Calendar.MONTH) + 1)).put((byte) now.get(Calendar.DAY_OF_MONTH));
        // Record count at byte 4, then header and record lengths, all little-endian.
        b.putInt(features.size()).putShort((short) headerLength).putShort((short) recordLength);
        b.position(32);
        for (String field : new String[]{"NAME", "VALUE"}) {
            byte[] descriptor = new byte[32];
            byte[] fieldName = field.getBytes(StandardCharsets.US_ASCII);
            System.arraycopy(fieldName, 0, descriptor, 0, fieldName.length);
            // Type C is character data; byte 16 of a descriptor holds the field length.
            descriptor[11] = 'C';
            descriptor[16] = (byte) fieldLength;
            b.put(descriptor);
        }
        // 0x0D ends the field descriptors.
        b.put((byte) 0x0D);
        for (Feature feature : features) {
            // A space flag marks the record as not deleted.
            b.put((byte) ' ');
            b.put(fixed(feature.name, fieldLength));
            b.put(fixed(feature.value, fieldLength));
        }
        b.put((byte) 0x1A);
        return b.array();
    }

    private static byte[] fixed(String text, int length) {
        byte[] out = new byte[length];
        java.util.Arrays.fill(out, (byte) ' ');
        // Text is padded with spaces to length bytes, and longer text is cut at length bytes.
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        System.arraycopy(bytes, 0, out, 0, Math.min(bytes.length, length));
        return out;
    }

    private static void put(ZipOutputStream zip, String name, byte[] data) throws Exception {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(data);
        zip.closeEntry();
    }
}
