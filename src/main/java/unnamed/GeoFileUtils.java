/*
 * Reads shapefiles, alone or inside a zip, into a DxfDocument of point, line and polygon features,
 * and writes survey database rows out as GPX XML, next to small byte, charset, map and file
 * helpers. Loading goes through loadShapefile, which reads the bytes under a size cap and groups
 * zip entries by path. It then calls parseShapefileRecords once per group, which checks the
 * header, settles the bounds, a DBF charset and a projection, and walks the records. For each
 * record, parseShapefileRecords fills the attributes, description and featureName of a shared
 * CoordinateFeatureBuilder, and only then calls addShapeGeometry, which reads those fields. The
 * three GPX exporters each open an output Uri, write the same gpx root, and emit one trk per
 * database row or per ring.
 */
package unnamed;
import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.LinearRing;
import org.locationtech.jts.geom.Polygon;
import org.locationtech.jts.io.WKTReader;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;

import com.google.android.gms.maps.model.LatLng;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.OutputStream;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;
import com.google.maps.android.PolyUtil;

/**
 * Shapefile loading, GPX export and image loading registry helpers.
 * Instances are told apart by their {@link #kind} byte.
 */
public abstract class GeoFileUtils {

    public static final String[] NAME_FIELDS = {"name", "nama", "label", "title", "nm", "id", "objectid", "fid"};
    /**
     * Set once by the constructor and read only by toString, where the value 13 has its own output
     * and every other value falls back to Object.toString.
     */
    public final byte kind;

    public GeoFileUtils(byte kind) {
        this.kind = kind;
    }

    /**
     * Sizes the map so that i entries fit under the default 0.75 load factor without a rehash. For
     * example, 12 gives (12 / 0.75) + 1 = 17, values below 3 just add one (2 gives 3), and 2^30 or
     * more gives Integer.MAX_VALUE. A negative i reaches the constructor as i + 1, so -5 becomes
     * -4, and LinkedHashMap rejects that with IllegalArgumentException.
     */
    public static LinkedHashMap linkedHashMapWithCapacity(int i) {
        return new LinkedHashMap(i < 3 ? i + 1 : i < 1073741824 ? (int) ((i / 0.75f) + 1.0f) : Integer.MAX_VALUE);
    }

    public static int intFromBytes(byte b1, byte b2, byte b3, byte b4) {
        // b1 is not masked, but its sign-extended bits are shifted past bit 31, so the result
        // matches readBigEndianInt. For example, bytes 0x00, 0x00, 0x27, 0x0A give 9994.
        return b1 << 24 | (b2 & 0xff) << 16 | (b3 & 0xff) << 8 | b4 & 0xff;
    }

    public abstract int getViewSize(View view, ViewGroup.MarginLayoutParams marginLayoutParams);


