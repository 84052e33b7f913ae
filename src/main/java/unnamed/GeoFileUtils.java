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
    public final byte kind;

    public GeoFileUtils(byte kind) {
        this.kind = kind;
    }

    /**
     * Sized so that i entries fit without a rehash at the 0.75 load factor. Example: 10 gives 14,
     * and values below 3 give i + 1. From 2^30 upward the capacity is Integer.MAX_VALUE.
     */
    public static LinkedHashMap linkedHashMapWithCapacity(int i) {
        return new LinkedHashMap(i < 3 ? i + 1 : i < 1073741824 ? (int) ((i / 0.75f) + 1.0f) : Integer.MAX_VALUE);
    }

    /**
     * b1 needs no mask, since its sign-extended bits shift out past bit 31.
     */
    public static int intFromBytes(byte b1, byte b2, byte b3, byte b4) {
        return b1 << 24 | (b2 & 0xff) << 16 | (b3 & 0xff) << 8 | b4 & 0xff;
    }

    public abstract int getViewSize(View view, ViewGroup.MarginLayoutParams marginLayoutParams);


    /**
     * For kind 13, returns the Base64 of the serialized map from createSampleMapInstance, or null
     * if serialization fails. decodeHashMap reads such text back. Every other kind uses
     * Object.toString.
     */
    @Override
    public final String toString() {
        switch (this.kind) {
            case 13: {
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
     * Writes x/y pairs as "x y, x y"; {1, 2, 3, 4} gives "1.0 2.0, 3.0 4.0". A trailing odd value
     * is not written, and builder stays untouched for fewer than two values.
     */
    public static void appendCoordinates(StringBuilder builder, double[] coordinates) {
        int i = 0;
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
     * bytes must hold at least offset + 4 bytes.
     */
    public static int readBigEndianInt(byte[] bytes, int offset) {
        return (bytes[offset] & 0xFF) << 24 | (bytes[offset + 1] & 0xFF) << 16 | (bytes[offset + 2] & 0xFF) << 8 | bytes[offset + 3] & 0xFF;
    }

    /**
     * Returns null instead of throwing for null, blank or unknown names. "1252" tries
     * "windows-1252", "cp1252" and "1252" in that order. "ANSI 1252" is also tried as
     * "windows-1252".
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
        if (trimmed.matches("\\d{3,5}")) {
            // A bare code page number
            candidates = new String[]{"windows-".concat(trimmed), "cp".concat(trimmed), trimmed};
        } else {
            candidates = new String[]{trimmed, trimmed.replace("ANSI ", "windows-")};
        }
        for (String candidate : candidates) {
            try {
                return Charset.forName(candidate);
            } catch (Exception e) {
            }
        }
        return null;
    }

    /**
     * coordinates needs at least one x/y pair. A ring that is already closed is returned as is.
     * Otherwise a copy with the first pair appended is returned, e.g. {0,0, 1,0, 1,1} becomes
     * {0,0, 1,0, 1,1, 0,0}.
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


    /**
     * For a directory, returns false when it cannot be listed or when any child returned false.
     * For a plain file it returns true whatever delete() does.
     */
    public static boolean deleteRecursively(File file) {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children == null) {
                return false;
            }
            // Only the contents are removed; the directory itself stays
            boolean allDeleted = true;
            for (File child : children) {
                // The recursive call comes first, so every child is tried even after one fails.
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
     * per-row block fails. The output stream is closed only on success.
     */
    public static boolean exportTrackGpx(BaseActivity context, Uri uri) {
        SurveyDatabaseHelper databaseHelper = new SurveyDatabaseHelper(context, (byte) 1);
        try {
            OutputStream outputStream = context.getContentResolver().openOutputStream(uri);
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

            serializer.startTag(null, "trk");

            serializer.startTag(null, "name");
            serializer.text("Marker Data");
            serializer.endTag(null, "name");

            serializer.startTag(null, "trkseg");

            Cursor cursor = databaseHelper.queryCoordinates();
            if (cursor.getCount() != 0) {
                while (cursor.moveToNext()) {
                    // A row that cannot be read or written is skipped
                    try {
                        String coordinate = cursor.getString(1);
                        // Column 1 holds "lat,lon". After the split with -1, trailing empties are
                        // removed, so "1.5,2.5," yields two parts.
                        ArrayList<String> coordArr = new ArrayList<>(Arrays.asList(Pattern.compile(",").split(coordinate, -1)));
                        while (!coordArr.isEmpty() && coordArr.get(coordArr.size() - 1).isEmpty()) {
                            coordArr.remove(coordArr.size() - 1);
                        }
                        String[] coordParts = coordArr.toArray(new String[0]);

                        serializer.startTag(null, "trkpt");
                        serializer.attribute(null, "lat", coordParts[0]);
                        serializer.attribute(null, "lon", coordParts[1]);

                        String altValue;
                        // Column 7 holds the altitude, and only its first space-separated token is
                        // written, e.g. "12.5 m" gives "12.5". A null altitude is written as 0.0.
                        if (cursor.getString(7) != null) {
                            String alt = cursor.getString(7);
                            ArrayList<String> number = new ArrayList<>(Arrays.asList(Pattern.compile(" ").split(alt, -1)));
                            while (!number.isEmpty() && number.get(number.size() - 1).isEmpty()) {
                                number.remove(number.size() - 1);
                            }
                            altValue = number.toArray(new String[0])[0];
                        } else {
                            altValue = "0.0";
                        }

                        serializer.startTag(null, "ele");
                        serializer.text(altValue);
                        serializer.endTag(null, "ele");

                        String date = cursor.getString(6);
                        ArrayList<String> dateArr = new ArrayList<>(Arrays.asList(Pattern.compile(" ").split(date, -1)));
                        while (!dateArr.isEmpty() && dateArr.get(dateArr.size() - 1).isEmpty()) {
                            dateArr.remove(dateArr.size() - 1);
                        }
                        String[] dateParts = dateArr.toArray(new String[0]);
                        // Column 6 needs at least four space-separated tokens. The third and
                        // fourth are joined with "T" and followed by "Z".
                        String time = dateParts[2] + "T" + dateParts[3] + "Z";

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
        }
    }

    /**
     * Writes each row of queryRoute3dFeatures as GPX tracks. Returns false on any failure.
     */
    public static boolean exportPolygonsGpx(BaseActivity context, Uri uri) {
        WKTReader wktReader = new WKTReader();
        SurveyDatabaseHelper databaseHelper = new SurveyDatabaseHelper(context, (byte) 0);

        try {
            OutputStream outputStream = context.getContentResolver().openOutputStream(uri);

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

            Cursor cursor = databaseHelper.queryRoute3dFeatures();
            if (cursor.getCount() != 0) {
                while (cursor.moveToNext()) {
                    String plotnumber = cursor.getString(0);
                    String type = cursor.getString(1);
                    String value = cursor.getString(3);
                    String note = cursor.getString(4);
                    String wkt = cursor.getString(2);
                    Geometry shape = wktReader.read(wkt);

                    Coordinate[] coordinates = shape.getCoordinates();

                    // Any non-polygon geometry becomes a single track of all its coordinates.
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
                            // The point's x is written as lat and its y as lon.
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
                    } else {
                        // A polygon gives one track for its shell and one more for each hole, all
                        // with the same name and description.
                        Polygon polygon = (Polygon) shape;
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
            serializer.endTag(null, "gpx");
            serializer.endDocument();
            serializer.flush();

            if (outputStream != null) {
                outputStream.close();
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Writes each route as a track whose points come from decoding column 2 with
     * LinePolylineDecoder. No elevation or time is written.
     */
    public static boolean exportLatLngGpx(BaseActivity context, Uri uri) {
        SurveyDatabaseHelper databaseHelper = new SurveyDatabaseHelper(context, (byte) 0);

        try {
            OutputStream outputStream = context.getContentResolver().openOutputStream(uri);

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
            serializer.endTag(null, "gpx");
            serializer.endDocument();
            serializer.flush();

            if (outputStream != null) {
                outputStream.close();
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }




    /**
     * Saturates instead of wrapping, e.g. 3000000000 becomes Integer.MAX_VALUE.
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
     * Decodes Base64 text of a serialized HashMap. Returns null for null or empty text and for any
     * I/O or class failure. Malformed Base64 throws IllegalArgumentException, which is not among
     * the caught types.
     */
    public static HashMap decodeHashMap(String str) {
        try {
            if (!TextUtils.isEmpty(str)) {
                ByteArrayInputStream stream = new ByteArrayInputStream(Base64.decode(str.getBytes(), Base64.DEFAULT));
                ObjectInputStream objectStream = new ObjectInputStream(stream) {
                    @Override
                    protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                        String name = desc.getName();
                        // Number must stay in this list because Integer and Long streams also
                        // carry the descriptor of their Serializable superclass Number. Any other
                        // class fails with InvalidClassException, an IOException that is caught
                        // below.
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
            Log.d("mt", "decode object failure");
        } catch (ClassNotFoundException unused) {
            Log.d("mt", "decode object failure");
        }
        return null;
    }

    /**
     * Maps the keys 0 and 1 to the same Long 0, using only classes that decodeHashMap accepts.
     */
    public HashMap createSampleMapInstance() {
        HashMap map = new HashMap();
        Integer first = 0;
        Long zero = 0L;
        map.put(first, zero);
        map.put(1, zero);
        return map;
    }
}