    @Override
    public final String toString() {
        // Kind 13 returns the map from createSampleMapInstance, Java-serialized and then
        // Base64-encoded with the DEFAULT flag, which wraps lines. decodeHashMap reads that text
        // back, because the map holds only classes that decodeHashMap accepts.
        switch (this.kind) {
            case 13: {
                // If serialization throws IOException, the empty catch leaves this null, so
                // toString returns null for kind 13 instead of failing.
                String encoded = null;
                try {
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    ObjectOutputStream objectStream = new ObjectOutputStream(bytes);
                    objectStream.writeObject(createSampleMapInstance());
                    objectStream.close();
                    encoded = Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT);
                } catch (IOException e) {
                }
                return encoded;
            }
            default:
                return super.toString();
        }
    }

    public abstract int getEdge();




    /**
     * Writes a flat x,y array as WKT coordinate text with no brackets. For example, {1, 2, 3, 4}
     * appends "1.0 2.0, 3.0 4.0". An empty array appends nothing.
     */
    public static void appendCoordinates(StringBuilder builder, double[] coordinates) {
        int i = 0;
        // The i + 1 < length test stops before an unpaired last value, so an odd-length array
        // drops its final number.
        while (i + 1 < coordinates.length) {
            if (i > 0) {
                builder.append(", ");
            }
            builder.append(coordinates[i]);
            builder.append(" ");
            builder.append(coordinates[i + 1]);
            i += 2;
        }
    }

    /**
     * Every byte is masked, so no sign leaks into the result. The caller must keep offset + 3
     * inside the array, or an ArrayIndexOutOfBoundsException is thrown.
     */
    public static int readBigEndianInt(byte[] bytes, int offset) {
        return (bytes[offset] & 0xFF) << 24 | (bytes[offset + 1] & 0xFF) << 16 | (bytes[offset + 2] & 0xFF) << 8 | bytes[offset + 3] & 0xFF;
    }

    /**
     * Turns a code page name from a .cpg file, or a built-in name, into a Charset. A null, blank
     * or unresolvable name gives null rather than an exception.
     */
    public static Charset charsetForName(String name) {
        if (name == null) {
            return null;
        }
        String trimmed = name.trim();
        if (trimmed.isEmpty()) {
            return null;
        }
        String[] candidates;
        // For example, "1252" tries "windows-1252" first, then "cp1252", then the bare "1252".
        if (trimmed.matches("\\d{3,5}")) {
            // A bare code page number
            candidates = new String[]{"windows-".concat(trimmed), "cp".concat(trimmed), trimmed};
        } else {
            // For example, "ANSI 1251" resolves through its second candidate "windows-1251". When
            // the text has no "ANSI " prefix, both candidates are equal and the same lookup is
            // tried twice.
            candidates = new String[]{trimmed, trimmed.replace("ANSI ", "windows-")};
        }
        // Charset.forName throws for illegal or unsupported names. Each failure is swallowed and
        // the next candidate is tried, so the first candidate that resolves wins.
        for (String candidate : candidates) {
            try {
                return Charset.forName(candidate);
            } catch (Exception e) {
            }
        }
        return null;
    }

    /**
     * Returns a ring whose last x,y pair equals its first, appending a copy of the first pair when
     * they differ. For example, {0,0, 1,0, 1,1} becomes {0,0, 1,0, 1,1, 0,0}. An array that is
     * already closed is returned as the same object. An empty array throws on coordinates[0].
     */
    public static double[] closeRing(double[] coordinates) {
        int length = coordinates.length;
        if (coordinates[0] == coordinates[length - 2] && coordinates[1] == coordinates[length - 1]) {
            return coordinates;
        }
        double[] closed = Arrays.copyOf(coordinates, length + 2);
        closed[length] = coordinates[0];
        closed[length + 1] = coordinates[1];
        return closed;
    }


    public static boolean deleteRecursively(File file) {
        // For a plain file, the result of File.delete is ignored and true is returned, so only a
        // directory whose listFiles gives null, or a failure inside a subdirectory, makes the
        // result false.
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children == null) {
                return false;
            }
            // Only the contents are removed; the directory itself stays
            boolean allDeleted = true;
            for (File child : children) {
                // The recursive call comes before && so that one failed child does not
                // short-circuit the deletion of its siblings.
                allDeleted = deleteRecursively(child) && allDeleted;
            }
            return allDeleted;
        }
        file.delete();
        return true;
    }

    public abstract ViewPropertyAnimator animateView(View view, int i);







    /**
     * Writes the coordinates table as one GPX track. Returns false when anything outside the
     * per-row block fails. The output stream and cursor are closed whether or not writing succeeds.
     */
    public static boolean exportTrackGpx(BaseActivity context, Uri uri) {
        // This exporter builds the helper with kind 1 and reads from queryCoordinates, while the
        // polygon and route exporters build it with kind 0.
        SurveyDatabaseHelper databaseHelper = new SurveyDatabaseHelper(context, (byte) 1);
        OutputStream outputStream = null;
        Cursor cursor = null;
        try {
            outputStream = context.getContentResolver().openOutputStream(uri);
            // The indent feature is set right after startDocument and before the first tag, so the
            // whole tree is written indented.
            XmlSerializer serializer = XmlPullParserFactory.newInstance().newSerializer();
            serializer.setOutput(outputStream, "UTF-8");
            serializer.startDocument(null, null);
            serializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);
            // The root attributes declare GPX version 1.1 and the extension namespaces. The same
            // block is repeated word for word in the other two exporters, so a change to it
            // belongs in all three.
            serializer.startTag(null, "gpx");
            serializer.attribute(null, "xmlns", "http://www.topografix.com/GPX/1/1");
            serializer.attribute(null, "xmlns:gpxx", "http://www.garmin.com/xmlschemas/GpxExtensions/v3");
            serializer.attribute(null, "xmlns:gpxtpx", "http://www.garmin.com/xmlschemas/TrackPointExtension/v1");
            serializer.attribute(null, "creator", "UTM Geo Map App");
            serializer.attribute(null, "version", "1.1");
            serializer.attribute(null, "xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
            serializer.attribute(null, "xsi:schemaLocation", "http://www.topografix.com/GPX/1/1 http://www.topografix.com/GPX/1/1/gpx.xsd http://www.garmin.com/xmlschemas/GpxExtensions/v3 http://www.garmin.com/xmlschemas/GpxExtensionsv3.xsd http://www.garmin.com/xmlschemas/TrackPointExtension/v1 http://www.garmin.com/xmlschemas/TrackPointExtensionv1.xsd");

            serializer.startTag(null, "trk");

            serializer.startTag(null, "name");
            serializer.text("Marker Data");
            serializer.endTag(null, "name");

            serializer.startTag(null, "trkseg");

            // Column 1 holds "lat,lon". Column 6 is a space-separated timestamp string whose third
            // and fourth tokens are used. Column 7 is an optional space-separated altitude whose
            // first token is used.
            cursor = databaseHelper.queryCoordinates();
            if (cursor.getCount() != 0) {
                while (cursor.moveToNext()) {
                    // A row that cannot be read or written is skipped
                    try {
                        String coordinate = cursor.getString(1);
                        // Splitting with limit -1 and then dropping trailing empty items gives the
                        // same array as String.split(","). For example, "1.5,2.5," becomes ["1.5",
                        // "2.5"].
                        ArrayList<String> coordArr = new ArrayList<>(Arrays.asList(Pattern.compile(",").split(coordinate, -1)));
                        while (!coordArr.isEmpty() && coordArr.get(coordArr.size() - 1).isEmpty()) {
                            coordArr.remove(coordArr.size() - 1);
                        }
                        String[] coordParts = coordArr.toArray(new String[0]);

                        String altValue;
                        // A null altitude column writes the elevation as the text 0.0.
                        if (cursor.getString(7) != null) {
                            String alt = cursor.getString(7);
                            ArrayList<String> number = new ArrayList<>(Arrays.asList(Pattern.compile(" ").split(alt, -1)));
                            while (!number.isEmpty() && number.get(number.size() - 1).isEmpty()) {
                                number.remove(number.size() - 1);
                            }
                            // An altitude made only of spaces leaves an empty list, so indexing
                            // [0] throws, and the row-level catch drops that row.
                            altValue = number.toArray(new String[0])[0];
                        } else {
                            altValue = "0.0";
                        }

                        String date = cursor.getString(6);
                        ArrayList<String> dateArr = new ArrayList<>(Arrays.asList(Pattern.compile(" ").split(date, -1)));
                        while (!dateArr.isEmpty() && dateArr.get(dateArr.size() - 1).isEmpty()) {
                            dateArr.remove(dateArr.size() - 1);
                        }
                        String[] dateParts = dateArr.toArray(new String[0]);
                        // Tokens 2 and 3 are joined as date, "T", time and "Z", exactly as stored,
                        // with no zone conversion. A string with fewer than four tokens throws
                        // here, and the row is skipped.
                        String time = dateParts[2] + "T" + dateParts[3] + "Z";

                        serializer.startTag(null, "trkpt");
                        // lat and lon are the first two comma-separated items written as text,
                        // with no numeric parsing. A row with a single item throws on
                        // coordParts[1] and is skipped.
                        serializer.attribute(null, "lat", coordParts[0]);
                        serializer.attribute(null, "lon", coordParts[1]);

                        serializer.startTag(null, "ele");
                        serializer.text(altValue);
                        serializer.endTag(null, "ele");

                        serializer.startTag(null, "time");
                        serializer.text(time);
                        serializer.endTag(null, "time");

                        serializer.endTag(null, "trkpt");
                    } catch (Exception e) {
                    }
                }
            }

            serializer.endTag(null, "trkseg");
            serializer.endTag(null, "trk");

            serializer.endTag(null, "gpx");
            serializer.endDocument();
            serializer.flush();

            if (outputStream != null) {
                outputStream.close();
            }
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Writes each row of queryRoute3dFeatures as GPX tracks. A Polygon gives one trk for its
     * exterior ring plus one more per interior ring, and any other geometry gives one trk holding
     * all its coordinates. There is no per-row catch, so one unreadable WKT makes the whole call
     * return false.
     */
    public static boolean exportPolygonsGpx(BaseActivity context, Uri uri) {
        WKTReader wktReader = new WKTReader();
        SurveyDatabaseHelper databaseHelper = new SurveyDatabaseHelper(context, (byte) 0);

        OutputStream outputStream = null;
        try {
            outputStream = context.getContentResolver().openOutputStream(uri);

            XmlSerializer serializer = XmlPullParserFactory.newInstance().newSerializer();
            serializer.setOutput(outputStream, "UTF-8");
            serializer.startDocument(null, null);
            serializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);
            serializer.startTag(null, "gpx");
            serializer.attribute(null, "xmlns", "http://www.topografix.com/GPX/1/1");
            serializer.attribute(null, "xmlns:gpxx", "http://www.garmin.com/xmlschemas/GpxExtensions/v3");
            serializer.attribute(null, "xmlns:gpxtpx", "http://www.garmin.com/xmlschemas/TrackPointExtension/v1");
            serializer.attribute(null, "creator", "UTM Geo Map App");
            serializer.attribute(null, "version", "1.1");
            serializer.attribute(null, "xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
            serializer.attribute(null, "xsi:schemaLocation", "http://www.topografix.com/GPX/1/1 http://www.topografix.com/GPX/1/1/gpx.xsd http://www.garmin.com/xmlschemas/GpxExtensions/v3 http://www.garmin.com/xmlschemas/GpxExtensionsv3.xsd http://www.garmin.com/xmlschemas/TrackPointExtension/v1 http://www.garmin.com/xmlschemas/TrackPointExtensionv1.xsd");

            // Columns read: 0 is the ID, 1 the type, 2 the WKT text, 3 the value and 4 the note.
            // All of them are combined into the trk name and desc below.
            Cursor cursor = databaseHelper.queryRoute3dFeatures();
            if (cursor.getCount() != 0) {
                while (cursor.moveToNext()) {
                    String plotnumber = cursor.getString(0);
                    String type = cursor.getString(1);
                    String value = cursor.getString(3);
                    String note = cursor.getString(4);
                    String wkt = cursor.getString(2);
                    // WKTReader.read throws on malformed text, which ends the export in the outer
                    // catch.
                    Geometry shape = wktReader.read(wkt);

                    Coordinate[] coordinates = shape.getCoordinates();

                    // Every type except Polygon takes this branch, including MultiPolygon,
                    // LineString and Point. getCoordinates flattens all their parts into a single
                    // trkseg.
                    if (!shape.getGeometryType().equalsIgnoreCase("Polygon")) {
                        serializer.startTag(null, "trk");
                        serializer.startTag(null, "name");
                        serializer.text("ID " + plotnumber);
                        serializer.endTag(null, "name");
                        serializer.startTag(null, "desc");
                        serializer.text("Type:" + type + ", Value:" + value + ", Note:" + note);
                        serializer.endTag(null, "desc");

                        serializer.startTag(null, "trkseg");
                        for (Coordinate geoPoint : coordinates) {
                            double lat = geoPoint.x;
                            double lon = geoPoint.y;
                            // JTS uses NaN for a missing Z, so a 2D geometry gets the elevation
                            // 0.0.
                            double altpartpolygons = geoPoint.z;

                            if (Double.isNaN(altpartpolygons)) {
                                altpartpolygons = 0.0;
                            }

                            serializer.startTag(null, "trkpt");
                            serializer.attribute(null, "lat", String.valueOf(lat));
                            serializer.attribute(null, "lon", String.valueOf(lon));

                            serializer.startTag(null, "ele");
                            serializer.text(String.valueOf(altpartpolygons));
                            serializer.endTag(null, "ele");

                            serializer.endTag(null, "trkpt");
                        }
                        serializer.endTag(null, "trkseg");
                        serializer.endTag(null, "trk");
                    } else {
                        Polygon polygon = (Polygon) shape;
                        // Each interior ring below becomes a separate trk that repeats the
                        // polygon's name and description, so holes show up as extra tracks with
                        // the same ID text.
                        int npartspolygons = polygon.getNumInteriorRing();

                        Coordinate[] partpolygoncoords = polygon.getExteriorRing().getCoordinates();

                        serializer.startTag(null, "trk");

                        serializer.startTag(null, "name");
                        serializer.text("ID " + plotnumber);
                        serializer.endTag(null, "name");

                        serializer.startTag(null, "desc");
                        serializer.text("Type:" + type + ", Value:" + value + ", Note:" + note);
                        serializer.endTag(null, "desc");

                        serializer.startTag(null, "trkseg");
                        for (Coordinate geoPoint : partpolygoncoords) {
                            double lat = geoPoint.x;
                            double lon = geoPoint.y;
                            double altpartpolygons = geoPoint.z;

                            if (Double.isNaN(altpartpolygons)) {
                                altpartpolygons = 0.0;
                            }

                            serializer.startTag(null, "trkpt");
                            serializer.attribute(null, "lat", String.valueOf(lat));
                            serializer.attribute(null, "lon", String.valueOf(lon));

                            serializer.startTag(null, "ele");
                            serializer.text(String.valueOf(altpartpolygons));
                            serializer.endTag(null, "ele");

                            serializer.endTag(null, "trkpt");
                        }
                        serializer.endTag(null, "trkseg");
                        serializer.endTag(null, "trk");

                        if (npartspolygons > 0) {
                            for (int npartpolygon = 0; npartpolygon < npartspolygons; npartpolygon++) {
                                LinearRing partpolygon = polygon.getInteriorRingN(npartpolygon);
                                Coordinate[] partpolygoncoord = partpolygon.getCoordinates();

                                serializer.startTag(null, "trk");

                                serializer.startTag(null, "name");
                                serializer.text("ID " + plotnumber);
                                serializer.endTag(null, "name");

                                serializer.startTag(null, "desc");
                                serializer.text("Type:" + type + ", Value:" + value + ", Note:" + note);
                                serializer.endTag(null, "desc");

                                serializer.startTag(null, "trkseg");
                                for (Coordinate geoPoint : partpolygoncoord) {
                                    double lat = geoPoint.x;
                                    double lon = geoPoint.y;
                                    double altpartpolygons = geoPoint.z;

                                    if (Double.isNaN(altpartpolygons)) {
                                        altpartpolygons = 0.0;
                                    }

                                    serializer.startTag(null, "trkpt");
                                    serializer.attribute(null, "lat", String.valueOf(lat));
                                    serializer.attribute(null, "lon", String.valueOf(lon));

                                    serializer.startTag(null, "ele");
                                    serializer.text(String.valueOf(altpartpolygons));
                                    serializer.endTag(null, "ele");

                                    serializer.endTag(null, "trkpt");
                                }
                                serializer.endTag(null, "trkseg");
                                serializer.endTag(null, "trk");
                            }
                        }
                    }
                }
            }
            cursor.close();
            // The gpx end tag follows all trk elements. endDocument then closes any tags still
            // open, and flush pushes the buffered text out before the stream is closed.
            serializer.endTag(null, "gpx");
            serializer.endDocument();
            serializer.flush();

            if (outputStream != null) {
                outputStream.close();
            }
            return true;
        } catch (Exception e) {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException ignored) {
                }
            }
            return false;
        }
    }

    /**
     * Writes each row of queryRoutes as one trk whose points come from decoding column 2 as an
     * encoded polyline. Points carry only lat and lon, with no elevation or time.
     */
    public static boolean exportLatLngGpx(BaseActivity context, Uri uri) {
        SurveyDatabaseHelper databaseHelper = new SurveyDatabaseHelper(context, (byte) 0);

        OutputStream outputStream = null;
        try {
            outputStream = context.getContentResolver().openOutputStream(uri);

            XmlSerializer serializer = XmlPullParserFactory.newInstance().newSerializer();
            serializer.setOutput(outputStream, "UTF-8");
            serializer.startDocument(null, null);
            serializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);
            serializer.startTag(null, "gpx");
            serializer.attribute(null, "xmlns", "http://www.topografix.com/GPX/1/1");
            serializer.attribute(null, "xmlns:gpxx", "http://www.garmin.com/xmlschemas/GpxExtensions/v3");
            serializer.attribute(null, "xmlns:gpxtpx", "http://www.garmin.com/xmlschemas/TrackPointExtension/v1");
            serializer.attribute(null, "creator", "UTM Geo Map App");
            serializer.attribute(null, "version", "1.1");
            serializer.attribute(null, "xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
            serializer.attribute(null, "xsi:schemaLocation", "http://www.topografix.com/GPX/1/1 http://www.topografix.com/GPX/1/1/gpx.xsd http://www.garmin.com/xmlschemas/GpxExtensions/v3 http://www.garmin.com/xmlschemas/GpxExtensionsv3.xsd http://www.garmin.com/xmlschemas/TrackPointExtension/v1 http://www.garmin.com/xmlschemas/TrackPointExtensionv1.xsd");

            Cursor cursor = databaseHelper.queryRoutes();
            if (cursor.getCount() != 0) {
                while (cursor.moveToNext()) {
                    String plotnumber = cursor.getString(0);
                    String type = cursor.getString(1);
                    String value = cursor.getString(3);
                    String note = cursor.getString(4);
                    // PolyUtil.decode expands the encoded polyline into LatLng points. An empty
                    // string yields an empty trkseg.
                    ArrayList<LatLng> listemit = new ArrayList<>(PolyUtil.decode(cursor.getString(2)));

                    int pten = listemit.size();

                    serializer.startTag(null, "trk");

                    serializer.startTag(null, "name");
                    serializer.text("ID " + plotnumber);
                    serializer.endTag(null, "name");

                    serializer.startTag(null, "desc");
                    serializer.text("Type:" + type + ", Value:" + value + ", Note:" + note);
                    serializer.endTag(null, "desc");

                    serializer.startTag(null, "trkseg");

                    for (int ptx = 0; ptx < pten; ptx++) {
                        double lat = listemit.get(ptx).latitude;
                        double lon = listemit.get(ptx).longitude;

                        serializer.startTag(null, "trkpt");
                        serializer.attribute(null, "lat", String.valueOf(lat));
                        serializer.attribute(null, "lon", String.valueOf(lon));
                        serializer.endTag(null, "trkpt");
                    }
                    serializer.endTag(null, "trkseg");
                    serializer.endTag(null, "trk");
                }
            }
            cursor.close();
            serializer.endTag(null, "gpx");
            serializer.endDocument();
            serializer.flush();

            if (outputStream != null) {
                outputStream.close();
            }
            return true;
        } catch (Exception e) {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException ignored) {
                }
            }
            return false;
        }
    }




    /**
     * Saturates instead of wrapping. For example, 3000000000L gives 2147483647, and -3000000000L
     * gives -2147483648.
     */
    public static int clampToInt(long value) {
        if (value > 2147483647L) {
            return Integer.MAX_VALUE;
        }
        if (value < -2147483648L) {
            return Integer.MIN_VALUE;
        }
        return (int) value;
    }

    /**
     * Reads a HashMap that was Java-serialized and Base64-encoded, such as the kind 13 output of
     * toString. A null or empty string returns null without logging.
     */
    public static HashMap decodeHashMap(String str) {
        try {
            if (!TextUtils.isEmpty(str)) {
                ByteArrayInputStream stream = new ByteArrayInputStream(Base64.decode(str.getBytes(), Base64.DEFAULT));
                ObjectInputStream objectStream = new ObjectInputStream(stream) {
                    @Override
                    protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                        // Only the HashMap, Integer, Long and Number descriptors resolve. Number
                        // is needed because the stream descriptors of Integer and Long name it as
                        // their superclass. Any other class stops reading with
                        // InvalidClassException, which is logged below as a decode failure.
                        String name = desc.getName();
                        if (!name.equals(HashMap.class.getName()) && !name.equals(Integer.class.getName())
                                && !name.equals(Long.class.getName()) && !name.equals(Number.class.getName())) {
                            throw new InvalidClassException(name, "Unexpected class in map data");
                        }
                        return super.resolveClass(desc);
                    }
                };
                return (HashMap) objectStream.readObject();
            }
        } catch (IOException unused) {
            // IOException, which includes the InvalidClassException thrown above, and
            // ClassNotFoundException both log the same message and fall through to a null return.
            Log.d("mt", "decode object failure");
        } catch (ClassNotFoundException unused) {
            Log.d("mt", "decode object failure");
        }
        return null;
    }

    /**
     * Maps the Integer keys 0 and 1 to the same Long 0. Its serialized form uses only classes that
     * decodeHashMap accepts, so the kind 13 text from toString round-trips through it.
     */
    public HashMap createSampleMapInstance() {
        HashMap map = new HashMap();
        Integer first = 0;
        Long zero = 0L;
        map.put(first, zero);
        map.put(1, zero);
        return map;
    }

    /**
     * Loads a .shp file, or a zip of shapefiles, from shpUri. For a plain .shp, the sidecar Uris
     * are read as well, and each can be null. The result holds features from every shapefile
     * found. A zip with more than 200 files returns null after a report, and other failures throw
     * with a readable message.
     */
    public static DxfDocument loadShapefile(Context context, Uri shpUri, Uri dbfUri, Uri prjUri, DxfOptions options) throws Exception {
        // A null stream and a file over 209715200 bytes (200 MiB) both leave shpBytes null.
        // readBytesLimited reports the size case itself, and both cases then throw the same
        // exception.
        InputStream input = context.getContentResolver().openInputStream(shpUri);
        byte[] shpBytes;
        if (input == null) {
            shpBytes = null;
        } else {
            try {
                shpBytes = readBytesLimited(input, 209715200L);
            } finally {
                input.close();
            }
        }
        if (shpBytes == null) {
            throw new Exception("Cannot open shapefile");
        }

        // The display name is looked up only to build a base name. A failed or empty query falls
        // back to the last path segment of the Uri.
        String displayName = null;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(shpUri, new String[]{"_display_name"}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndex("_display_name");
                if (columnIndex >= 0) {
                    displayName = cursor.getString(columnIndex);
                }
            }
        } catch (Exception e) {
            // the Uri's last path segment is used instead
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        if (displayName == null || displayName.isEmpty()) {
            displayName = shpUri.getLastPathSegment();
        }

        String baseName = "shapefile";
        if (displayName != null && !displayName.isEmpty()) {
            // Both '/' and ':' count as separators. For example, "primary:Download/roads.shp"
            // becomes "roads.shp", and then "roads" once the extension is cut.
            int separator = Math.max(displayName.lastIndexOf('/'), displayName.lastIndexOf(':'));
            if (separator >= 0) {
                displayName = displayName.substring(separator + 1);
            }
            int dot = displayName.lastIndexOf('.');
            // dot > 0 keeps a name that starts with a dot, such as ".shp", whole instead of
            // cutting it to an empty string.
            if (dot > 0) {
                displayName = displayName.substring(0, dot);
            }
            if (!displayName.isEmpty()) {
                baseName = displayName;
            }
        }

        DxfDocument document = new DxfDocument((byte) 4);
        // A zip archive starts with "PK"
        if (shpBytes.length >= 2 && shpBytes[0] == 80 && shpBytes[1] == 75) {
            // The zip is read from the bytes already in memory, so the 200 MiB cap above also
            // bounds the compressed archive.
            ZipInputStream zipInputStream = new ZipInputStream(new ByteArrayInputStream(shpBytes));
            LinkedHashMap records = new LinkedHashMap();
            long totalBytes = 0L;
            int entryCount = 0;
            ZipEntry nextEntry;
            while ((nextEntry = zipInputStream.getNextEntry()) != null) {
                if (nextEntry.isDirectory()) {
                    continue;
                }
                // Directories are not counted, but every file entry is, of any extension. The
                // 201st one reports through ErrorReporter and returns null instead of throwing, so
                // callers must handle a null document.
                if (++entryCount > 200) {
                    ErrorReporter.report("Zip has too many entries");
                    return null;
                }
                String path = nextEntry.getName().replace('\\', '/');
                String fileName = path.substring(path.lastIndexOf('/') + 1);
                // Copies under "__MACOSX/" and entries named "._*" are skipped, after they have
                // been counted.
                if (path.startsWith("__MACOSX/") || fileName.startsWith("._")) {
                    continue;
                }
                int dot = fileName.lastIndexOf('.');
                if (dot <= 0) {
                    continue;
                }
                String extension = fileName.substring(dot + 1).toLowerCase(Locale.ROOT);
                if (!extension.equals("shp") && !extension.equals("dbf") && !extension.equals("prj") && !extension.equals("cpg")) {
                    continue;
                }
                // Each entry may be at most 200 MiB, and all kept entries together at most 400
                // MiB. For example, after 350 MiB has been read, the next entry is allowed only 50
                // MiB. Once the total reaches 400 MiB, any further non-empty entry fails.
                byte[] entryBytes = readBytesLimited(zipInputStream, Math.min(209715200L, 419430400L - totalBytes));
                if (entryBytes == null) {
                    throw new Exception("A file in the zip is too large");
                }
                totalBytes += (long) entryBytes.length;
                // Files of one shapefile share the path without extension
                String key = path.substring(0, path.length() - extension.length() - 1).toLowerCase(Locale.ROOT);
                ShapeRecord shapeRecord = (ShapeRecord) records.get(key);
                if (shapeRecord == null) {
                    shapeRecord = new ShapeRecord();
                    // The first file seen for a key sets the record name, keeping its original
                    // case and dropping its folder.
                    shapeRecord.name = fileName.substring(0, dot);
                    records.put(key, shapeRecord);
                }
                // A later entry with the same key and extension replaces the earlier bytes. ".cpg"
                // reaches the default case because only four extensions pass the filter above.
                switch (extension) {
                    case "dbf":
                        shapeRecord.dbf = entryBytes;
                        break;
                    case "prj":
                        shapeRecord.prj = entryBytes;
                        break;
                    case "shp":
                        shapeRecord.shp = entryBytes;
                        break;
                    default:
                        shapeRecord.cpg = entryBytes;
                        break;
                }
            }
            // Groups that hold only .dbf, .prj or .cpg files are dropped here.
            ArrayList withShp = new ArrayList();
            for (ShapeRecord shapeRecord : (Collection<ShapeRecord>) records.values()) {
                if (shapeRecord.shp != null) {
                    withShp.add(shapeRecord);
                }
            }
            if (withShp.isEmpty()) {
                throw new Exception("The zip file does not contain a .shp file");
            }
            int count = withShp.size();
            // All groups write into the same document, in the order their first file appeared in
            // the zip, because records is a LinkedHashMap.
            for (int i = 0; i < count; i++) {
                parseShapefileRecords((ShapeRecord) withShp.get(i), options, document);
            }
            // With one shapefile, the document is named after it; with several, it takes the base
            // name of the zip.
            document.name = withShp.size() == 1 ? ((ShapeRecord) withShp.get(0)).name : baseName;
            return document;
        }
        // Without a zip there is no .cpg, so the DBF charset can only come from the language
        // driver byte of its header.
        ShapeRecord shapeRecord = new ShapeRecord();
        shapeRecord.name = baseName;
        shapeRecord.shp = shpBytes;
        // A null Uri gives null here, and the record then has no attributes or no .prj. A Uri that
        // cannot be read throws and aborts the load.
        shapeRecord.dbf = readSidecarBytes(context, dbfUri, ".dbf");
        shapeRecord.prj = readSidecarBytes(context, prjUri, ".prj");
        shapeRecord.cpg = null;
        parseShapefileRecords(shapeRecord, options, document);
        document.name = baseName;
        return document;
    }

    /**
     * Checks the 100-byte header, settles the bounds, opens the DBF and chooses a projection. It
     * then walks the records, filling the builder with each record's attributes and name before
     * handing its geometry to addShapeGeometry. It returns quietly when no bounds can be found,
     * and it throws when the coordinates cannot be placed in any coordinate system.
     */
    public static void parseShapefileRecords(ShapeRecord record, DxfOptions options, DxfDocument document) throws Exception {
        byte[] shp = record.shp;
        if (shp == null || shp.length < 100) {
            String message = "\"" + record.name + "\" is too small to be a shapefile";
            throw new Exception(message);
        }
        // The file code is the only header field besides the length that is big-endian; 9994 is
        // the value every shapefile starts with.
        if (readBigEndianInt(shp, 0) != 9994) {
            String message = "\"" + record.name + "\" is not a shapefile (bad file code)";
            throw new Exception(message);
        }
        // Shape types, bounding boxes, counts and coordinates are little-endian, so they are read
        // through this buffer, while record numbers and lengths use readBigEndianInt.
        ByteBuffer buffer = ByteBuffer.wrap(shp).order(ByteOrder.LITTLE_ENDIAN);
        // The header stores the file length in 16-bit words
        int declaredLength = readBigEndianInt(shp, 24) << 1;
        // A declared length shorter than the header, or longer than the data, is ignored in favour
        // of the real byte count.
        int fileEnd = declaredLength < 100 || declaredLength > shp.length ? shp.length : declaredLength;
        // Bytes 36 to 67 of the header hold Xmin, Ymin, Xmax and Ymax as little-endian doubles.
        double[] bounds = {buffer.getDouble(36), buffer.getDouble(44), buffer.getDouble(52), buffer.getDouble(60)};
        boolean headerBoundsUsable = true;
        for (double value : bounds) {
            if (Double.isNaN(value) || Double.isInfinite(value)) {
                headerBoundsUsable = false;
                break;
            }
        }
        if (headerBoundsUsable) {
            // A box with min above max, or one that is all zero, counts as missing. A box whose
            // min equals its max, such as that of a single point, stays usable.
            headerBoundsUsable = !(bounds[0] > bounds[2]) && !(bounds[1] > bounds[3])
                    && (bounds[0] != 0.0 || bounds[1] != 0.0 || bounds[2] != 0.0 || bounds[3] != 0.0);
        }
        if (!headerBoundsUsable) {
            // Rebuild the bounds from the bounding boxes of the records
            boolean found = false;
            // Each record has an 8-byte header, a big-endian record number and then a content
            // length in 16-bit words, and its content starts with a little-endian shape type.
            int offset = 100;
            double minX = Double.MAX_VALUE;
            double minY = Double.MAX_VALUE;
            double maxX = -Double.MAX_VALUE;
            double maxY = -Double.MAX_VALUE;
            while (true) {
                int contentStart = offset + 8;
                if (contentStart > fileEnd) {
                    break;
                }
                // Content shorter than the 4-byte shape type, or running past fileEnd, ends the
                // scan. The boxes gathered so far are kept.
                long contentLength = (long) readBigEndianInt(shp, offset + 4) << 1;
                if (contentLength < 4L) {
                    break;
                }
                long recordEnd = contentStart + contentLength;
                if (recordEnd > fileEnd) {
                    break;
                }
                int end = (int) recordEnd;
                int geometryType;
                // Shape types fold into one group number per family, plain, Z or M: 1 for points,
                // 2 for multipoints, 3 for lines, 4 for polygons and 5 for multipatch, with the
                // same numbering as in addShapeGeometry. 0 covers null and unknown shapes, which
                // add no box.
                switch (buffer.getInt(contentStart)) {
                    case 1:
                    case 11:
                    case 21:
                        geometryType = 1;
                        break;
                    case 3:
                    case 13:
                    case 23:
                        geometryType = 3;
                        break;
                    case 5:
                    case 15:
                    case 25:
                        geometryType = 4;
                        break;
                    case 8:
                    case 18:
                    case 28:
                        geometryType = 2;
                        break;
                    case 31:
                        geometryType = 5;
                        break;
                    default:
                        geometryType = 0;
                        break;
                }
                box:
                if (geometryType != 0) {
                    double boxMinX;
                    double boxMinY;
                    double boxMaxX;
                    double boxMaxY;
                    if (geometryType == 1) {
                        // offset + 12 is content byte 4. A point's X and Y sit at content bytes 4
                        // and 12, so its box is the point itself. Other shapes store a full box in
                        // content bytes 4 to 35, which is why they need offset + 44.
                        if (offset + 28 > end) {
                            break box;
                        }
                        boxMinX = buffer.getDouble(offset + 12);
                        boxMinY = buffer.getDouble(offset + 20);
                        boxMaxX = boxMinX;
                        boxMaxY = boxMinY;
                    } else {
                        if (offset + 44 > end) {
                            break box;
                        }
                        boxMinX = buffer.getDouble(offset + 12);
                        boxMinY = buffer.getDouble(offset + 20);
                        boxMaxX = buffer.getDouble(offset + 28);
                        boxMaxY = buffer.getDouble(offset + 36);
                    }
                    // A box with any NaN side is ignored, and found stays false if no record added
                    // one.
                    if (!Double.isNaN(boxMinX) && !Double.isNaN(boxMinY) && !Double.isNaN(boxMaxX) && !Double.isNaN(boxMaxY)) {
                        minX = Math.min(minX, boxMinX);
                        minY = Math.min(minY, boxMinY);
                        maxX = Math.max(maxX, boxMaxX);
                        maxY = Math.max(maxY, boxMaxY);
                        found = true;
                    }
                }
                offset = end;
            }
            bounds = found ? new double[]{minX, minY, maxX, maxY} : null;
        }
        // With no usable header box and no record box, the file adds nothing to the document and
        // returns without error.
        if (bounds == null) {
            return;
        }

        byte[] dbf = record.dbf;
        DbfReader dbfReader;
        if (dbf != null) {
            try {
                byte[] cpg = record.cpg;
                Charset charset = null;
                if (cpg != null) {
                    // The .cpg text goes through charsetForName, so "1252", "ANSI 1252" and
                    // "UTF-8" all resolve. An unknown name falls through to the header byte below.
                    charset = charsetForName(new String(cpg, StandardCharsets.UTF_8).trim());
                }
                if (charset == null && dbf.length > 29) {
                    // Language driver byte of the DBF header
                    int languageDriver = dbf[29] & 0xff;
                    if (languageDriver == 1) {
                        charset = charsetForName("IBM437");
                    } else if (languageDriver == 2) {
                        charset = charsetForName("IBM850");
                    } else if (languageDriver == 3 || languageDriver == 87) {
                        charset = charsetForName("windows-1252");
                    }
                }
                dbfReader = new DbfReader(dbf, charset);
            } catch (Exception e) {
                // A DBF that cannot be read is logged and dropped. The geometry still loads,
                // without attributes and with generated names.
                Log.w("SimpleSHPParser", "Ignoring unreadable DBF of " + record.name + ": " + e.getMessage());
                dbfReader = null;
            }
        } else {
            dbfReader = null;
        }

        // Precedence: Options.crsDefinition first, then UTM (mode 1) or longitude/latitude (mode 2)
        // from the options, then the .prj, and last plain longitude/latitude.
        String epsgCode = options.crsDefinition;
        ProjectionResult projection;
        choose:
        if (epsgCode != null && !epsgCode.trim().isEmpty()) {
            // The definition is passed to CrsProjection as given, without trimming. Zone 0 is
            // passed for every choice in this method that is not UTM.
            CrsProjection crs = new CrsProjection(options.crsDefinition);
            projection = new ProjectionResult(crs, 0);
        } else {
            int mode = options.coordinateMode;
            // Mode 1 uses UTM and then needs a zone from 1 to 60.
            if (mode == 1) {
                int zone = options.utmZone;
                // Only the zone is checked. The hemisphere flag is taken as given, and false means
                // north.
                if (zone < 1 || zone > 60) {
                    throw new Exception("Set Options.utmZone (1-60) and Options.southernHemisphere for UTM coordinates.");
                }
                boolean southern = options.southernHemisphere;
                UtmProjection utm = new UtmProjection(zone, southern, (byte) 2);
                projection = new ProjectionResult(utm, zone);
            } else if (mode == 2) {
                IdentityProjection geographic = new IdentityProjection((byte) 14);
                projection = new ProjectionResult(geographic, 0);
            } else {
                byte[] prj = record.prj;
                String message;
                if (prj != null) {
                    String wkt = new String(prj, StandardCharsets.UTF_8).trim();
                    String upper = wkt.toUpperCase(Locale.ROOT);
                    // Only the leading keyword decides the kind. A geographic WKT skips the EPSG
                    // and zone search entirely, and WKT that matches neither kind is treated below
                    // as if it had no usable system.
                    boolean projectedCrs = upper.startsWith("PROJCS") || upper.startsWith("PROJCRS") || upper.startsWith("PROJECTEDCRS");
                    boolean geographicCrs = upper.startsWith("GEOGCS") || upper.startsWith("GEOGCRS") || upper.startsWith("GEODCRS")
                            || upper.startsWith("GEODETICCRS");
                    int epsgNumber = 0;
                    int epsgZone = 0;
                    boolean epsgSouthern = false;
                    int wktZone = 0;
                    boolean wktSouthern = false;
                    if (!geographicCrs && projectedCrs) {
                        // The pattern is anchored to the final "]]", so only the AUTHORITY that
                        // closes the outermost CRS matches, not the ones inside the datum or unit.
                        // For example, a WKT ending in AUTHORITY["EPSG","32748"]] gives 32748.
                        Matcher matcher = Pattern.compile("AUTHORITY\\s*\\[\\s*\"EPSG\"\\s*,\\s*\"?(\\d+)\"?\\s*\\]\\s*\\]\\s*$",
                                Pattern.CASE_INSENSITIVE).matcher(wkt);
                        if (!matcher.find()) {
                            // The WKT2 form, such as ID["EPSG",32748]] at the very end, is tried
                            // next.
                            matcher = Pattern.compile("\\bID\\s*\\[\\s*\"EPSG\"\\s*,\\s*(\\d+)\\s*\\]\\s*\\]\\s*$",
                                    Pattern.CASE_INSENSITIVE).matcher(wkt);
                            if (!matcher.find()) {
                                matcher = null;
                            }
                        }
                        if (matcher != null) {
                            try {
                                epsgNumber = Integer.parseInt(matcher.group(1));
                            } catch (NumberFormatException e) {
                                epsgNumber = 0;
                            }
                        }
                        // WGS 84 / UTM zone codes: 326xx north, 327xx south
                        if (epsgNumber >= 32601 && epsgNumber <= 32660) {
                            epsgZone = epsgNumber - 32600;
                        } else if (epsgNumber >= 32701 && epsgNumber <= 32760) {
                            epsgZone = epsgNumber - 32700;
                            epsgSouthern = true;
                        }
                        // This matches names such as "UTM_Zone_48N" or "UTM zone 48S". An explicit
                        // N or S sets the hemisphere, and a zone outside 1 to 60 resets wktZone to
                        // 0.
                        Matcher zoneMatcher = Pattern.compile("UTM[_ ]ZONE[_ ]?(\\d{1,2})\\s*([NS])?", Pattern.CASE_INSENSITIVE)
                                .matcher(wkt);
                        if (zoneMatcher.find() && (wktZone = Integer.parseInt(zoneMatcher.group(1))) >= 1 && wktZone <= 60) {
                            String hemisphere = zoneMatcher.group(2);
                            if (hemisphere != null) {
                                wktSouthern = hemisphere.equalsIgnoreCase("S");
                            } else {
                                // With no hemisphere letter, a False_Northing of 1,000,000 or
                                // more, such as 10000000, means south. A missing, negative or
                                // unparsable value leaves it north.
                                Matcher northingMatcher = Pattern.compile("False_Northing\"\\s*,\\s*([0-9.]+)",
                                        Pattern.CASE_INSENSITIVE).matcher(wkt);
                                if (northingMatcher.find()) {
                                    double falseNorthing = 0.0;
                                    try {
                                        falseNorthing = Double.parseDouble(northingMatcher.group(1));
                                    } catch (NumberFormatException e) {
                                    }
                                    wktSouthern = falseNorthing >= 1E06;
                                }
                            }
                        } else {
                            wktZone = 0;
                        }
                    }
                    // Order of use: a geographic CRS, then a UTM zone from the EPSG code, then any
                    // other EPSG code, and then the zone from the WKT text.
                    if (geographicCrs) {
                        IdentityProjection geographic = new IdentityProjection((byte) 14);
                        projection = new ProjectionResult(geographic, 0);
                        break choose;
                    }
                    if (epsgZone > 0) {
                        UtmProjection utm = new UtmProjection(epsgZone, epsgSouthern, (byte) 2);
                        projection = new ProjectionResult(utm, epsgZone);
                        break choose;
                    }
                    // An EPSG code that is not a WGS 84 UTM code goes to CrsProjection. If that
                    // constructor throws, its message is kept for the error text and the zone from
                    // the WKT text is tried next.
                    if (epsgNumber > 0) {
                        try {
                            String code = "EPSG:" + epsgNumber;
                            CrsProjection crs = new CrsProjection(code);
                            projection = new ProjectionResult(crs, 0);
                            break choose;
                        } catch (Exception e) {
                            message = e.getMessage();
                        }
                    } else {
                        message = null;
                    }
                    if (wktZone > 0) {
                        UtmProjection utm = new UtmProjection(wktZone, wktSouthern, (byte) 2);
                        projection = new ProjectionResult(utm, wktZone);
                        break choose;
                    }
                } else {
                    message = null;
                }
                // Without a usable coordinate system the coordinates must already be longitude / latitude
                if (!(bounds[0] >= -180.0) || !(bounds[2] <= 180.0) || !(bounds[1] >= -90.0) || !(bounds[3] <= 90.0)) {
                    Locale locale = Locale.US;
                    String reason = message == null
                            ? record.prj == null ? " (no .prj was provided)" : " was found in the .prj"
                            : TextConcat.concat3(" (", message, ")");
                    String text = new StringBuilder("Shapefile \"").append(record.name)
                            .append("\" has projected coordinates (X ").append(bounds[0]).append("..").append(bounds[2])
                            .append(", Y ").append(bounds[1]).append("..").append(bounds[3])
                            .append(") but no usable coordinate system").append(reason)
                            .append(". Set Options.crsDefinition (for example \"EPSG:32648\") or Options.utmZone and Options.southernHemisphere.").toString();
                    throw new Exception(text);
                }
                IdentityProjection geographic = new IdentityProjection((byte) 14);
                projection = new ProjectionResult(geographic, 0);
            }
        }

        // The builder carries the per-record state that addShapeGeometry reads: the attributes,
        // description and featureName set below, plus its fixed document, layer, DBF and
        // projection.
        String layerName = record.name;
        ProjectionFunction transform = projection.projection;
        int projectionZone = projection.zone;
        CoordinateFeatureBuilder builder = new CoordinateFeatureBuilder(document, layerName, dbfReader, transform, projectionZone);
        // recordIndex counts every record with a valid length, including null or unknown shapes
        // and deleted rows, so it stays aligned with the DBF row numbers. recordNumber is the
        // number stored in the shapefile itself.
        int recordIndex = 0;
        int offset = 100;
        int recordNumber;
        while (true) {
            int contentStart = offset + 8;
            if (contentStart > fileEnd) {
                // Reaching fileEnd cleanly returns here. The two breaks below instead fall through
                // to the truncated-record warning after the loop.
                return;
            }
            recordNumber = readBigEndianInt(shp, offset);
            offset += 4;
            long contentLength = (long) readBigEndianInt(shp, offset) << 1;
            if (contentLength < 4L) {
                break;
            }
            long recordEnd = contentStart + contentLength;
            if (recordEnd > fileEnd) {
                break;
            }
            offset = (int) recordEnd;
            int nextIndex = recordIndex + 1;
            int shapeType = buffer.getInt(contentStart);
            // Shape types outside these thirteen, such as the null shape 0, add nothing but still
            // consume a DBF row.
            switch (shapeType) {
                case 1:
                case 3:
                case 5:
                case 8:
                case 11:
                case 13:
                case 15:
                case 18:
                case 21:
                case 23:
                case 25:
                case 28:
                case 31: {
                    // Rows marked as deleted in the DBF are skipped
                    if (dbfReader != null && recordIndex >= 0 && recordIndex < dbfReader.recordCount) {
                        byte[] data = dbfReader.data;
                        int headerLength = dbfReader.headerLength;
                        // A row starts at headerLength + recordLength * index. For example, with a
                        // 97-byte header and 50-byte rows, row 2 starts at byte 197. A '*' there
                        // marks the row as deleted.
                        if (data[dbfReader.recordLength * recordIndex + headerLength] == 42) {
                            break;
                        }
                    }
                    String[] values;
                    if (dbfReader != null) {
                        ArrayList fields = dbfReader.fields;
                        if (recordIndex >= 0 && recordIndex < dbfReader.recordCount) {
                            int headerLength = dbfReader.headerLength;
                            int rowStart = dbfReader.recordLength * recordIndex + headerLength;
                            int fieldCount = fields.size();
                            values = new String[fieldCount];
                            for (int fieldIndex = 0; fieldIndex < fieldCount; fieldIndex++) {
                                DbfField field = (DbfField) fields.get(fieldIndex);
                                int start = rowStart + field.offset;
                                int length = field.length;
                                byte[] data = dbfReader.data;
                                // A field that runs past the end of the DBF data becomes an empty
                                // string instead of throwing.
                                if (start + length > data.length) {
                                    values[fieldIndex] = "";
                                    continue;
                                }
                                String value;
                                switch (field.type) {
                                    // These field types are not decoded as inline text and always
                                    // give an empty value.
                                    case 'B':
                                    case 'G':
                                    case 'M':
                                    case 'O':
                                    case 'P':
                                        value = "";
                                        break;
                                    case 'C':
                                        value = dbfReader.decodeText(start, length).trim();
                                        break;
                                    case 'D': {
                                        value = new String(data, start, length, StandardCharsets.ISO_8859_1).trim();
                                        // yyyyMMdd becomes yyyy-MM-dd
                                        if (value.length() == 8 && value.matches("\\d{8}")) {
                                            String year = value.substring(0, 4);
                                            value = new StringBuilder(year).append("-")
                                                    .append(value.substring(4, 6)).append("-")
                                                    .append(value.substring(6, 8)).toString();
                                        }
                                        break;
                                    }
                                    case 'F':
                                    case 'N': {
                                        value = new String(data, start, length, StandardCharsets.ISO_8859_1).trim();
                                        // A numeric field filled with asterisks is treated as
                                        // empty.
                                        if (value.startsWith("*")) {
                                            value = "";
                                        }
                                        break;
                                    }
                                    case 'L': {
                                        // T, t, Y and y read as true; F, f, N and n as false; and
                                        // anything else, including a blank or '?', as empty.
                                        char flag = length > 0 ? (char) (data[start] & 0xff) : ' ';
                                        if (flag == 'T' || flag == 't' || flag == 'Y' || flag == 'y') {
                                            value = "true";
                                        } else if (flag == 'F' || flag == 'f' || flag == 'N' || flag == 'n') {
                                            value = "false";
                                        } else {
                                            value = "";
                                        }
                                        break;
                                    }
                                    default:
                                        // Unknown field types are decoded like character fields.
                                        value = dbfReader.decodeText(start, length).trim();
                                        break;
                                }
                                values[fieldIndex] = value;
                            }
                        } else {
                            values = null;
                        }
                    } else {
                        values = null;
                    }
                    // A fresh map is made for each record, because addShapeGeometry copies it into
                    // every feature and looks up COLOR, FILL and STROKE in it by exact field name.
                    builder.attributes = new LinkedHashMap<>();
                    StringBuilder description = new StringBuilder();
                    DbfReader table = builder.dbf;
                    String featureName;
                    if (table != null) {
                        ArrayList fields = table.fields;
                        if (values != null) {
                            for (int fieldIndex = 0; fieldIndex < fields.size() && fieldIndex < values.length; fieldIndex++) {
                                String value = values[fieldIndex];
                                // Empty values are left out of both the attribute map and the
                                // description, which holds one "NAME: value" line per field.
                                if (value != null && !value.isEmpty()) {
                                    String fieldName = ((DbfField) fields.get(fieldIndex)).name;
                                    builder.attributes.put(fieldName, value);
                                    if (description.length() > 0) {
                                        description.append("\n");
                                    }
                                    description.append(fieldName);
                                    description.append(": ");
                                    description.append(value);
                                }
                            }
                            int nameIndex = table.nameFieldIndex;
                            // A negative nameFieldIndex, or one beyond the row, leaves the name
                            // empty so that the fallback below applies.
                            if (nameIndex >= 0 && nameIndex < values.length) {
                                featureName = values[nameIndex];
                                if (featureName == null) {
                                    featureName = "";
                                }
                            } else {
                                featureName = "";
                            }
                        } else {
                            featureName = "";
                        }
                    } else {
                        featureName = "";
                    }
                    builder.description = description.toString();
                    if (featureName.isEmpty()) {
                        // For example, record 7 with an empty name becomes the builder's layerId,
                        // a space and "7".
                        featureName = builder.layerId + " " + recordNumber;
                    }
                    builder.featureName = featureName;
                    try {
                        // offset now holds the record's end, which addShapeGeometry takes as its
                        // recLength bound.
                        addShapeGeometry(buffer, contentStart, offset, shapeType, builder);
                    } catch (IndexOutOfBoundsException e) {
                        // A record whose counts point outside the buffer is skipped, and the
                        // records after it still load.
                        Log.w("SimpleSHPParser",
                                new StringBuilder("Skipping malformed record ").append(recordNumber).append(" in ").append(record.name).toString());
                    }
                    break;
                }
                default:
                    break;
            }
            recordIndex = nextIndex;
        }
        // Reached only through the two breaks above, when a record's length is below 4 bytes or
        // runs past fileEnd. The records before it stay loaded.
        Log.w("SimpleSHPParser",
                new StringBuilder("Truncated record ").append(recordNumber).append(" in ").append(record.name).append(", stopping").toString());
    }

    /**
     * Returns null for a null Uri. A stream that cannot be opened or read, or that is larger than
     * 200 MiB, becomes an Exception whose message names fileNameEnding.
     */
    public static final byte[] readSidecarBytes(Context context, Uri uri, String fileNameEnding) throws Exception {
        InputStream input;
        byte[] bytes = null;
        if (uri == null) {
            return null;
        }

        try {
            input = context.getContentResolver().openInputStream(uri);
            if (input != null) {
                try {
                    bytes = readBytesLimited(input, 209715200L);
                } finally {
                    input.close();
                }
            }
            if (bytes == null) {
                throw new IOException("cannot open it");
            }
            return bytes;
        } catch (Exception e) {
            throw new Exception(new StringBuilder("Cannot read the ").append(fileNameEnding).append(" file: ").append(e.getMessage()).toString(), e);
        }
    }

    /**
     * Returns every byte of in, or null as soon as more than maxBytes have been read, after a
     * report to ErrorReporter. Exactly maxBytes is still accepted, and an empty stream gives an
     * empty array. The stream is not closed here.
     */
    public static byte[] readBytesLimited(InputStream in, long maxBytes) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[16384];
        long total = 0;
        int read;
        while ((read = in.read(buffer)) != -1) {
            total += read;
            if (total > maxBytes) {
                ErrorReporter.report("Shapefile is too large to load into memory");
                return null;
            }
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }

    /**
     * recOffset is the content start of the record, and recLength is the absolute end offset of
     * the record, not a length. Points go to builder.addFeature, while lines and polygons are
     * built as WKT in projected coordinates and added to the document's lines or polygons.
     */
    public static void addShapeGeometry(ByteBuffer buffer, int recOffset, int recLength, int shapeType, CoordinateFeatureBuilder builder) throws Exception {
        final byte SHP_POINT = 1;
        final byte SHP_POLYLINE = 3;
        final byte SHP_POLYGON = 5;
        final byte SHP_MULTIPOINT = 8;
        final byte SHP_POINTZ = 11;
        final byte SHP_POLYLINEZ = 13;
        final byte SHP_POLYGONZ = 15;
        final byte SHP_MULTIPOINTZ = 18;
        final byte SHP_POINTM = 21;
        final byte SHP_POLYLINEM = 23;
        final byte SHP_POLYGONM = 25;
        final byte SHP_MULTIPOINTM = 28;
        final byte SHP_MULTIPATCH = 31;

        DxfDocument document = builder.featureSink;
        String layer = builder.layerId;
        int geometryType = 0;
        switch (shapeType) {
            case SHP_POINT:
            case SHP_POINTZ:
            case SHP_POINTM: {
                geometryType = 1;
                break;
            }
            case SHP_MULTIPOINT:
            case SHP_MULTIPOINTZ:
            case SHP_MULTIPOINTM: {
                geometryType = 2;
                break;
            }
            case SHP_POLYLINE:
            case SHP_POLYLINEZ:
            case SHP_POLYLINEM: {
                geometryType = 3;
                break;
            }
            case SHP_POLYGON:
            case SHP_POLYGONZ:
            case SHP_POLYGONM: {
                geometryType = 4;
                break;
            }
            case SHP_MULTIPATCH: {
                geometryType = 5;
                break;
            }
        }
        // Point, multipoint and line types with M have no Z, while multipatch always carries Z.
        boolean shapesHasZ = (shapeType == SHP_POINTZ
                || shapeType == SHP_POLYLINEZ
                || shapeType == SHP_POLYGONZ
                || shapeType == SHP_MULTIPOINTZ
                || shapeType == SHP_MULTIPATCH);
        if (geometryType == 1) {
            // A point needs 20 content bytes: the type, X and Y. Its Z is read only when 8 more
            // bytes fit before the record end.
            int pos = recOffset + 20;
            if (pos > recLength) {
                return;
            }
            double justPointX = buffer.getDouble(recOffset + 4);
            double justpointY = buffer.getDouble(recOffset + 12);
            double justpointZ = Double.NaN;
            if (shapesHasZ && recOffset + 28 <= recLength) {
                justpointZ = buffer.getDouble(pos);
            }
            builder.addFeature(justPointX, justpointY, justpointZ, builder.featureName);
            return;

        } else if (geometryType == 2) {
            // A multipoint stores a 32-byte box, then the count at content byte 36, then the
            // points as 16-byte X,Y pairs from byte 40.
            int pos = recOffset + 40;
            if (pos > recLength) {
                return;
            }
            int pointCount = buffer.getInt(recOffset + 36);
            if (pointCount <= 0) {
                return;
            }
            // For example, 3 points end at content + 40 + 48 = content + 88.
            long pointsEnd = recOffset + 40L + ((long) pointCount << 4);
            if (pointsEnd > recLength) {
                return;
            }
            double[] xs = new double[pointCount];
            double[] ys = new double[pointCount];

            for (int i = 0; i < pointCount; i++) {
                int recOffset2 = pos + (i << 4);
                xs[i] = buffer.getDouble(recOffset2);
                ys[i] = buffer.getDouble(recOffset2 + 8);
            }
            double[] zs = null;
            // The Z values follow the Z range
            long zStart = pointsEnd + 16L;
            // In that example, the Z range takes bytes 88 to 103, and the three Z values need
            // bytes 104 to 127. If they do not fit, every Z stays NaN.
            if (shapesHasZ && ((long) pointCount << 3) + zStart <= recLength) {
                int recOffset2 = (int) zStart;
                zs = new double[pointCount];
                for (int i = 0; i < pointCount; i++) {
                    zs[i] = buffer.getDouble((i << 3) + recOffset2);
                }
            }
            for (int i = 0; i < pointCount; i++) {
                double pointX = xs[i];
                double pointY = ys[i];
                double pointZ = zs == null ? Double.NaN : zs[i];
                String justname = builder.featureName;
                // With more than one point, each gets a 1-based suffix, such as "Pole (2)".
                if (pointCount > 1) {
                    justname = new StringBuilder(justname).append(" (").append(i + 1).append(")").toString();
                }
                builder.addFeature(pointX, pointY, pointZ, justname);
            }
            return;
        }
        // Lines, polygons and multipatches store the part count at content byte 36 and the point
        // count at byte 40, then the part start indexes from byte 44.
        if (recOffset + 44 > recLength) {
            return;
        }
        int partCount = buffer.getInt(recOffset + 36);
        int pointCount = buffer.getInt(recOffset + 40);
        if (partCount <= 0 || pointCount <= 0) {
            return;
        }
        boolean multiInfo = geometryType == 5;
        long partsStart = recOffset + 44L;
        long partsBytes = (long) partCount << 2;
        // A multipatch stores one part type per part after the part offsets
        long partTypesStart = partsStart + partsBytes;
        // For example, 2 parts and 10 points put the polygon points at content + 52 and the
        // multipatch points at content + 60. The polygon points then end at content + 212.
        long pointsStart = multiInfo ? partTypesStart + partsBytes : partTypesStart;
        // Only the X,Y block is checked. Any Z or M arrays after it are never read for these
        // shapes.
        if (((long) pointCount << 4) + pointsStart > recLength) {
            return;
        }
        int[] partOffsets = new int[partCount];

        for (int i = 0; i < partCount; i++) {
            partOffsets[i] = buffer.getInt((int) (partsStart + ((long) i << 2)));
        }
        double[] xs = new double[pointCount];
        double[] ys = new double[pointCount];
        int pos2 = (int) pointsStart;
        for (int i = 0; i < pointCount; i++) {
            int _pos = (i << 4) + pos2;
            xs[i] = buffer.getDouble(_pos);
            ys[i] = buffer.getDouble(_pos + 8);
        }

        int minPoints = geometryType == 3 ? 2 : 3;
        ArrayList parts = new ArrayList<>();
        for (int i1 = 0; i1 < partCount; i1++) {
            int startPoint = partOffsets[i1];
            int endPoint = i1 + 1 < partCount ? partOffsets[i1 + 1] : pointCount;
            // A part runs from its start index up to the next part's start, or up to pointCount.
            // Parts that are out of range or too short are dropped without failing the record, and
            // offsets that are not ascending give a negative size that is dropped as well.
            if (startPoint >= 0 && endPoint <= pointCount && endPoint - startPoint >= minPoints) {
                if (multiInfo) {
                    // Only part types 2 to 5 are kept
                    int val = buffer.getInt((int) (partTypesStart + ((long) i1 << 2)));
                    if (val < 2 || val > 5) {
                        continue;
                    }
                }
                parts.add(new int[]{startPoint, endPoint});
            }
        }
        if (geometryType == 3) {
            for (int i1 = 0; i1 < parts.size(); i1++) {
                int[] part = (int[]) parts.get(i1);
                // projectCoordinates covers points start to end, end excluded, and its flat result
                // is read as x,y pairs.
                double[] coords = builder.projectCoordinates(xs, ys, part[0], part[1]);
                String justname = builder.featureName;
                if (parts.size() > 1) {
                    justname = new StringBuilder(justname).append(" (").append(i1 + 1).append(")").toString();
                }
                String wkt = null;
                // A line needs at least two projected pairs, so four numbers.
                if (coords.length >= 4) {
                    StringBuilder sb = new StringBuilder("LINESTRING (");
                    appendCoordinates(sb, coords);
                    wkt = sb.append(")").toString();
                }
                if (wkt != null) {
                    LineFeature feature = new LineFeature();
                    feature.name = justname;
                    feature.wkt = wkt;
                    feature.description = builder.description;
                    // Only a DBF field named exactly COLOR sets the line colour.
                    feature.color = ColorParser.asText((String) builder.attributes.get("COLOR"));
                    feature.layer = layer;
                    feature.attributes.putAll(builder.attributes);
                    ((ArrayList) document.lines).add(feature);
                }
            }
            return;
        }

        // Rings with a negative signed area are outer rings, positive ones are holes
        double[] signedArea = new double[parts.size()];
        ArrayList clockwise = new ArrayList();
        ArrayList counter = new ArrayList();

        for (int i1 = 0; i1 < signedArea.length; i1++) {
            int[] part = (int[]) parts.get(i1);
            int startPoint = part[0];
            int endPoint = part[1];
            double area = 0.0;
            for (int i2 = startPoint; i2 < endPoint; i2++) {
                int k = i2 + 1 < endPoint ? i2 + 1 : startPoint;
                // Shoelace sum. For the ring (0,0), (0,1), (1,1), (1,0), it gives -2, so an area
                // of -1, which is clockwise and therefore an outer ring.
                area = xs[i2] * ys[k] - xs[k] * ys[i2] + area;
            }
            signedArea[i1] = area / 2.0;
            // A ring with zero or NaN area goes into neither list and disappears from the output.
            if (signedArea[i1] != 0.0 && !Double.isNaN(signedArea[i1])) {
                if (signedArea[i1] < 0.0) {
                    clockwise.add(Integer.valueOf(i1));
                } else {
                    counter.add(Integer.valueOf(i1));
                }
            }
        }
        // The candidates are copied before holes can be promoted into clockwise, so a hole with no
        // outer ring never becomes a parent for another hole.
        ArrayList candidates = new ArrayList(clockwise);
        LinkedHashMap holes = new LinkedHashMap();
        Iterator<Integer> it = counter.iterator();
        while (it.hasNext()) {
            Integer hole = it.next();
            int j = hole;
            int enclosingOuterRing = -1;
            Iterator<Integer> it1 = candidates.iterator();
            while (it1.hasNext()) {
                int k = it1.next();
                int[] part = (int[]) parts.get(k);
                int[] part2 = (int[]) parts.get(j);
                int y = part2[0];
                int z = part2[1];
                int samples = z - y;
                int n = 5 < samples ? 5 : samples;
                if (n > 0) {
                    // Up to five vertices of the hole are tested against the outer ring
                    int inside = 0;
                    for (int i2 = 0; i2 < n; i2++) {
                        // For example, a hole of 11 points gives n = 5, and the vertices tested
                        // are at y + 0, 2, 5, 7 and 10, spread from its first point to its last.
                        int vertex = (n == 1 ? y : y + (samples - 1) * i2 / (n - 1));
                        int startP = part[0];
                        int endP = part[1];
                        double vx = xs[vertex];
                        double vy = ys[vertex];
                        int l = 0;
                        // Even-odd ray cast: each edge of the outer ring that crosses the
                        // horizontal line through the vertex, to its right, flips l.
                        for (int k1 = startP, l1 = endP - 1; k1 < endP; l1 = k1, k1++) {
                            if ((ys[k1] > vy) != (ys[l1] > vy)
                                    && vx < (xs[l1] - xs[k1]) * (vy - ys[k1]) / (ys[l1] - ys[k1]) + xs[k1]) {
                                l ^= 1;
                            }
                        }
                        if (l != 0) {
                            inside++;
                        }
                    }
                    // More than half of the samples must lie inside, such as 3 of 5. Among the
                    // outer rings that qualify, the one with the smallest absolute area wins, so
                    // nested outer rings take their own holes.
                    if ((inside << 1) > n && (enclosingOuterRing < 0 || Math.abs(signedArea[k]) < Math.abs(signedArea[enclosingOuterRing]))) {
                        enclosingOuterRing = k;
                    }
                }
            }
            if (enclosingOuterRing < 0) {
                // A hole that no outer ring encloses is output as a polygon of its own.
                clockwise.add(hole);
                continue;
            }
            List<Integer> holeList = (List<Integer>) holes.get(enclosingOuterRing);
            if (holeList == null) {
                holeList = new ArrayList();
                holes.put(enclosingOuterRing, holeList);
            }
            holeList.add(hole);
        }
        // Sorting by part index puts promoted holes back in file order among the outer rings, and
        // this order sets the numbering of the name suffixes.
        Collections.sort(clockwise);
        for (int i4 = 0; i4 < clockwise.size(); i4++) {
            Integer outerRing = (Integer) clockwise.get(i4);
            int[] part = (int[]) parts.get(outerRing);
            int outerStart = part[0];
            int outerEnd = part[1];
            double[] outerCoords = builder.projectCoordinates(xs, ys, outerStart, outerEnd);
            ArrayList<double[]> innerCoords = new ArrayList();
            List<Integer> holeList = (List) holes.get(outerRing);
            if (holeList != null) {
                Iterator<Integer> it2 = holeList.iterator();
                while (it2.hasNext()) {
                    int val = it2.next();
                    int[] hPart = (int[]) parts.get(val);
                    int hStart = hPart[0];
                    int hEnd = hPart[1];
                    innerCoords.add(builder.projectCoordinates(xs, ys, hStart, hEnd));
                }
            }
            String name = builder.featureName;
            if (clockwise.size() > 1) {
                name = new StringBuilder(name).append(" (").append(i4 + 1).append(")").toString();
            }
            String wkt2 = null;
            // An outer ring needs at least three projected pairs. closeRing then repeats the first
            // pair at the end when needed.
            if (outerCoords.length >= 6) {
                StringBuilder sb = new StringBuilder("POLYGON ((");
                appendCoordinates(sb, closeRing(outerCoords));
                sb.append(")");
                Iterator<double[]> it3 = innerCoords.iterator();
                while (it3.hasNext()) {
                    double[] h = it3.next();
                    // Holes with fewer than three pairs are left out, and the polygon is still
                    // written.
                    if (h != null && h.length >= 6) {
                        sb.append(", (");
                        appendCoordinates(sb, closeRing(h));
                        sb.append(")");
                    }
                }
                wkt2 = sb.append(")").toString();
            }
            if (wkt2 != null) {
                PolygonFeature rec = new PolygonFeature();
                rec.name = name;
                rec.wkt = wkt2;
                rec.description = builder.description;
                // The DBF fields COLOR, FILL and STROKE, matched by exact name, set the three
                // colours.
                rec.styleColor = ColorParser.asText((String) builder.attributes.get("COLOR"));
                rec.fillColor = ColorParser.asText((String) builder.attributes.get("FILL"));
                rec.strokeColor = ColorParser.asText((String) builder.attributes.get("STROKE"));
                rec.layer = layer;
                rec.attributes.putAll(builder.attributes);
                ((ArrayList) document.polygons).add(rec);
            }
        }
    }
}
