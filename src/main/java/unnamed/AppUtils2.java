/*
 * Collects static helpers used by an Android app, together with an abstract base for typeface
 * callbacks. The largest part is three KML exporters. Each one reads a selecting geometry by
 * feature id from SurveyDatabaseHelper and opens the target Uri through the activity's
 * ContentResolver. It then streams an XmlSerializer document whose placemarks are chosen by
 * whether they lie inside that geometry, and returns true, or false after any exception that
 * escapes the write. Smaller helpers resolve theme colours, test luminance, reverse a coordinate
 * sequence, extend a linked chain of segments with compare-and-swap, write nullable parcelables,
 * hash strings, split text into words and build a Bundle from shared preferences.
 * resolveCustomTabsPackage keeps its answer in the static customTabsPackage, and findSegment
 * compares links against the static closedState marker by identity, so these statics are shared by
 * every caller and thread.
 */
package unnamed;
import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.GeometryFactory;
import org.locationtech.jts.geom.LinearRing;
import org.locationtech.jts.geom.Point;
import org.locationtech.jts.geom.Polygon;
import org.locationtech.jts.io.WKTReader;

import java.util.Objects;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.ListIterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

import sun.misc.Unsafe;

/**
 * Abstract helper: subclasses receive typefaces through onTypefaceLoaded and may override
 * onResultCode, whose default does nothing. customTabsPackage caches the result of
 * resolveCustomTabsPackage for the process.
 */
public abstract class AppUtils2 implements TypefaceCallback {
    /**
     * Null means no package has been chosen yet, so resolveCustomTabsPackage repeats the full
     * package-manager lookup on each call until one is found. Once it holds a non-null value, that
     * value is returned at once from then on.
     */
    public static String customTabsPackage;
    /**
     * These markers are compared by identity, not by content, and all three are built with the
     * same byte and flag. findSegment returns closedState itself when it reads it as a segment's
     * next link, so callers must test the result with == before treating it as a segment.
     */
    public static final NamedMarker closedState = new NamedMarker("CLOSED", (byte) 5, false);
    public static final NamedMarker noneState = new NamedMarker("NONE", (byte) 5, false);
    public static final NamedMarker pendingState = new NamedMarker("PENDING", (byte) 5, false);
    public static final TaggedHolder taggedHolder = new TaggedHolder((byte) 4);
    public static final FlaggedHolder flaggedHolder = new FlaggedHolder((byte) 1);

    /**
     * Replaces a null argument with the NullMarkers.NULL_VALUE object, so the FlowSink is always
     * built with a non-null value. Readers must compare against that marker to recover a null.
     */
    public static final FlowSink wrapNullable(Object obj) {
        return new FlowSink(obj == null ? NullMarkers.NULL_VALUE : obj);
    }

    /**
     * Walks forward from cleanableSegment through next links and returns the first segment whose
     * segmentId is at least j and that is not cleaned. When the chain ends before such a segment,
     * it appends new ones through factory. The result is either that segment or the closedState
     * marker, which is returned as soon as it appears as a link. Example: with a chain 3 then 4
     * and j = 6, segment 5 is created and linked after 4, then 6 after 5, and 6 is returned.
     */
    public static final Object findSegment(CleanableSegment cleanableSegment, long j, SegmentFactory factory) {
        // The outer loop restarts the walk from the segment just read as a next link. The inner
        // loop stays on one segment until it can move on, either by returning or by breaking out
        // with a non-null link.
        while (true) {
            CleanableSegment current = cleanableSegment;
            while (true) {
                // A cleaned segment is stepped over even when its id is high enough, so the search
                // goes on to later segments.
                if (current.segmentId >= j && !current.isCleaned()) {
                    return current;
                }
                // The link is read through Unsafe with volatile semantics at
                // SegmentBase.NEXT_OFFSET, so a link just set by another thread's compare-and-swap
                // is seen.
                Object objectVolatile = UnsafeHolder.UNSAFE.getObjectVolatile(current, SegmentBase.NEXT_OFFSET);
                NamedMarker closed = AppUtils2.closedState;
                // closedState stored as a link ends the chain: no segment is ever created after
                // it, and the marker itself goes back to the caller.
                if (objectVolatile == closed) {
                    return closed;
                }
                cleanableSegment = (CleanableSegment) objectVolatile;
                // A non-null link leaves the inner loop, and the outer loop continues the walk
                // from that segment.
                if (cleanableSegment != null) {
                    break;
                }
                // The chain ends at current, so a candidate successor is built with the next id
                // and current as its predecessor. If another thread links a segment first, this
                // candidate is dropped.
                CleanableSegment created = (CleanableSegment) factory.create(current.segmentId + 1L, current);
                Unsafe unsafe;
                long offset;
                // link the new segment unless another thread already did
                do {
                    unsafe = UnsafeHolder.UNSAFE;
                    offset = SegmentBase.NEXT_OFFSET;
                    // The swap succeeds only while the link is still null. On success the walk
                    // continues with the new segment as current. On failure the while condition
                    // sees a non-null link and leaves the do loop; the inner loop then rereads
                    // that link and follows it instead of the discarded candidate.
                    if (unsafe.compareAndSwapObject(current, offset, null, created)) {
                        // The cleaned check runs only after the link is set, so a segment that was
                        // cleaned while it was still last in the chain gets cleanSelf once it has
                        // a successor.
                        if (current.isCleaned()) {
                            current.cleanSelf();
                        }
                        current = created;
                        break;
                    }
                } while (unsafe.getObjectVolatile(current, offset) == null);
            }
        }
    }

    /**
     * Resolves the attribute against the view's context through KmlUtils.requireThemeAttribute,
     * passing the view's canonical class name. A non-zero resourceId means the attribute refers to
     * a colour resource, which ThemeColors.getColor loads. A zero resourceId means the colour int
     * is held directly in data.
     */
    public static int resolveViewColor(View view, int i) {
        Context context = view.getContext();
        TypedValue typedValueRequireThemeAttribute = KmlUtils.requireThemeAttribute(i, view.getContext(), view.getClass().getCanonicalName());
        int i2 = typedValueRequireThemeAttribute.resourceId;
        return i2 != 0 ? ThemeColors.getColor(context, i2) : typedValueRequireThemeAttribute.data;
    }

    /**
     * Works like resolveViewColor but reads the context's theme. It returns null instead of a
     * colour when KmlUtils.resolveThemeAttribute gives null, so callers must handle a missing
     * attribute.
     */
    public static Integer resolveThemeColor(Context context, int i) {
        TypedValue typedValueResolveThemeAttribute = KmlUtils.resolveThemeAttribute(context.getTheme(), i);
        if (typedValueResolveThemeAttribute == null) {
            return null;
        }
        int i2 = typedValueResolveThemeAttribute.resourceId;
        return Integer.valueOf(i2 != 0 ? ThemeColors.getColor(context, i2) : typedValueResolveThemeAttribute.data);
    }

    /**
     * Decodes the RGB channels to linear light and fills a per-thread three-element buffer with
     * the XYZ values. It reports light when Y, the relative luminance scaled to 0..100, is above
     * 50. Alpha is ignored, and the value 0 returns false before any work. Example: white gives
     * 1.0 per channel and Y = (0.2126 + 0.7152 + 0.0722) × 100 = 100, so the result is true. Mid
     * grey 128 gives about 0.216 per channel and Y of about 21.6, so the result is false.
     */
    public static boolean isLightColor(int i) {
        if (i != 0) {
            // The buffer is shared per thread through ColorMath.threadLocal and created on first
            // use, so repeated calls do not allocate. Only dArr[1] decides the result; X and Z are
            // stored but not read here.
            ThreadLocal threadLocal = ColorMath.threadLocal;
            double[] dArr = (double[]) threadLocal.get();
            if (dArr == null) {
                dArr = new double[3];
                threadLocal.set(dArr);
            }
            int iRed = Color.red(i);
            int iGreen = Color.green(i);
            int iBlue = Color.blue(i);
            // This method creates the buffer with length 3 itself, so this branch is reached only
            // if other code stored an array of another length in the same ThreadLocal. The problem
            // is then passed to MarginInsetsApplier.throwIllegalArgument, and the method returns
            // false if that call returns.
            if (dArr.length != 3) {
                MarginInsetsApplier.throwIllegalArgument("outXyz must have a length of 3.");
                return false;
            }
            // sRGB decoding: a channel below 0.04045 after dividing by 255 lies on the linear
            // segment and is divided by 12.92. Larger values go through the 2.4 power curve.
            // Example: 10/255 = 0.0392 is linear and gives about 0.00304.
            double d = iRed / 255.0d;
            if (d < 0.04045d) {
                d /= 12.92d;
            } else {
                d = Math.pow((d + 0.055d) / 1.055d, 2.4d);
            }
            double d2 = iGreen / 255.0d;
            if (d2 < 0.04045d) {
                d2 /= 12.92d;
            } else {
                d2 = Math.pow((d2 + 0.055d) / 1.055d, 2.4d);
            }
            double d3 = iBlue / 255.0d;
            if (d3 < 0.04045d) {
                d3 /= 12.92d;
            } else {
                d3 = Math.pow((d3 + 0.055d) / 1.055d, 2.4d);
            }
            // Each line is one row of the linear-RGB to XYZ matrix, and each sum is scaled by 100,
            // so Y runs from 0 for black to 100 for white.
            dArr[0] = (0.1805d * d3 + (0.3576d * d2 + 0.4124d * d)) * 100.0d;
            double luminance = dArr[1] = (0.0722d * d3 + (0.7152d * d2 + 0.2126d * d)) * 100.0d;
            dArr[2] = (d3 * 0.9505d + (d2 * 0.1192d + d * 0.0193d)) * 100.0d;
            // Dividing back by 100 compares luminance on a 0..1 scale with the midpoint 0.5. A
            // luminance of exactly 0.5 counts as dark.
            if (luminance / 100.0d > 0.5d) {
                return true;
            }
        }
        return false;
    }

    /**
     * Multiplies i2's alpha by f, rounds it, writes it back into i2 with
     * ColorMath.setAlphaComponent, and hands that colour and i to ColorMath.compositeColors.
     * Example: f = 0.5 and an i2 alpha of 200 give an alpha of 100.
     */
    public static int scaleAlpha(float f, int i, int i2) {
        return ColorMath.compositeColors(ColorMath.setAlphaComponent(i2, Math.round(Color.alpha(i2) * f)), i);
    }

    /**
     * Reverses the order of the rows in place, swapping row r with row last − r one column at a
     * time through valueAt and setValue. The row count comes from points.length and the column
     * count from cols. Example: five rows give last = 4 and middle = 2, so rows 0 and 4 and rows 1
     * and 3 are swapped and row 2 stays. Four rows swap 0 with 3 and 1 with 2. Zero or one row
     * leaves the sequence unchanged.
     */
    public static void transpose(CoordinateSequence coordinateSequence) {
        GeoPoint[] geoPointArr = coordinateSequence.points;
        if (geoPointArr.length > 1) {
            int last = geoPointArr.length - 1;
            int middle = last / 2;
            for (int row = 0; row <= middle; row++) {
                int mirror = last - row;
                // With an odd row count the middle row is its own mirror, so it is skipped.
                if (row != mirror) {
                    for (int col = 0; col < coordinateSequence.cols; col++) {
                        // The value of the current row is saved before it is overwritten, so it
                        // can then be written into the mirror row.
                        double d = coordinateSequence.valueAt(row, col);
                        coordinateSequence.setValue(coordinateSequence.valueAt(mirror, col), row, col);
                        coordinateSequence.setValue(d, mirror, col);
                    }
                }
            }
        }
    }

    /**
     * Writes a KML document to uri. It holds a style for each polygon and line feature, then the
     * point, polygon and line features chosen by containment in the geometry of feature str2: with
     * z true only those inside it, with z false only those outside. str becomes every polygon's
     * and line's altitudeMode. Points come from the helper built with byte 1, and features from
     * the one built with byte 0. Returns true once the document is flushed and the stream closed,
     * or false after a caught exception, whose stack trace is printed.
     */
    public static boolean exportKmlSelection(Uri uri, BaseActivity baseActivity, String str, String str2, boolean z) {
        // getClass on each string argument throws NullPointerException for a null, before any
        // database or file work starts.
        str.getClass();
        str2.getClass();
        SurveyDatabaseHelper surveyDatabaseHelper = new SurveyDatabaseHelper(baseActivity, (byte) 1);
        SurveyDatabaseHelper surveyDatabaseHelper2 = new SurveyDatabaseHelper(baseActivity, (byte) 0);
        WKTReader wktReader = new WKTReader();
        GeometryFactory mapProjection = new GeometryFactory();
        // When several rows match, each parsed row replaces the previous one, so the last readable
        // WKT wins. A row that fails to parse is skipped. If none parses, the geometry stays null,
        // and later every point, polygon and line placemark is left out, while the styles are
        // still written.
        Cursor cursorQueryRoute3dById = surveyDatabaseHelper2.queryRoute3dById(str2);
        cursorQueryRoute3dById.getClass();
        Geometry geometry = null;
        if (cursorQueryRoute3dById.getCount() != 0) {
            while (cursorQueryRoute3dById.moveToNext()) {
                try {
                    geometry = wktReader.read(cursorQueryRoute3dById.getString(2));
                } catch (Exception unused) {
                }
            }
        }
        // The cursor is closed before the output stream is opened, so the selecting geometry is
        // fully loaded before any output exists.
        cursorQueryRoute3dById.close();
        OutputStream outputStreamOpenOutputStream = null;
        try {
            // The stream is opened inside the try, so a Uri that cannot be opened lands in the
            // catch and the method returns false.
            outputStreamOpenOutputStream = baseActivity.getContentResolver().openOutputStream(uri);
            XmlSerializer xmlSerializer = XmlPullParserFactory.newInstance().newSerializer();
            xmlSerializer.getClass();
            xmlSerializer.setOutput(outputStreamOpenOutputStream, "UTF-8");
            xmlSerializer.startDocument(null, null);
            // The indent feature is set through its xmlpull feature URI. A serializer that cannot
            // set it throws here, and the catch turns that into false.
            xmlSerializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);
            // The kml and Document elements opened here are closed only after every folder, just
            // before endDocument.
            xmlSerializer.startTag(null, "kml");
            xmlSerializer.startTag(null, "Document");
            xmlSerializer.startTag(null, "name");
            xmlSerializer.text("Smart Select");
            xmlSerializer.endTag(null, "name");
            xmlSerializer.startTag(null, "open");
            xmlSerializer.text("1");
            xmlSerializer.endTag(null, "open");
            xmlSerializer.startTag(null, "description");
            xmlSerializer.text("Exported data from UTM Geo Map APP");
            xmlSerializer.endTag(null, "description");
            // z2 and z3 record whether any polygon or line style was written. The Polygon and Line
            // folders further down are written only when their flag is set, so a database with no
            // polygons gets no empty Polygon folder.
            boolean z2 = false;
            boolean z3 = false;
            // First pass over all features. It writes one Style for each POLYGON or LINESTRING
            // row, with the feature id as its XML id, so placemarks in the later passes can refer
            // to it through a styleUrl of "#" plus the id. Rows of any other type get no style.
            Cursor cursorQueryRoute3dFeatures = surveyDatabaseHelper2.queryRoute3dFeatures();
            if (cursorQueryRoute3dFeatures.getCount() != 0) {
                while (cursorQueryRoute3dFeatures.moveToNext()) {
                    String strId = cursorQueryRoute3dFeatures.getString(0);
                    String strType = cursorQueryRoute3dFeatures.getString(1);
                    // colours are stored as "alpha,blue,green,red"
                    int alpha = 128;
                    // These defaults stay when column 5 is null or does not hold four
                    // comma-separated integers. Color.argb(128, 0, 0, 255) then gives the hex text
                    // 800000ff.
                    int blue = 255;
                    int green = 0;
                    int red = 0;
                    try {
                        String fill = cursorQueryRoute3dFeatures.getString(5);
                        fill.getClass();
                        // The split on commas is written by hand. With no comma the whole text is
                        // one part; otherwise every piece between commas is kept, empty ones
                        // included, plus the piece after the last comma. Example: "128,255,0,0"
                        // gives four parts. A null column throws at getClass and keeps the
                        // defaults.
                        Matcher matcher = Pattern.compile(",").matcher(fill);
                        List parts;
                        if (!matcher.find()) {
                            parts = ListFactory.singletonList(fill.toString());
                        } else {
                            ArrayList<String> pieces = new ArrayList<>(10);
                            int start = 0;
                            do {
                                pieces.add(fill.subSequence(start, matcher.start()).toString());
                                start = matcher.end();
                            } while (matcher.find());
                            pieces.add(fill.subSequence(start, fill.length()).toString());
                            parts = pieces;
                        }
                        // Only the first four parts are read, so extra parts are ignored. With
                        // fewer than four parts, indexing throws partway through: the variables
                        // parsed before the failure keep their new values, and the rest keep their
                        // previous ones.
                        String[] values = (String[]) parts.toArray(new String[0]);
                        alpha = Integer.parseInt(values[0]);
                        blue = Integer.parseInt(values[1]);
                        green = Integer.parseInt(values[2]);
                        red = Integer.parseInt(values[3]);
                    } catch (Exception unused2) {
                    }
                    // Color.argb packs alpha, red, green and blue from the high byte down. The hex
                    // text therefore lists the alpha, then the fourth stored part, the third part
                    // and the second part. Example: "128,255,0,0" becomes 800000ff.
                    String fillColor = Integer.toHexString(Color.argb(alpha, red, green, blue));
                    // Column 8 is written as the width text. Null falls back to "2", while an
                    // empty string is written as it is.
                    String width = cursorQueryRoute3dFeatures.getString(8);
                    if (width == null) {
                        width = "2";
                    }
                    // The line colour is parsed from column 10 the same way. alpha, blue, green
                    // and red are not reset first, so if this parse fails the line colour comes
                    // out equal to the fill colour.
                    try {
                        String line = cursorQueryRoute3dFeatures.getString(10);
                        line.getClass();
                        Matcher matcher = Pattern.compile(",").matcher(line);
                        Collection parts;
                        if (!matcher.find()) {
                            parts = ListFactory.singletonList(line.toString());
                        } else {
                            ArrayList<String> pieces = new ArrayList<>(10);
                            int start = 0;
                            do {
                                pieces.add(line.subSequence(start, matcher.start()).toString());
                                start = matcher.end();
                            } while (matcher.find());
                            pieces.add(line.subSequence(start, line.length()).toString());
                            parts = pieces;
                        }
                        String[] values = (String[]) parts.toArray(new String[0]);
                        alpha = Integer.parseInt(values[0]);
                        blue = Integer.parseInt(values[1]);
                        green = Integer.parseInt(values[2]);
                        red = Integer.parseInt(values[3]);
                    } catch (Exception unused3) {
                    }
                    String lineColor = Integer.toHexString(Color.argb(alpha, red, green, blue));
                    // A POLYGON style carries the column 10 colour in its LineStyle and the column
                    // 5 colour in its PolyStyle.
                    if (Objects.equals(strType, "POLYGON")) {
                        xmlSerializer.startTag(null, "Style");
                        xmlSerializer.attribute(null, "id", strId);
                        xmlSerializer.startTag(null, "LineStyle");
                        xmlSerializer.startTag(null, "width");
                        xmlSerializer.text(width);
                        xmlSerializer.endTag(null, "width");
                        xmlSerializer.startTag(null, "color");
                        xmlSerializer.text(lineColor);
                        xmlSerializer.endTag(null, "color");
                        xmlSerializer.endTag(null, "LineStyle");
                        xmlSerializer.startTag(null, "PolyStyle");
                        xmlSerializer.startTag(null, "color");
                        xmlSerializer.text(fillColor);
                        xmlSerializer.endTag(null, "color");
                        xmlSerializer.endTag(null, "PolyStyle");
                        xmlSerializer.endTag(null, "Style");
                        z2 = true;
                    }
                    // A LINESTRING style has only a LineStyle, whose colour is the one parsed from
                    // column 5.
                    if (Objects.equals(strType, "LINESTRING")) {
                        xmlSerializer.startTag(null, "Style");
                        xmlSerializer.attribute(null, "id", strId);
                        xmlSerializer.startTag(null, "LineStyle");
                        xmlSerializer.startTag(null, "width");
                        xmlSerializer.text(width);
                        xmlSerializer.endTag(null, "width");
                        xmlSerializer.startTag(null, "color");
                        xmlSerializer.text(fillColor);
                        xmlSerializer.endTag(null, "color");
                        xmlSerializer.endTag(null, "LineStyle");
                        xmlSerializer.endTag(null, "Style");
                        z3 = true;
                    }
                }
            }
            cursorQueryRoute3dFeatures.close();
            // The Points folder is always written, even when no point qualifies.
            xmlSerializer.startTag(null, "Folder");
            xmlSerializer.startTag(null, "name");
            xmlSerializer.text("Points");
            xmlSerializer.endTag(null, "name");
            xmlSerializer.startTag(null, "visibility");
            xmlSerializer.text("1");
            xmlSerializer.endTag(null, "visibility");
            xmlSerializer.startTag(null, "description");
            xmlSerializer.text("Point features");
            xmlSerializer.endTag(null, "description");
            // In point rows, column 0 is the id and column 1 the position text. Column 5 is the
            // note, column 7 holds text whose first space-separated token becomes the altitude,
            // and column 12 is the name.
            Cursor cursorQueryCoordinates = surveyDatabaseHelper.queryCoordinates();
            if (cursorQueryCoordinates.getCount() != 0) {
                while (cursorQueryCoordinates.moveToNext()) {
                    String string3 = cursorQueryCoordinates.getString(0);
                    String string4 = cursorQueryCoordinates.getString(5);
                    String string5 = cursorQueryCoordinates.getString(7);
                    String str4;
                    String str5;
                    boolean contained;
                    // The position text is split on commas, trailing empty parts are dropped, and
                    // the first two parts are parsed as doubles. Any failure, such as fewer than
                    // two parts or a part that is not a number, skips the row through continue.
                    try {
                        String point = cursorQueryCoordinates.getString(1);
                        point.getClass();
                        Matcher matcher = Pattern.compile(",").matcher(point);
                        List parts;
                        if (!matcher.find()) {
                            parts = ListFactory.singletonList(point.toString());
                        } else {
                            ArrayList<String> pieces = new ArrayList<>(10);
                            int start = 0;
                            do {
                                pieces.add(point.subSequence(start, matcher.start()).toString());
                                start = matcher.end();
                            } while (matcher.find());
                            pieces.add(point.subSequence(start, point.length()).toString());
                            parts = pieces;
                        }
                        // drop trailing empty entries
                        Collection coordinates = EmptyCollections.EMPTY;
                        if (!parts.isEmpty()) {
                            ListIterator iterator = parts.listIterator(parts.size());
                            while (iterator.hasPrevious()) {
                                if (((String) iterator.previous()).length() != 0) {
                                    // After previous() returns the last non-empty part,
                                    // nextIndex() is that part's index, so take keeps it and
                                    // everything before it. Example: parts "12.5", "77.1", "" stop
                                    // at index 1, and two parts are kept. If every part is empty,
                                    // nothing is kept, and strArr[0] throws.
                                    coordinates = ListOps.take(iterator.nextIndex() + 1, parts);
                                    break;
                                }
                            }
                        }
                        String[] strArr = (String[]) coordinates.toArray(new String[0]);
                        // Example: the text "12.5,77.1" gives the point (12.5, 77.1) for the
                        // containment test. It is written below as 77.1,12.5 followed by the
                        // altitude, so the second stored number comes first in the KML
                        // coordinates.
                        str4 = strArr[0];
                        str5 = strArr[1];
                        Point utmCoordinateProject = mapProjection.createPoint(new Coordinate(Double.parseDouble(str4), Double.parseDouble(str5)));
                        // With no selecting geometry every point is skipped, in both the inside
                        // and the outside mode.
                        if (geometry == null) {
                            continue;
                        }
                        contained = geometry.contains(utmCoordinateProject);
                    } catch (Exception unused4) {
                        continue;
                    }
                    // The altitude defaults to "0" and is replaced by the first token of column 7
                    // when that column is neither null nor empty.
                    String str6 = "0";
                    // Points inside the geometry are written only when z is true, and points
                    // outside only when z is false, so the two modes write disjoint point sets.
                    if (contained) {
                        if (z) {
                            if (string5 != null) {
                                // Column 7 is split on single spaces, and trailing empty tokens
                                // are dropped as with the position text. A value made only of
                                // spaces leaves no tokens, so indexing [0] throws and the continue
                                // in the catch skips the whole point.
                                try {
                                    if (!Objects.equals(string5, "")) {
                                        Matcher matcher = Pattern.compile(" ").matcher(string5);
                                        List parts;
                                        if (!matcher.find()) {
                                            parts = ListFactory.singletonList(string5.toString());
                                        } else {
                                            ArrayList<String> pieces = new ArrayList<>(10);
                                            int start = 0;
                                            do {
                                                pieces.add(string5.subSequence(start, matcher.start()).toString());
                                                start = matcher.end();
                                            } while (matcher.find());
                                            pieces.add(string5.subSequence(start, string5.length()).toString());
                                            parts = pieces;
                                        }
                                        Collection values = EmptyCollections.EMPTY;
                                        if (!parts.isEmpty()) {
                                            ListIterator iterator = parts.listIterator(parts.size());
                                            while (iterator.hasPrevious()) {
                                                if (((String) iterator.previous()).length() != 0) {
                                                    values = ListOps.take(iterator.nextIndex() + 1, parts);
                                                    break;
                                                }
                                            }
                                        }
                                        // Example: "35.2 m" gives the altitude "35.2".
                                        str6 = ((String[]) values.toArray(new String[0]))[0];
                                    }
                                } catch (Exception unused5) {
                                    continue;
                                }
                            }
                            try {
                                // Column 12 supplies the placemark name. A null or empty value
                                // falls back to "ID:" followed by the row id, for example ID:17. A
                                // failure anywhere in this block is caught, and the loop moves on
                                // to the next point.
                                String strRead4 = cursorQueryCoordinates.getString(12);
                                if (strRead4 == null || strRead4.isEmpty()) {
                                    strRead4 = "ID:" + string3;
                                }
                                xmlSerializer.startTag(null, "Placemark");
                                xmlSerializer.startTag(null, "name");
                                xmlSerializer.text(strRead4);
                                xmlSerializer.endTag(null, "name");
                                xmlSerializer.startTag(null, "visibility");
                                xmlSerializer.text("1");
                                xmlSerializer.endTag(null, "visibility");
                                xmlSerializer.startTag(null, "description");
                                // A null note is written as "Note: null", because string
                                // concatenation turns null into "null".
                                xmlSerializer.text("Note: " + string4);
                                xmlSerializer.endTag(null, "description");
                                xmlSerializer.startTag(null, "Point");
                                xmlSerializer.startTag(null, "coordinates");
                                xmlSerializer.text(str5 + "," + str4 + "," + str6);
                                xmlSerializer.endTag(null, "coordinates");
                                xmlSerializer.endTag(null, "Point");
                                xmlSerializer.endTag(null, "Placemark");
                            } catch (Exception unused6) {
                            }
                        }
                    } else if (!z) {
                        // The outside branch writes the same placemark fields as the inside
                        // branch, for points the geometry does not contain.
                        if (string5 != null) {
                            try {
                                if (!Objects.equals(string5, "")) {
                                    Matcher matcher = Pattern.compile(" ").matcher(string5);
                                    List parts;
                                    if (!matcher.find()) {
                                        parts = ListFactory.singletonList(string5.toString());
                                    } else {
                                        ArrayList<String> pieces = new ArrayList<>(10);
                                        int start = 0;
                                        do {
                                            pieces.add(string5.subSequence(start, matcher.start()).toString());
                                            start = matcher.end();
                                        } while (matcher.find());
                                        pieces.add(string5.subSequence(start, string5.length()).toString());
                                        parts = pieces;
                                    }
                                    Collection values = EmptyCollections.EMPTY;
                                    if (!parts.isEmpty()) {
                                        ListIterator iterator = parts.listIterator(parts.size());
                                        while (iterator.hasPrevious()) {
                                            if (((String) iterator.previous()).length() != 0) {
                                                values = ListOps.take(iterator.nextIndex() + 1, parts);
                                                break;
                                            }
                                        }
                                    }
                                    str6 = ((String[]) values.toArray(new String[0]))[0];
                                }
                            } catch (Exception unused7) {
                                continue;
                            }
                        }
                        try {
                            String strRead5 = cursorQueryCoordinates.getString(12);
                            if (strRead5 == null || strRead5.isEmpty()) {
                                strRead5 = "ID:" + string3;
                            }
                            xmlSerializer.startTag(null, "Placemark");
                            xmlSerializer.startTag(null, "name");
                            xmlSerializer.text(strRead5);
                            xmlSerializer.endTag(null, "name");
                            xmlSerializer.startTag(null, "visibility");
                            xmlSerializer.text("1");
                            xmlSerializer.endTag(null, "visibility");
                            xmlSerializer.startTag(null, "description");
                            xmlSerializer.text("Note: " + string4);
                            xmlSerializer.endTag(null, "description");
                            xmlSerializer.startTag(null, "Point");
                            xmlSerializer.startTag(null, "coordinates");
                            xmlSerializer.text(str5 + "," + str4 + "," + str6);
                            xmlSerializer.endTag(null, "coordinates");
                            xmlSerializer.endTag(null, "Point");
                            xmlSerializer.endTag(null, "Placemark");
                        } catch (Exception unused8) {
                        }
                    }
                }
            }
            // The Points folder is closed here whether or not any placemark was written.
            cursorQueryCoordinates.close();
            xmlSerializer.endTag(null, "Folder");
            // Second pass, run only if the first pass wrote a polygon style. It re-queries all
            // features and writes a placemark for each POLYGON row that the containment mode
            // selects.
            if (z2) {
                xmlSerializer.startTag(null, "Folder");
                xmlSerializer.startTag(null, "name");
                xmlSerializer.text("Polygon");
                xmlSerializer.endTag(null, "name");
                xmlSerializer.startTag(null, "visibility");
                xmlSerializer.text("1");
                xmlSerializer.endTag(null, "visibility");
                xmlSerializer.startTag(null, "description");
                xmlSerializer.text("Polygon features");
                xmlSerializer.endTag(null, "description");
                // The feature query runs again because the first cursor was already closed.
                Cursor cursorQueryRoute3dFeatures2 = surveyDatabaseHelper2.queryRoute3dFeatures();
                if (cursorQueryRoute3dFeatures2.getCount() != 0) {
                    while (cursorQueryRoute3dFeatures2.moveToNext()) {
                        String string6 = cursorQueryRoute3dFeatures2.getString(0);
                        String string7 = cursorQueryRoute3dFeatures2.getString(1);
                        // Columns 3 and 4 give the area and note shown in the description. Column
                        // 7 gives the name, with the same "ID:" fallback as the points.
                        String string8 = cursorQueryRoute3dFeatures2.getString(3);
                        String string9 = cursorQueryRoute3dFeatures2.getString(4);
                        String string10 = cursorQueryRoute3dFeatures2.getString(7);
                        if (string10 == null || string10.isEmpty()) {
                            string10 = "ID:" + string6;
                        }
                        // A null WKT throws at getClass, and a malformed one throws from read.
                        // Neither is caught inside the loop, so the outer catch ends the export
                        // and the method returns false.
                        String wkt = cursorQueryRoute3dFeatures2.getString(2);
                        wkt.getClass();
                        // The same WKT is parsed twice: geometry3 is tested for containment, and
                        // geometry4 is the copy cast to Polygon for writing.
                        Geometry geometry3 = wktReader.read(wkt);
                        Geometry geometry4 = wktReader.read(wkt);
                        // The feature that defines the selection is never written as a placemark,
                        // and no placemark is written at all when the selecting geometry is null.
                        if (!Objects.equals(str2, string6) && geometry != null) {
                            // contains is true only when the feature lies wholly inside the
                            // selecting geometry. A feature that crosses its boundary counts as
                            // outside and is written only when z is false.
                            if (geometry.contains(geometry3)) {
                                // The type test comes after the containment test, so LINESTRING
                                // rows and rows of other types reach this point but are written by
                                // neither branch.
                                if (z && Objects.equals(string7, "POLYGON")) {
                                    // A row typed POLYGON must hold polygon WKT; otherwise this
                                    // cast throws and the outer catch ends the export.
                                    Polygon polygonGeometry = (Polygon) geometry4;
                                    int ringCount = polygonGeometry.getNumInteriorRing();
                                    xmlSerializer.startTag(null, "Placemark");
                                    xmlSerializer.startTag(null, "name");
                                    xmlSerializer.text(string10);
                                    xmlSerializer.endTag(null, "name");
                                    xmlSerializer.startTag(null, "visibility");
                                    xmlSerializer.text("1");
                                    xmlSerializer.endTag(null, "visibility");
                                    xmlSerializer.startTag(null, "description");
                                    // Example: area 120.5 and note "Fence" give the description
                                    // "Area: 120.5, Note: Fence".
                                    xmlSerializer.text("Area: " + string8 + ", Note: " + string9);
                                    xmlSerializer.endTag(null, "description");
                                    xmlSerializer.startTag(null, "styleUrl");
                                    // The styleUrl points at the Style from the first pass, whose
                                    // id attribute is the same feature id.
                                    xmlSerializer.text("#" + string6);
                                    xmlSerializer.endTag(null, "styleUrl");
                                    xmlSerializer.startTag(null, "Polygon");
                                    xmlSerializer.startTag(null, "extrude");
                                    xmlSerializer.text("1");
                                    xmlSerializer.endTag(null, "extrude");
                                    xmlSerializer.startTag(null, "altitudeMode");
                                    // str is written as it is, as the altitudeMode text.
                                    xmlSerializer.text(str);
                                    xmlSerializer.endTag(null, "altitudeMode");
                                    xmlSerializer.startTag(null, "outerBoundaryIs");
                                    xmlSerializer.startTag(null, "LinearRing");
                                    xmlSerializer.startTag(null, "coordinates");
                                    // With at least one hole, the outer ring comes from
                                    // getExteriorRing. With none, the polygon's own coordinates
                                    // are used; for a JTS polygon without holes these are exactly
                                    // the exterior ring's points.
                                    if (ringCount > 0) {
                                        for (Coordinate geoPoint2 : polygonGeometry.getExteriorRing().getCoordinates()) {
                                            // Each vertex is written as x,y,z. A NaN z, which JTS
                                            // uses for a missing third dimension, becomes 0.0.
                                            // Example: (77.1, 12.5, NaN) is written as
                                            // 77.1,12.5,0.0.
                                            double d = geoPoint2.y;
                                            double d2 = geoPoint2.x;
                                            double d3 = geoPoint2.z;
                                            if (Double.isNaN(d3)) {
                                                d3 = 0.0d;
                                            }
                                            // Each text call appends to the coordinates element,
                                            // and the trailing space and newline keep the tuples
                                            // separated by whitespace.
                                            xmlSerializer.text(d2 + "," + d + "," + d3 + " \n");
                                        }
                                    } else {
                                        for (Coordinate geoPoint3 : polygonGeometry.getCoordinates()) {
                                            double d = geoPoint3.y;
                                            double d2 = geoPoint3.x;
                                            double d3 = geoPoint3.z;
                                            if (Double.isNaN(d3)) {
                                                d3 = 0.0d;
                                            }
                                            xmlSerializer.text(d2 + "," + d + "," + d3 + " \n");
                                        }
                                    }
                                    xmlSerializer.endTag(null, "coordinates");
                                    xmlSerializer.endTag(null, "LinearRing");
                                    xmlSerializer.endTag(null, "outerBoundaryIs");
                                    if (ringCount > 0) {
                                        // Each hole becomes its own innerBoundaryIs element, in
                                        // the polygon's ring order from index 0 to ringCount − 1.
                                        for (int i8 = 0; i8 < ringCount; i8++) {
                                            xmlSerializer.startTag(null, "innerBoundaryIs");
                                            xmlSerializer.startTag(null, "LinearRing");
                                            xmlSerializer.startTag(null, "coordinates");
                                            LinearRing ring = polygonGeometry.getInteriorRingN(i8);
                                            ring.getClass();
                                            for (Coordinate geoPoint4 : ring.getCoordinates()) {
                                                double d = geoPoint4.y;
                                                double d2 = geoPoint4.x;
                                                double d3 = geoPoint4.z;
                                                if (Double.isNaN(d3)) {
                                                    d3 = 0.0d;
                                                }
                                                xmlSerializer.text(d2 + "," + d + "," + d3 + " \n");
                                            }
                                            xmlSerializer.endTag(null, "coordinates");
                                            xmlSerializer.endTag(null, "LinearRing");
                                            xmlSerializer.endTag(null, "innerBoundaryIs");
                                        }
                                    }
                                    xmlSerializer.endTag(null, "Polygon");
                                    xmlSerializer.endTag(null, "Placemark");
                                }
                            } else if (!z && Objects.equals(string7, "POLYGON")) {
                                // Outside mode writes the same Polygon placemark as the inside
                                // branch, for polygons the geometry does not contain.
                                Polygon polygonGeometry2 = (Polygon) geometry4;
                                int ringCount2 = polygonGeometry2.getNumInteriorRing();
                                xmlSerializer.startTag(null, "Placemark");
                                xmlSerializer.startTag(null, "name");
                                xmlSerializer.text(string10);
                                xmlSerializer.endTag(null, "name");
                                xmlSerializer.startTag(null, "visibility");
                                xmlSerializer.text("1");
                                xmlSerializer.endTag(null, "visibility");
                                xmlSerializer.startTag(null, "description");
                                xmlSerializer.text("Area: " + string8 + ", Note: " + string9);
                                xmlSerializer.endTag(null, "description");
                                xmlSerializer.startTag(null, "styleUrl");
                                xmlSerializer.text("#" + string6);
                                xmlSerializer.endTag(null, "styleUrl");
                                xmlSerializer.startTag(null, "Polygon");
                                xmlSerializer.startTag(null, "extrude");
                                xmlSerializer.text("1");
                                xmlSerializer.endTag(null, "extrude");
                                xmlSerializer.startTag(null, "altitudeMode");
                                xmlSerializer.text(str);
                                xmlSerializer.endTag(null, "altitudeMode");
                                xmlSerializer.startTag(null, "outerBoundaryIs");
                                xmlSerializer.startTag(null, "LinearRing");
                                xmlSerializer.startTag(null, "coordinates");
                                if (ringCount2 > 0) {
                                    for (Coordinate geoPoint5 : polygonGeometry2.getExteriorRing().getCoordinates()) {
                                        double d = geoPoint5.y;
                                        double d2 = geoPoint5.x;
                                        double d3 = geoPoint5.z;
                                        if (Double.isNaN(d3)) {
                                            d3 = 0.0d;
                                        }
                                        xmlSerializer.text(d2 + "," + d + "," + d3 + " \n");
                                    }
                                } else {
                                    for (Coordinate geoPoint6 : polygonGeometry2.getCoordinates()) {
                                        double d = geoPoint6.y;
                                        double d2 = geoPoint6.x;
                                        double d3 = geoPoint6.z;
                                        if (Double.isNaN(d3)) {
                                            d3 = 0.0d;
                                        }
                                        xmlSerializer.text(d2 + "," + d + "," + d3 + " \n");
                                    }
                                }
                                xmlSerializer.endTag(null, "coordinates");
                                xmlSerializer.endTag(null, "LinearRing");
                                xmlSerializer.endTag(null, "outerBoundaryIs");
                                if (ringCount2 > 0) {
                                    for (int i9 = 0; i9 < ringCount2; i9++) {
                                        xmlSerializer.startTag(null, "innerBoundaryIs");
                                        xmlSerializer.startTag(null, "LinearRing");
                                        xmlSerializer.startTag(null, "coordinates");
                                        LinearRing ring2 = polygonGeometry2.getInteriorRingN(i9);
                                        ring2.getClass();
                                        for (Coordinate geoPoint7 : ring2.getCoordinates()) {
                                            double d = geoPoint7.y;
                                            double d2 = geoPoint7.x;
                                            double d3 = geoPoint7.z;
                                            if (Double.isNaN(d3)) {
                                                d3 = 0.0d;
                                            }
                                            xmlSerializer.text(d2 + "," + d + "," + d3 + " \n");
                                        }
                                        xmlSerializer.endTag(null, "coordinates");
                                        xmlSerializer.endTag(null, "LinearRing");
                                        xmlSerializer.endTag(null, "innerBoundaryIs");
                                    }
                                }
                                xmlSerializer.endTag(null, "Polygon");
                                xmlSerializer.endTag(null, "Placemark");
                            }
                        }
                    }
                }
                cursorQueryRoute3dFeatures2.close();
                xmlSerializer.endTag(null, "Folder");
            }
            // Third pass, run only if a line style was written. It filters like the polygon pass
            // but writes LINESTRING rows, and shows column 3 as the distance.
            if (z3) {
                xmlSerializer.startTag(null, "Folder");
                xmlSerializer.startTag(null, "name");
                xmlSerializer.text("Line");
                xmlSerializer.endTag(null, "name");
                xmlSerializer.startTag(null, "visibility");
                xmlSerializer.text("1");
                xmlSerializer.endTag(null, "visibility");
                xmlSerializer.startTag(null, "description");
                xmlSerializer.text("Line and polyline features");
                xmlSerializer.endTag(null, "description");
                Cursor cursorQueryRoute3dFeatures3 = surveyDatabaseHelper2.queryRoute3dFeatures();
                if (cursorQueryRoute3dFeatures3.getCount() != 0) {
                    while (cursorQueryRoute3dFeatures3.moveToNext()) {
                        String string11 = cursorQueryRoute3dFeatures3.getString(0);
                        String string12 = cursorQueryRoute3dFeatures3.getString(1);
                        String string13 = cursorQueryRoute3dFeatures3.getString(3);
                        String string14 = cursorQueryRoute3dFeatures3.getString(4);
                        String string15 = cursorQueryRoute3dFeatures3.getString(7);
                        if (string15 == null || string15.isEmpty()) {
                            string15 = "ID:" + string11;
                        }
                        String wkt = cursorQueryRoute3dFeatures3.getString(2);
                        wkt.getClass();
                        Geometry geometry5 = wktReader.read(wkt);
                        // All of the geometry's coordinates are written in order as a single
                        // LineString.
                        Coordinate[] points = geometry5.getCoordinates();
                        if (!Objects.equals(str2, string11) && geometry != null) {
                            if (geometry.contains(geometry5)) {
                                if (z && Objects.equals(string12, "LINESTRING")) {
                                    xmlSerializer.startTag(null, "Placemark");
                                    xmlSerializer.startTag(null, "name");
                                    xmlSerializer.text(string15);
                                    xmlSerializer.endTag(null, "name");
                                    xmlSerializer.startTag(null, "visibility");
                                    xmlSerializer.text("1");
                                    xmlSerializer.endTag(null, "visibility");
                                    xmlSerializer.startTag(null, "description");
                                    xmlSerializer.text("Distance: " + string13 + ", Note: " + string14);
                                    xmlSerializer.endTag(null, "description");
                                    xmlSerializer.startTag(null, "styleUrl");
                                    xmlSerializer.text("#" + string11);
                                    xmlSerializer.endTag(null, "styleUrl");
                                    xmlSerializer.startTag(null, "LineString");
                                    xmlSerializer.startTag(null, "extrude");
                                    xmlSerializer.text("1");
                                    xmlSerializer.endTag(null, "extrude");
                                    xmlSerializer.startTag(null, "altitudeMode");
                                    xmlSerializer.text(str);
                                    xmlSerializer.endTag(null, "altitudeMode");
                                    xmlSerializer.startTag(null, "coordinates");
                                    for (Coordinate geoPoint8 : points) {
                                        double d = geoPoint8.y;
                                        // A missing (NaN) z is written as 0, as in the polygon pass.
                                        xmlSerializer.text(geoPoint8.x + "," + d + "," + (Double.isNaN(geoPoint8.z) ? 0.0d : geoPoint8.z) + " \n");
                                    }
                                    xmlSerializer.endTag(null, "coordinates");
                                    xmlSerializer.endTag(null, "LineString");
                                    xmlSerializer.endTag(null, "Placemark");
                                }
                            } else if (!z && Objects.equals(string12, "LINESTRING")) {
                                // Outside mode writes the same LineString placemark for lines the
                                // geometry does not contain.
                                xmlSerializer.startTag(null, "Placemark");
                                xmlSerializer.startTag(null, "name");
                                xmlSerializer.text(string15);
                                xmlSerializer.endTag(null, "name");
                                xmlSerializer.startTag(null, "visibility");
                                xmlSerializer.text("1");
                                xmlSerializer.endTag(null, "visibility");
                                xmlSerializer.startTag(null, "description");
                                xmlSerializer.text("Distance: " + string13 + ", Note: " + string14);
                                xmlSerializer.endTag(null, "description");
                                xmlSerializer.startTag(null, "styleUrl");
                                xmlSerializer.text("#" + string11);
                                xmlSerializer.endTag(null, "styleUrl");
                                xmlSerializer.startTag(null, "LineString");
                                xmlSerializer.startTag(null, "extrude");
                                xmlSerializer.text("1");
                                xmlSerializer.endTag(null, "extrude");
                                xmlSerializer.startTag(null, "altitudeMode");
                                xmlSerializer.text(str);
                                xmlSerializer.endTag(null, "altitudeMode");
                                xmlSerializer.startTag(null, "coordinates");
                                for (Coordinate geoPoint9 : points) {
                                    double d = geoPoint9.y;
                                    xmlSerializer.text(geoPoint9.x + "," + d + "," + (Double.isNaN(geoPoint9.z) ? 0.0d : geoPoint9.z) + " \n");
                                }
                                xmlSerializer.endTag(null, "coordinates");
                                xmlSerializer.endTag(null, "LineString");
                                xmlSerializer.endTag(null, "Placemark");
                            }
                        }
                    }
                }
                cursorQueryRoute3dFeatures3.close();
                xmlSerializer.endTag(null, "Folder");
            }
            // The closing tags, endDocument and flush must all run before the stream is closed;
            // otherwise buffered serializer text would not reach the stream.
            xmlSerializer.endTag(null, "Document");
            xmlSerializer.endTag(null, "kml");
            xmlSerializer.endDocument();
            xmlSerializer.flush();
            // On success the stream is closed here. On failure closeQuietly closes it in the catch
            // instead.
            if (outputStreamOpenOutputStream != null) {
                outputStreamOpenOutputStream.close();
            }
            return true;
        } catch (Exception e) {
            // Any exception raised while opening the stream, creating the serializer, reading
            // feature WKT or writing is printed and turned into a false result.
            e.printStackTrace();
            closeQuietly(outputStreamOpenOutputStream);
            return false;
        }
    }

    /**
     * Writes a KML document of points only: placemarks for stored points inside the geometry of
     * feature str when z is true, or outside it when z is false. Unlike exportKmlSelection it
     * writes no styles per feature and no Polygon or Line folders. An error on a single point is
     * swallowed instead of ending the export.
     */
    public static boolean exportKmlMarkers(Uri uri, BaseActivity baseActivity, String str, boolean z) {
        str.getClass();
        SurveyDatabaseHelper surveyDatabaseHelper = new SurveyDatabaseHelper(baseActivity, (byte) 1);
        SurveyDatabaseHelper surveyDatabaseHelper2 = new SurveyDatabaseHelper(baseActivity, (byte) 0);
        GeometryFactory mapProjection = new GeometryFactory();
        Cursor cursorQueryRoute3dById = surveyDatabaseHelper2.queryRoute3dById(str);
        cursorQueryRoute3dById.getClass();
        Geometry geometry = null;
        if (cursorQueryRoute3dById.getCount() != 0) {
            while (cursorQueryRoute3dById.moveToNext()) {
                try {
                    // A new WKTReader is built for each row. As in exportKmlSelection, the last
                    // row that parses supplies the selecting geometry, and unreadable rows are
                    // skipped.
                    geometry = new WKTReader().read(cursorQueryRoute3dById.getString(2));
                } catch (Exception unused) {
                }
            }
        }
        cursorQueryRoute3dById.close();
        OutputStream outputStreamOpenOutputStream = null;
        try {
            outputStreamOpenOutputStream = baseActivity.getContentResolver().openOutputStream(uri);
            XmlSerializer xmlSerializer = XmlPullParserFactory.newInstance().newSerializer();
            xmlSerializer.getClass();
            xmlSerializer.setOutput(outputStreamOpenOutputStream, "UTF-8");
            xmlSerializer.startDocument(null, null);
            xmlSerializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);
            xmlSerializer.startTag(null, "kml");
            xmlSerializer.startTag(null, "Document");
            xmlSerializer.startTag(null, "name");
            xmlSerializer.text("Marker Data");
            xmlSerializer.endTag(null, "name");
            xmlSerializer.startTag(null, "open");
            xmlSerializer.text("1");
            xmlSerializer.endTag(null, "open");
            xmlSerializer.startTag(null, "description");
            xmlSerializer.text("Exported data from UTM Geo Map APP");
            xmlSerializer.endTag(null, "description");
            // One fixed Style with the id transRedPoly is written, with width 1 and a fixed
            // PolyStyle colour. Its id and values do not depend on the database.
            xmlSerializer.startTag(null, "Style");
            xmlSerializer.attribute(null, "id", "transRedPoly");
            xmlSerializer.startTag(null, "LineStyle");
            xmlSerializer.startTag(null, "width");
            xmlSerializer.text("1");
            xmlSerializer.endTag(null, "width");
            xmlSerializer.endTag(null, "LineStyle");
            xmlSerializer.startTag(null, "PolyStyle");
            xmlSerializer.startTag(null, "color");
            xmlSerializer.text("7d0000ff");
            xmlSerializer.endTag(null, "color");
            xmlSerializer.endTag(null, "PolyStyle");
            xmlSerializer.endTag(null, "Style");
            xmlSerializer.startTag(null, "Folder");
            xmlSerializer.startTag(null, "name");
            xmlSerializer.text("Points");
            xmlSerializer.endTag(null, "name");
            xmlSerializer.startTag(null, "visibility");
            xmlSerializer.text("1");
            xmlSerializer.endTag(null, "visibility");
            xmlSerializer.startTag(null, "description");
            xmlSerializer.text("Point features");
            xmlSerializer.endTag(null, "description");
            // Point rows use the same columns as in exportKmlSelection: 0 for the id, 1 for the
            // position, 5 for the note, 7 for the altitude text and 12 for the name.
            Cursor cursorQueryCoordinates = surveyDatabaseHelper.queryCoordinates();
            if (cursorQueryCoordinates.getCount() != 0) {
                while (cursorQueryCoordinates.moveToNext()) {
                    String string = cursorQueryCoordinates.getString(0);
                    String string2 = cursorQueryCoordinates.getString(5);
                    String string3 = cursorQueryCoordinates.getString(7);
                    String str2;
                    String str3;
                    Coordinate geoPoint;
                    try {
                        String point = cursorQueryCoordinates.getString(1);
                        point.getClass();
                        Matcher matcher = Pattern.compile(",").matcher(point);
                        List parts;
                        if (!matcher.find()) {
                            parts = ListFactory.singletonList(point.toString());
                        } else {
                            ArrayList<String> pieces = new ArrayList<>(10);
                            int start = 0;
                            do {
                                pieces.add(point.subSequence(start, matcher.start()).toString());
                                start = matcher.end();
                            } while (matcher.find());
                            pieces.add(point.subSequence(start, point.length()).toString());
                            parts = pieces;
                        }
                        // drop trailing empty entries
                        Collection coordinates = EmptyCollections.EMPTY;
                        if (!parts.isEmpty()) {
                            ListIterator iterator = parts.listIterator(parts.size());
                            while (iterator.hasPrevious()) {
                                if (((String) iterator.previous()).length() != 0) {
                                    coordinates = ListOps.take(iterator.nextIndex() + 1, parts);
                                    break;
                                }
                            }
                        }
                        String[] strArr = (String[]) coordinates.toArray(new String[0]);
                        str2 = strArr[0];
                        str3 = strArr[1];
                        // Parsing follows exportKmlSelection. A failure here skips the point
                        // through continue, before the containment test.
                        geoPoint = new Coordinate(Double.parseDouble(str2), Double.parseDouble(str3));
                    } catch (Exception unused2) {
                        continue;
                    }
                    // Everything from the containment test to the end of the placemark sits in one
                    // try whose catch does nothing, so a failure on one point moves on to the
                    // next.
                    try {
                        Point utmCoordinateProject = mapProjection.createPoint(geoPoint);
                        // With no selecting geometry no point is written, but the loop still reads
                        // every row.
                        if (geometry != null) {
                            boolean contained = geometry.contains(utmCoordinateProject);
                            String str4 = "0";
                            if (contained) {
                                if (z) {
                                    // Null and empty column 7 values are tested together here and
                                    // leave the altitude at "0". Any other value contributes its
                                    // first space-separated token, after trailing empty tokens are
                                    // dropped.
                                    if (string3 != null && !string3.equals("")) {
                                        Matcher matcher = Pattern.compile(" ").matcher(string3);
                                        List parts;
                                        if (!matcher.find()) {
                                            parts = ListFactory.singletonList(string3.toString());
                                        } else {
                                            ArrayList<String> pieces = new ArrayList<>(10);
                                            int start = 0;
                                            do {
                                                pieces.add(string3.subSequence(start, matcher.start()).toString());
                                                start = matcher.end();
                                            } while (matcher.find());
                                            pieces.add(string3.subSequence(start, string3.length()).toString());
                                            parts = pieces;
                                        }
                                        Collection values = EmptyCollections.EMPTY;
                                        if (!parts.isEmpty()) {
                                            ListIterator iterator = parts.listIterator(parts.size());
                                            while (iterator.hasPrevious()) {
                                                if (((String) iterator.previous()).length() != 0) {
                                                    values = ListOps.take(iterator.nextIndex() + 1, parts);
                                                    break;
                                                }
                                            }
                                        }
                                        // If column 7 holds only spaces, indexing [0] throws, and
                                        // the catch below drops this point.
                                        str4 = ((String[]) values.toArray(new String[0]))[0];
                                    }
                                    String string4 = cursorQueryCoordinates.getString(12);
                                    if (string4 == null || string4.isEmpty()) {
                                        string4 = "ID:" + string;
                                    }
                                    xmlSerializer.startTag(null, "Placemark");
                                    xmlSerializer.startTag(null, "name");
                                    xmlSerializer.text(string4);
                                    xmlSerializer.endTag(null, "name");
                                    xmlSerializer.startTag(null, "visibility");
                                    xmlSerializer.text("1");
                                    xmlSerializer.endTag(null, "visibility");
                                    xmlSerializer.startTag(null, "description");
                                    xmlSerializer.text("Note: " + string2);
                                    xmlSerializer.endTag(null, "description");
                                    xmlSerializer.startTag(null, "Point");
                                    xmlSerializer.startTag(null, "coordinates");
                                    // The second stored number comes first, as in
                                    // exportKmlSelection: "12.5,77.1" with altitude 0 is written
                                    // as 77.1,12.5,0.
                                    xmlSerializer.text(str3 + "," + str2 + "," + str4);
                                    xmlSerializer.endTag(null, "coordinates");
                                    xmlSerializer.endTag(null, "Point");
                                    xmlSerializer.endTag(null, "Placemark");
                                }
                            } else if (!z) {
                                // The outside branch writes the same placemark fields for points
                                // the geometry does not contain.
                                if (string3 != null && !string3.equals("")) {
                                    Matcher matcher = Pattern.compile(" ").matcher(string3);
                                    List parts;
                                    if (!matcher.find()) {
                                        parts = ListFactory.singletonList(string3.toString());
                                    } else {
                                        ArrayList<String> pieces = new ArrayList<>(10);
                                        int start = 0;
                                        do {
                                            pieces.add(string3.subSequence(start, matcher.start()).toString());
                                            start = matcher.end();
                                        } while (matcher.find());
                                        pieces.add(string3.subSequence(start, string3.length()).toString());
                                        parts = pieces;
                                    }
                                    Collection values = EmptyCollections.EMPTY;
                                    if (!parts.isEmpty()) {
                                        ListIterator iterator = parts.listIterator(parts.size());
                                        while (iterator.hasPrevious()) {
                                            if (((String) iterator.previous()).length() != 0) {
                                                values = ListOps.take(iterator.nextIndex() + 1, parts);
                                                break;
                                            }
                                        }
                                    }
                                    str4 = ((String[]) values.toArray(new String[0]))[0];
                                }
                                String string5 = cursorQueryCoordinates.getString(12);
                                if (string5 == null || string5.isEmpty()) {
                                    string5 = "ID:" + string;
                                }
                                xmlSerializer.startTag(null, "Placemark");
                                xmlSerializer.startTag(null, "name");
                                xmlSerializer.text(string5);
                                xmlSerializer.endTag(null, "name");
                                xmlSerializer.startTag(null, "visibility");
                                xmlSerializer.text("1");
                                xmlSerializer.endTag(null, "visibility");
                                xmlSerializer.startTag(null, "description");
                                xmlSerializer.text("Note: " + string2);
                                xmlSerializer.endTag(null, "description");
                                xmlSerializer.startTag(null, "Point");
                                xmlSerializer.startTag(null, "coordinates");
                                xmlSerializer.text(str3 + "," + str2 + "," + str4);
                                xmlSerializer.endTag(null, "coordinates");
                                xmlSerializer.endTag(null, "Point");
                                xmlSerializer.endTag(null, "Placemark");
                            }
                        }
                    } catch (Exception unused3) {
                    }
                }
            }
            // Only one folder is written, so the Document and kml elements close right after it.
            cursorQueryCoordinates.close();
            xmlSerializer.endTag(null, "Folder");
            xmlSerializer.endTag(null, "Document");
            xmlSerializer.endTag(null, "kml");
            xmlSerializer.endDocument();
            xmlSerializer.flush();
            if (outputStreamOpenOutputStream != null) {
                outputStreamOpenOutputStream.close();
            }
            return true;
        } catch (Exception e3) {
            e3.printStackTrace();
            closeQuietly(outputStreamOpenOutputStream);
            return false;
        }
    }

    /**
     * Writes the same styles and the same Polygon and Line folders as exportKmlSelection, with the
     * same inside or outside choice by z relative to feature str2, but writes no Points folder. It
     * uses only the helper built with byte 0, and on failure returns false without printing the
     * exception.
     */
    public static boolean exportKmlExcluding(Uri uri, BaseActivity baseActivity, String str, String str2, boolean z) {
        str.getClass();
        str2.getClass();
        WKTReader wktReader = new WKTReader();
        // Only the feature queries are used, so no helper for points is created.
        SurveyDatabaseHelper surveyDatabaseHelper = new SurveyDatabaseHelper(baseActivity, (byte) 0);
        Cursor cursorQueryRoute3dById = surveyDatabaseHelper.queryRoute3dById(str2);
        cursorQueryRoute3dById.getClass();
        Geometry geometry = null;
        if (cursorQueryRoute3dById.getCount() != 0) {
            while (cursorQueryRoute3dById.moveToNext()) {
                try {
                    // As in exportKmlSelection, the last parseable row wins, and a null geometry
                    // later suppresses every placemark while the styles are still written.
                    geometry = wktReader.read(cursorQueryRoute3dById.getString(2));
                } catch (Exception unused) {
                }
            }
        }
        cursorQueryRoute3dById.close();
        OutputStream outputStreamOpenOutputStream = null;
        try {
            outputStreamOpenOutputStream = baseActivity.getContentResolver().openOutputStream(uri);
            XmlSerializer xmlSerializer = XmlPullParserFactory.newInstance().newSerializer();
            xmlSerializer.getClass();
            xmlSerializer.setOutput(outputStreamOpenOutputStream, "UTF-8");
            xmlSerializer.startDocument(null, null);
            xmlSerializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);
            xmlSerializer.startTag(null, "kml");
            xmlSerializer.startTag(null, "Document");
            xmlSerializer.startTag(null, "name");
            xmlSerializer.text("Smart Select");
            xmlSerializer.endTag(null, "name");
            xmlSerializer.startTag(null, "open");
            xmlSerializer.text("1");
            xmlSerializer.endTag(null, "open");
            xmlSerializer.startTag(null, "description");
            xmlSerializer.text("Exported data from UTM Geo Map APP");
            xmlSerializer.endTag(null, "description");
            // z2 and z3 decide whether the Polygon and Line folders are written, as in
            // exportKmlSelection.
            boolean z2 = false;
            boolean z3 = false;
            // This style pass matches the one in exportKmlSelection. Column 5 gives the fill
            // colour, column 8 the width with "2" as default, and column 10 the line colour, each
            // colour text being read as alpha, blue, green, red.
            Cursor cursorQueryRoute3dFeatures = surveyDatabaseHelper.queryRoute3dFeatures();
            if (cursorQueryRoute3dFeatures.getCount() != 0) {
                while (cursorQueryRoute3dFeatures.moveToNext()) {
                    String string = cursorQueryRoute3dFeatures.getString(0);
                    String string2 = cursorQueryRoute3dFeatures.getString(1);
                    // colours are stored as "alpha,blue,green,red"
                    int alpha = 128;
                    int blue = 255;
                    int green = 0;
                    int red = 0;
                    try {
                        String fill = cursorQueryRoute3dFeatures.getString(5);
                        fill.getClass();
                        Matcher matcher = Pattern.compile(",").matcher(fill);
                        List parts;
                        if (!matcher.find()) {
                            parts = ListFactory.singletonList(fill.toString());
                        } else {
                            ArrayList<String> pieces = new ArrayList<>(10);
                            int start = 0;
                            do {
                                pieces.add(fill.subSequence(start, matcher.start()).toString());
                                start = matcher.end();
                            } while (matcher.find());
                            pieces.add(fill.subSequence(start, fill.length()).toString());
                            parts = pieces;
                        }
                        String[] values = (String[]) parts.toArray(new String[0]);
                        alpha = Integer.parseInt(values[0]);
                        blue = Integer.parseInt(values[1]);
                        green = Integer.parseInt(values[2]);
                        red = Integer.parseInt(values[3]);
                    } catch (Exception unused2) {
                    }
                    String strColorIntToHex = Integer.toHexString(Color.argb(alpha, red, green, blue));
                    String str3 = cursorQueryRoute3dFeatures.getString(8);
                    if (str3 == null) {
                        str3 = "2";
                    }
                    // alpha, blue, green and red keep the values from the fill parse if this parse
                    // fails, so the line colour then equals the fill colour.
                    try {
                        String line = cursorQueryRoute3dFeatures.getString(10);
                        line.getClass();
                        Matcher matcher = Pattern.compile(",").matcher(line);
                        Collection parts;
                        if (!matcher.find()) {
                            parts = ListFactory.singletonList(line.toString());
                        } else {
                            ArrayList<String> pieces = new ArrayList<>(10);
                            int start = 0;
                            do {
                                pieces.add(line.subSequence(start, matcher.start()).toString());
                                start = matcher.end();
                            } while (matcher.find());
                            pieces.add(line.subSequence(start, line.length()).toString());
                            parts = pieces;
                        }
                        String[] values = (String[]) parts.toArray(new String[0]);
                        alpha = Integer.parseInt(values[0]);
                        blue = Integer.parseInt(values[1]);
                        green = Integer.parseInt(values[2]);
                        red = Integer.parseInt(values[3]);
                    } catch (Exception unused3) {
                    }
                    String strColorIntToHex2 = Integer.toHexString(Color.argb(alpha, red, green, blue));
                    // Polygon styles take the column 10 colour for LineStyle and the column 5
                    // colour for PolyStyle.
                    if (Objects.equals(string2, "POLYGON")) {
                        xmlSerializer.startTag(null, "Style");
                        xmlSerializer.attribute(null, "id", string);
                        xmlSerializer.startTag(null, "LineStyle");
                        xmlSerializer.startTag(null, "width");
                        xmlSerializer.text(str3);
                        xmlSerializer.endTag(null, "width");
                        xmlSerializer.startTag(null, "color");
                        xmlSerializer.text(strColorIntToHex2);
                        xmlSerializer.endTag(null, "color");
                        xmlSerializer.endTag(null, "LineStyle");
                        xmlSerializer.startTag(null, "PolyStyle");
                        xmlSerializer.startTag(null, "color");
                        xmlSerializer.text(strColorIntToHex);
                        xmlSerializer.endTag(null, "color");
                        xmlSerializer.endTag(null, "PolyStyle");
                        xmlSerializer.endTag(null, "Style");
                        z2 = true;
                    }
                    // Line styles use the column 5 colour for their LineStyle, as in
                    // exportKmlSelection.
                    if (Objects.equals(string2, "LINESTRING")) {
                        xmlSerializer.startTag(null, "Style");
                        xmlSerializer.attribute(null, "id", string);
                        xmlSerializer.startTag(null, "LineStyle");
                        xmlSerializer.startTag(null, "width");
                        xmlSerializer.text(str3);
                        xmlSerializer.endTag(null, "width");
                        xmlSerializer.startTag(null, "color");
                        xmlSerializer.text(strColorIntToHex);
                        xmlSerializer.endTag(null, "color");
                        xmlSerializer.endTag(null, "LineStyle");
                        xmlSerializer.endTag(null, "Style");
                        z3 = true;
                    }
                }
            }
            cursorQueryRoute3dFeatures.close();
            // With no Points folder, the Polygon folder, when there is one, is the first folder in
            // the Document.
            if (z2) {
                xmlSerializer.startTag(null, "Folder");
                xmlSerializer.startTag(null, "name");
                xmlSerializer.text("Polygon");
                xmlSerializer.endTag(null, "name");
                xmlSerializer.startTag(null, "visibility");
                xmlSerializer.text("1");
                xmlSerializer.endTag(null, "visibility");
                xmlSerializer.startTag(null, "description");
                xmlSerializer.text("Polygon features");
                xmlSerializer.endTag(null, "description");
                // A fresh cursor is opened for the polygon pass. As before, a null or malformed
                // WKT here escapes the loop and makes the method return false.
                Cursor cursorQueryRoute3dFeatures2 = surveyDatabaseHelper.queryRoute3dFeatures();
                if (cursorQueryRoute3dFeatures2.getCount() != 0) {
                    while (cursorQueryRoute3dFeatures2.moveToNext()) {
                        String string4 = cursorQueryRoute3dFeatures2.getString(0);
                        String string5 = cursorQueryRoute3dFeatures2.getString(1);
                        String string6 = cursorQueryRoute3dFeatures2.getString(3);
                        String string7 = cursorQueryRoute3dFeatures2.getString(4);
                        String string8 = cursorQueryRoute3dFeatures2.getString(7);
                        if (string8 == null || string8.isEmpty()) {
                            string8 = "ID:" + string4;
                        }
                        String wkt = cursorQueryRoute3dFeatures2.getString(2);
                        wkt.getClass();
                        Geometry geometry2 = wktReader.read(wkt);
                        Geometry geometry3 = wktReader.read(wkt);
                        // str2 was checked for null at the start, so equals here selects the same
                        // rows as Objects.equals does in exportKmlSelection. The selecting feature
                        // itself is skipped.
                        if (!str2.equals(string4) && geometry != null) {
                            // Containment, the z mode and the type test choose polygons exactly as
                            // in exportKmlSelection.
                            if (geometry.contains(geometry2)) {
                                if (z && Objects.equals(string5, "POLYGON")) {
                                    Polygon polygonGeometry = (Polygon) geometry3;
                                    // Inner rings are read one by one from the polygon, and the
                                    // outer ring from its exterior ring whenever there is at
                                    // least one inner ring.
                                    int length = polygonGeometry.getNumInteriorRing();
                                    xmlSerializer.startTag(null, "Placemark");
                                    xmlSerializer.startTag(null, "name");
                                    xmlSerializer.text(string8);
                                    xmlSerializer.endTag(null, "name");
                                    xmlSerializer.startTag(null, "visibility");
                                    xmlSerializer.text("1");
                                    xmlSerializer.endTag(null, "visibility");
                                    xmlSerializer.startTag(null, "description");
                                    xmlSerializer.text("Area: " + string6 + ", Note: " + string7);
                                    xmlSerializer.endTag(null, "description");
                                    xmlSerializer.startTag(null, "styleUrl");
                                    xmlSerializer.text("#" + string4);
                                    xmlSerializer.endTag(null, "styleUrl");
                                    xmlSerializer.startTag(null, "Polygon");
                                    xmlSerializer.startTag(null, "extrude");
                                    xmlSerializer.text("1");
                                    xmlSerializer.endTag(null, "extrude");
                                    xmlSerializer.startTag(null, "altitudeMode");
                                    xmlSerializer.text(str);
                                    xmlSerializer.endTag(null, "altitudeMode");
                                    xmlSerializer.startTag(null, "outerBoundaryIs");
                                    xmlSerializer.startTag(null, "LinearRing");
                                    xmlSerializer.startTag(null, "coordinates");
                                    if (length > 0) {
                                        for (Coordinate geoPoint : polygonGeometry.getExteriorRing().getCoordinates()) {
                                            // Vertices are written one per line as x,y,z, with a
                                            // NaN z written as 0.0.
                                            double d = geoPoint.y;
                                            double d2 = geoPoint.x;
                                            double d3 = geoPoint.z;
                                            if (Double.isNaN(d3)) {
                                                d3 = 0.0d;
                                            }
                                            xmlSerializer.text(d2 + "," + d + "," + d3 + " \n");
                                        }
                                    } else {
                                        for (Coordinate geoPoint2 : polygonGeometry.getCoordinates()) {
                                            double d = geoPoint2.y;
                                            double d2 = geoPoint2.x;
                                            double d3 = geoPoint2.z;
                                            if (Double.isNaN(d3)) {
                                                d3 = 0.0d;
                                            }
                                            xmlSerializer.text(d2 + "," + d + "," + d3 + " \n");
                                        }
                                    }
                                    xmlSerializer.endTag(null, "coordinates");
                                    xmlSerializer.endTag(null, "LinearRing");
                                    xmlSerializer.endTag(null, "outerBoundaryIs");
                                    if (length > 0) {
                                        for (int i6 = 0; i6 < length; i6++) {
                                            xmlSerializer.startTag(null, "innerBoundaryIs");
                                            xmlSerializer.startTag(null, "LinearRing");
                                            xmlSerializer.startTag(null, "coordinates");
                                            LinearRing contourGrid = polygonGeometry.getInteriorRingN(i6);
                                            contourGrid.getClass();
                                            for (Coordinate geoPoint3 : contourGrid.getCoordinates()) {
                                                double d = geoPoint3.y;
                                                double d2 = geoPoint3.x;
                                                double d3 = geoPoint3.z;
                                                if (Double.isNaN(d3)) {
                                                    d3 = 0.0d;
                                                }
                                                xmlSerializer.text(d2 + "," + d + "," + d3 + " \n");
                                            }
                                            xmlSerializer.endTag(null, "coordinates");
                                            xmlSerializer.endTag(null, "LinearRing");
                                            xmlSerializer.endTag(null, "innerBoundaryIs");
                                        }
                                    }
                                    xmlSerializer.endTag(null, "Polygon");
                                    xmlSerializer.endTag(null, "Placemark");
                                }
                            } else if (!z && Objects.equals(string5, "POLYGON")) {
                                // Outside mode writes the same Polygon placemark as the inside
                                // branch, for polygons the geometry does not contain.
                                Polygon polygonGeometry2 = (Polygon) geometry3;
                                int length2 = polygonGeometry2.getNumInteriorRing();
                                xmlSerializer.startTag(null, "Placemark");
                                xmlSerializer.startTag(null, "name");
                                xmlSerializer.text(string8);
                                xmlSerializer.endTag(null, "name");
                                xmlSerializer.startTag(null, "visibility");
                                xmlSerializer.text("1");
                                xmlSerializer.endTag(null, "visibility");
                                xmlSerializer.startTag(null, "description");
                                xmlSerializer.text("Area: " + string6 + ", Note: " + string7);
                                xmlSerializer.endTag(null, "description");
                                xmlSerializer.startTag(null, "styleUrl");
                                xmlSerializer.text("#" + string4);
                                xmlSerializer.endTag(null, "styleUrl");
                                xmlSerializer.startTag(null, "Polygon");
                                xmlSerializer.startTag(null, "extrude");
                                xmlSerializer.text("1");
                                xmlSerializer.endTag(null, "extrude");
                                xmlSerializer.startTag(null, "altitudeMode");
                                xmlSerializer.text(str);
                                xmlSerializer.endTag(null, "altitudeMode");
                                xmlSerializer.startTag(null, "outerBoundaryIs");
                                xmlSerializer.startTag(null, "LinearRing");
                                xmlSerializer.startTag(null, "coordinates");
                                if (length2 > 0) {
                                    for (Coordinate geoPoint4 : polygonGeometry2.getExteriorRing().getCoordinates()) {
                                        double d = geoPoint4.y;
                                        double d2 = geoPoint4.x;
                                        double d3 = geoPoint4.z;
                                        if (Double.isNaN(d3)) {
                                            d3 = 0.0d;
                                        }
                                        xmlSerializer.text(d2 + "," + d + "," + d3 + " \n");
                                    }
                                } else {
                                    for (Coordinate geoPoint5 : polygonGeometry2.getCoordinates()) {
                                        double d = geoPoint5.y;
                                        double d2 = geoPoint5.x;
                                        double d3 = geoPoint5.z;
                                        if (Double.isNaN(d3)) {
                                            d3 = 0.0d;
                                        }
                                        xmlSerializer.text(d2 + "," + d + "," + d3 + " \n");
                                    }
                                }
                                xmlSerializer.endTag(null, "coordinates");
                                xmlSerializer.endTag(null, "LinearRing");
                                xmlSerializer.endTag(null, "outerBoundaryIs");
                                if (length2 > 0) {
                                    for (int i7 = 0; i7 < length2; i7++) {
                                        xmlSerializer.startTag(null, "innerBoundaryIs");
                                        xmlSerializer.startTag(null, "LinearRing");
                                        xmlSerializer.startTag(null, "coordinates");
                                        LinearRing contourGrid2 = polygonGeometry2.getInteriorRingN(i7);
                                        contourGrid2.getClass();
                                        for (Coordinate geoPoint6 : contourGrid2.getCoordinates()) {
                                            double d = geoPoint6.y;
                                            double d2 = geoPoint6.x;
                                            double d3 = geoPoint6.z;
                                            if (Double.isNaN(d3)) {
                                                d3 = 0.0d;
                                            }
                                            xmlSerializer.text(d2 + "," + d + "," + d3 + " \n");
                                        }
                                        xmlSerializer.endTag(null, "coordinates");
                                        xmlSerializer.endTag(null, "LinearRing");
                                        xmlSerializer.endTag(null, "innerBoundaryIs");
                                    }
                                }
                                xmlSerializer.endTag(null, "Polygon");
                                xmlSerializer.endTag(null, "Placemark");
                            }
                        }
                    }
                }
                cursorQueryRoute3dFeatures2.close();
                xmlSerializer.endTag(null, "Folder");
            }
            // Line pass, run only if a line style was written; it filters rows as the polygon pass
            // does, but for LINESTRING rows.
            if (z3) {
                xmlSerializer.startTag(null, "Folder");
                xmlSerializer.startTag(null, "name");
                xmlSerializer.text("Line");
                xmlSerializer.endTag(null, "name");
                xmlSerializer.startTag(null, "visibility");
                xmlSerializer.text("1");
                xmlSerializer.endTag(null, "visibility");
                xmlSerializer.startTag(null, "description");
                xmlSerializer.text("Line and polyline features");
                xmlSerializer.endTag(null, "description");
                Cursor cursorQueryRoute3dFeatures3 = surveyDatabaseHelper.queryRoute3dFeatures();
                if (cursorQueryRoute3dFeatures3.getCount() != 0) {
                    while (cursorQueryRoute3dFeatures3.moveToNext()) {
                        String string9 = cursorQueryRoute3dFeatures3.getString(0);
                        String string10 = cursorQueryRoute3dFeatures3.getString(1);
                        String string11 = cursorQueryRoute3dFeatures3.getString(3);
                        String string12 = cursorQueryRoute3dFeatures3.getString(4);
                        String string13 = cursorQueryRoute3dFeatures3.getString(7);
                        if (string13 == null || string13.isEmpty()) {
                            string13 = "ID:" + string9;
                        }
                        String wkt = cursorQueryRoute3dFeatures3.getString(2);
                        wkt.getClass();
                        // The WKT is read outside any inner try, so one bad row makes the whole
                        // export return false, as in the polygon pass.
                        Geometry geometry4 = wktReader.read(wkt);
                        // The coordinates are taken before the filters run, so they are computed
                        // even for rows that end up not being written.
                        Coordinate[] points = geometry4.getCoordinates();
                        if (!str2.equals(string9) && geometry != null) {
                            if (geometry.contains(geometry4)) {
                                if (z && Objects.equals(string10, "LINESTRING")) {
                                    xmlSerializer.startTag(null, "Placemark");
                                    xmlSerializer.startTag(null, "name");
                                    xmlSerializer.text(string13);
                                    xmlSerializer.endTag(null, "name");
                                    xmlSerializer.startTag(null, "visibility");
                                    xmlSerializer.text("1");
                                    xmlSerializer.endTag(null, "visibility");
                                    xmlSerializer.startTag(null, "description");
                                    xmlSerializer.text("Distance: " + string11 + ", Note: " + string12);
                                    xmlSerializer.endTag(null, "description");
                                    xmlSerializer.startTag(null, "styleUrl");
                                    xmlSerializer.text("#" + string9);
                                    xmlSerializer.endTag(null, "styleUrl");
                                    xmlSerializer.startTag(null, "LineString");
                                    xmlSerializer.startTag(null, "extrude");
                                    xmlSerializer.text("1");
                                    xmlSerializer.endTag(null, "extrude");
                                    xmlSerializer.startTag(null, "altitudeMode");
                                    xmlSerializer.text(str);
                                    xmlSerializer.endTag(null, "altitudeMode");
                                    xmlSerializer.startTag(null, "coordinates");
                                    // As in the line pass in exportKmlSelection, NaN z is written
                                    // as 0 here.
                                    for (Coordinate geoPoint7 : points) {
                                        double d = geoPoint7.y;
                                        double d2 = geoPoint7.x;
                                        double d3 = geoPoint7.z;
                                        if (Double.isNaN(d3)) {
                                            d3 = 0.0d;
                                        }
                                        xmlSerializer.text(d2 + "," + d + "," + d3 + " \n");
                                    }
                                    xmlSerializer.endTag(null, "coordinates");
                                    xmlSerializer.endTag(null, "LineString");
                                    xmlSerializer.endTag(null, "Placemark");
                                }
                            } else if (!z && Objects.equals(string10, "LINESTRING")) {
                                // Outside mode writes the same LineString placemark for lines the
                                // geometry does not contain.
                                xmlSerializer.startTag(null, "Placemark");
                                xmlSerializer.startTag(null, "name");
                                xmlSerializer.text(string13);
                                xmlSerializer.endTag(null, "name");
                                xmlSerializer.startTag(null, "visibility");
                                xmlSerializer.text("1");
                                xmlSerializer.endTag(null, "visibility");
                                xmlSerializer.startTag(null, "description");
                                xmlSerializer.text("Distance: " + string11 + ", Note: " + string12);
                                xmlSerializer.endTag(null, "description");
                                xmlSerializer.startTag(null, "styleUrl");
                                xmlSerializer.text("#" + string9);
                                xmlSerializer.endTag(null, "styleUrl");
                                xmlSerializer.startTag(null, "LineString");
                                xmlSerializer.startTag(null, "extrude");
                                xmlSerializer.text("1");
                                xmlSerializer.endTag(null, "extrude");
                                xmlSerializer.startTag(null, "altitudeMode");
                                xmlSerializer.text(str);
                                xmlSerializer.endTag(null, "altitudeMode");
                                xmlSerializer.startTag(null, "coordinates");
                                for (Coordinate geoPoint8 : points) {
                                    double d = geoPoint8.y;
                                    double d2 = geoPoint8.x;
                                    double d3 = geoPoint8.z;
                                    if (Double.isNaN(d3)) {
                                        d3 = 0.0d;
                                    }
                                    xmlSerializer.text(d2 + "," + d + "," + d3 + " \n");
                                }
                                xmlSerializer.endTag(null, "coordinates");
                                xmlSerializer.endTag(null, "LineString");
                                xmlSerializer.endTag(null, "Placemark");
                            }
                        }
                    }
                }
                cursorQueryRoute3dFeatures3.close();
                xmlSerializer.endTag(null, "Folder");
            }
            xmlSerializer.endTag(null, "Document");
            xmlSerializer.endTag(null, "kml");
            xmlSerializer.endDocument();
            xmlSerializer.flush();
            if (outputStreamOpenOutputStream != null) {
                outputStreamOpenOutputStream.close();
            }
            return true;
        } catch (Exception unused9) {
            // Unlike the other two exporters, the exception is not printed; the stream is closed
            // and false is returned.
            closeQuietly(outputStreamOpenOutputStream);
            return false;
        }
    }

    /**
     * Closes the stream if one was opened and ignores any IOException, so the exporters' catch
     * blocks finish without throwing a second exception. A null stream, as after a failure before
     * openOutputStream returned, is left alone.
     */
    private static void closeQuietly(OutputStream outputStream) {
        if (outputStream != null) {
            try {
                outputStream.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Writes an int presence flag before the value: 1 followed by the parcelable's own
     * writeToParcel output with flags 0, or 0 alone for null. A reader must read the int first and
     * read a parcelable only when that int is 1.
     */
    public static void writeNullableParcelable(Parcel parcel, Parcelable parcelable) {
        if (parcelable != null) {
            parcel.writeInt(1);
            parcelable.writeToParcel(parcel, 0);
        } else {
            parcel.writeInt(0);
        }
    }

    /**
     * A right shift by 8 leaves 0 only for values 0 to 255; negative values shift to −1 and fail
     * the check as well. The cast then keeps the low eight bits, so 200 becomes the byte −56 while
     * its unsigned value is still 200.
     */
    public static byte toByteChecked(long j) {
        Preconditions2.checkArgument(j, "out of range: %s", j >> 8 == 0L);
        return (byte) j;
    }

    /**
     * Hashes the UTF-8 bytes of str with the 32-bit MurmurHash3 scheme and seed 0. Full 4-byte
     * little-endian blocks are mixed into the running hash, the one to three leftover bytes are
     * mixed without the rotate-and-add step, and a final mix with the byte length spreads the
     * bits. The result depends on the encoded bytes, so a character that takes two UTF-8 bytes
     * counts as two. Example: a 7-byte string has one full block and a three-byte tail.
     */
    public static int murmurHash3(String str) {
        byte[] bytes = str.getBytes(StandardCharsets.UTF_8);
        int length = bytes.length;
        int tail = 0;
        int hash = 0;
        // length & ~3 rounds the length down to a multiple of 4, so the loop reads only complete
        // blocks. Seven bytes give 4; three bytes give 0 and no block.
        int blockEnd = length & ~3;
        for (int index = 0; index < blockEnd; index += 4) {
            // The bytes are joined little-endian. The top byte needs no mask, because shifting it
            // left by 24 pushes any sign-extension bits out of the int.
            int k = (bytes[index] & 0xff | (bytes[index + 1] & 0xff) << 8 | (bytes[index + 2] & 0xff) << 16
                    | bytes[index + 3] << 24) * -862048943;
            // The block value is rotated left by 15 and multiplied before it is mixed in; then the
            // hash is rotated left by 13, multiplied by 5 and offset by a constant. int overflow
            // wraps and is part of the mixing.
            int mixed = hash ^ (k << 15 | k >>> 17) * 461845907;
            hash = -430675100 + (mixed << 13 | mixed >>> 19) * 5;
        }
        // The branches below handle 1, 2 or 3 leftover bytes and build them little-endian into one
        // value. With no leftover bytes none of them runs.
        int remainder = length & 3;
        int k;
        if (remainder != 1) {
            if (remainder != 2) {
                if (remainder == 3) {
                    tail = (bytes[blockEnd + 2] & 0xff) << 16;
                    tail |= (bytes[blockEnd + 1] & 0xff) << 8;
                    k = (tail | bytes[blockEnd] & 0xff) * -862048943;
                    hash ^= (k << 15 | k >>> 17) * 461845907;
                }
            } else {
                tail |= (bytes[blockEnd + 1] & 0xff) << 8;
                k = (tail | bytes[blockEnd] & 0xff) * -862048943;
                hash ^= (k << 15 | k >>> 17) * 461845907;
            }
        } else {
            k = (tail | bytes[blockEnd] & 0xff) * -862048943;
            hash ^= (k << 15 | k >>> 17) * 461845907;
        }
        // The byte length is mixed in before the final avalanche of right shifts by 16, 13 and 16
        // with two multiplications between them.
        int i7 = hash ^ length;
        int i8 = (i7 ^ i7 >>> 16) * -2048144789;
        int i9 = (i8 ^ i8 >>> 13) * -1028477387;
        return i9 ^ i9 >>> 16;
    }

    /**
     * Picks the package for opening links in a custom tab. Candidates are the apps whose activity
     * handles a VIEW intent for an https address and whose package also answers the custom tabs
     * service action. A single candidate is taken directly. With several, the default handler wins
     * if it is a candidate and no specialized handler exists; otherwise three fixed package names
     * are tried in order. When nothing qualifies the result is null, and the lookup runs again on
     * the next call.
     */
    public static String resolveCustomTabsPackage(Context context) {
        String str = AppUtils2.customTabsPackage;
        if (str != null) {
            return str;
        }
        PackageManager packageManager = context.getPackageManager();
        // The same VIEW intent drives both the default-handler lookup and the full list of
        // handlers.
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("https://www.example.com"));
        ResolveInfo resolveInfoResolveActivity = packageManager.resolveActivity(intent, 0);
        // The default handler's package, or null when resolveActivity finds nothing; a null or
        // empty value skips the default-handler rule below.
        String str2 = resolveInfoResolveActivity != null ? resolveInfoResolveActivity.activityInfo.packageName : null;
        List<ResolveInfo> listQueryIntentActivities = packageManager.queryIntentActivities(intent, 0);
        ArrayList<String> arrayList = new ArrayList<>();
        for (ResolveInfo resolveInfo : listQueryIntentActivities) {
            Intent intent2 = new Intent();
            // A handler counts only if a service for the custom tabs action resolves inside its
            // own package, because setPackage limits the lookup to that package.
            intent2.setAction("android.support.customtabs.action.CustomTabsService");
            intent2.setPackage(resolveInfo.activityInfo.packageName);
            if (packageManager.resolveService(intent2, 0) != null) {
                arrayList.add(resolveInfo.activityInfo.packageName);
            }
        }
        // With no candidate, null is stored, which has the same effect as storing nothing, so the
        // next call searches again.
        if (arrayList.isEmpty()) {
            AppUtils2.customTabsPackage = null;
        } else if (arrayList.size() == 1) {
            AppUtils2.customTabsPackage = arrayList.get(0);
        } else {
            // With several candidates the default handler is preferred, but only when it is itself
            // a candidate and no specialized handler is found.
            if (!TextUtils.isEmpty(str2)) {
                // a default handler with specific data paths is not a plain browser
                boolean hasSpecializedHandler = false;
                try {
                    // Flag 64 asks the package manager to fill in each result's IntentFilter,
                    // which the loop below needs. The first handler whose filter names both data
                    // authorities and data paths ends the search.
                    List<ResolveInfo> handlers = context.getPackageManager().queryIntentActivities(intent, 64);
                    if (handlers != null && handlers.size() != 0) {
                        for (ResolveInfo resolveInfo : handlers) {
                            IntentFilter intentFilter = resolveInfo.filter;
                            if (intentFilter != null && intentFilter.countDataAuthorities() != 0
                                    && intentFilter.countDataPaths() != 0 && resolveInfo.activityInfo != null) {
                                hasSpecializedHandler = true;
                                break;
                            }
                        }
                    }
                } catch (RuntimeException e) {
                    // A RuntimeException from the package manager is logged, and
                    // hasSpecializedHandler stays false, so the default handler can still be
                    // chosen.
                    Log.e("CustomTabsHelper", "Runtime exception while getting specialized handlers");
                }
                if (!hasSpecializedHandler && arrayList.contains(str2)) {
                    AppUtils2.customTabsPackage = str2;
                    return AppUtils2.customTabsPackage;
                }
            }
            // Of the fixed names, the first one in the candidate list is stored. If none is
            // present, the field keeps null.
            if (arrayList.contains("com.android.chrome")) {
                AppUtils2.customTabsPackage = "com.android.chrome";
            } else if (arrayList.contains("com.chrome.beta")) {
                AppUtils2.customTabsPackage = "com.chrome.beta";
            } else if (arrayList.contains("com.chrome.dev")) {
                AppUtils2.customTabsPackage = "com.chrome.dev";
            }
        }
        return AppUtils2.customTabsPackage;
    }

    /**
     * Logs the failure code as an info message and str with th at verbose level through
     * ChunkedLogger. For every code except 3 it also passes str and th to the AppContext logger's
     * error method; code 3 stops after the local logs. The StringBuilder capacity is the 20
     * characters of the fixed prefix plus the code's digit count, so code 0 gives 21.
     */
    public static void logAdLoadFailure(int i, String str, Throwable th) {
        int length = String.valueOf(i).length();
        String message = MessageBuilder.withCode(i, "Ad failed to load : ", new StringBuilder(length + 20));
        int level = ChunkedLogger.level;
        ChunkedLogger.i(message);
        ChunkedLogger.v(str, th);
        if (i == 3) {
            return;
        }
        AppContext.instance.logger.error(str, th);
    }

    /**
     * Deletes the OfflineUpload.db database when the clearOfflineKey flag is on and context is
     * non-null. Whatever the flag, it then sets idle mode on the context's StorageBase off and
     * then on, resets the SessionConfigurator, and clears the vendor GPID through TypedDelegate.
     * An IOException from any of these steps is logged as a warning, and the steps after it are
     * skipped.
     */
    public static void clearOfflineStorage(Context context) {
        AdFlag flag = AdFlagKeys.clearOfflineKey;
        if ((Boolean) AdSettings2.settings.flagStore.getField(flag) && context != null) {
            context.deleteDatabase("OfflineUpload.db");
        }
        try {
            StorageBase storageBase = StorageFactory.forContext(context);
            SessionConfigurator sessionConfigurator = SessionConfigurator.forContext(context);
            TypedDelegate typedDelegate = TypedDelegate.fromContext(context);
            // getClass throws NullPointerException if StorageFactory.forContext gave null, before
            // either lock is taken. Since that is not an IOException, it leaves the method.
            storageBase.getClass();
            // Each idle-mode change takes the StorageFactory class lock, the monitor that static
            // synchronized methods of StorageFactory also use. The lock is released between the
            // two changes.
            synchronized (StorageFactory.class) {
                storageBase.setIdleMode(false);
            }
            synchronized (StorageFactory.class) {
                storageBase.setIdleMode(true);
            }
            sessionConfigurator.reset();
            typedDelegate.clearVendorGpid();
        } catch (IOException e) {
            AppContext.instance.logger.warn("clearStorageOnIdlessMode", e);
        }
    }

    /**
     * Builds a Bundle from preference values described by a JSON array of objects with the keys
     * bk, sk and type: bk is the bundle key, sk says where the preference lives, and type selects
     * string (0), number (1) or boolean (2). Entries with an empty bk or sk, another type, an sk
     * of more than two parts, a missing preference or a value of the wrong runtime class are
     * skipped. Empty or unparsable input returns the process-wide Bundle.EMPTY instead of a new
     * bundle.
     */
    public static Bundle parseBundleFromJson(Context context, String str) {
        JSONArray jSONArray;
        if (!TextUtils.isEmpty(str)) {
            try {
                jSONArray = new JSONArray(str);
            } catch (JSONException e) {
                int level = ChunkedLogger.level;
                ChunkedLogger.d("JSON parsing error", e);
                jSONArray = null;
            }
        } else {
            jSONArray = null;
        }
        if (jSONArray == null) {
            return Bundle.EMPTY;
        }
        Bundle bundle = new Bundle();
        for (int i = 0; i < jSONArray.length(); i++) {
            JSONObject jSONObject = jSONArray.optJSONObject(i);
            // optString gives an empty string for a missing key, which the emptiness test below
            // rejects.
            String strOptString = jSONObject.optString("bk");
            String strOptString2 = jSONObject.optString("sk");
            // The JSON type is shifted up by one so that 0 can mean unsupported: 0 becomes 1, 1
            // becomes 2, 2 becomes 3, and a missing or other type becomes 0 and skips the entry.
            int iOptInt = jSONObject.optInt("type", -1);
            int i2;
            if (iOptInt == 0) {
                i2 = 1;
            } else if (iOptInt == 1) {
                i2 = 2;
            } else if (iOptInt == 2) {
                i2 = 3;
            } else {
                i2 = 0;
            }
            if (!TextUtils.isEmpty(strOptString) && !TextUtils.isEmpty(strOptString2) && i2 != 0) {
                // sk is split at '/'. One part names a key in the default shared preferences; two
                // parts name a preferences file and a key in it. Example: "app_prefs/volume" reads
                // volume from the app_prefs file.
                List listSplit = TextSplitter.on(new CharPredicate('/')).split(strOptString2);
                Object obj;
                if (listSplit.size() <= 2 && !listSplit.isEmpty()) {
                    SharedPreferences preferences;
                    String key;
                    if (listSplit.size() == 1) {
                        preferences = PreferenceManager.getDefaultSharedPreferences(context);
                        key = (String) listSplit.get(0);
                    } else {
                        preferences = context.getSharedPreferences((String) listSplit.get(0), 0);
                        key = (String) listSplit.get(1);
                    }
                    // getAll() gives the stored values as objects, so the runtime class of the
                    // value decides below which put method, if any, copies it.
                    obj = preferences.getAll().get(key);
                } else {
                    obj = null;
                }
                if (obj != null) {
                    // i3 maps back to the JSON type: 0 accepts only a String, 1 accepts an
                    // Integer, Long or Float, and 2 accepts only a Boolean. Example: type 1 with a
                    // stored Long calls putLong, while type 1 with a stored String is dropped.
                    int i3 = i2 - 1;
                    if (i3 != 0) {
                        if (i3 != 1) {
                            if (obj instanceof Boolean) {
                                bundle.putBoolean(strOptString, (Boolean) obj);
                            }
                        } else if (obj instanceof Integer) {
                            bundle.putInt(strOptString, (Integer) obj);
                        } else if (obj instanceof Long) {
                            bundle.putLong(strOptString, (Long) obj);
                        } else if (obj instanceof Float) {
                            bundle.putFloat(strOptString, (Float) obj);
                        }
                    } else if (obj instanceof String) {
                        bundle.putString(strOptString, (String) obj);
                    }
                }
            }
        }
        return bundle;
    }

    /**
     * When z is true, only logs that the request comes from a test device. Otherwise it looks up
     * the id from DeviceIdProvider.getDeviceId and logs a message with that id embedded in the
     * code line that registers it as a test device.
     */
    public static void logTestDeviceMessage(Context context, boolean z) {
        if (z) {
            int level = ChunkedLogger.level;
            ChunkedLogger.i("This request is sent from a test device.");
            return;
        }
        DeviceIdProvider deviceIdProvider = AppSettings.settings.deviceIdProvider;
        String deviceId = DeviceIdProvider.getDeviceId(context);
        int length = String.valueOf(deviceId).length();
        // The capacity 102 is the combined length of the two fixed strings, 67 and 35 characters,
        // plus the id's length. String.valueOf makes a null id count as the four characters of
        // "null".
        String message = MessageJoiner.wrap(new StringBuilder(length + 102),
                "Use RequestConfiguration.Builder().setTestDeviceIds(Arrays.asList(\"", deviceId,
                "\")) to get test ads on this device.");
        int level = ChunkedLogger.level;
        ChunkedLogger.i(message);
    }

    /**
     * Splits str into words in order, or returns null for null input. A word is a run of letters,
     * digits, non-spacing marks and combining spacing marks (general categories 6 and 8), plus
     * apostrophes when z is true. Any other code point ends the current word and is dropped. Each
     * letter from the CJK, Hangul, kana and Bopomofo blocks listed below, or from two fixed
     * code-point ranges, becomes a word of its own. Example: "don't 東京" gives don't, 東, 京 with z
     * true, and don, t, 東, 京 with z false.
     */
    public static String[] splitWords(String str, boolean z) {
        if (str == null) {
            return null;
        }
        ArrayList<String> arrayList = new ArrayList<>();
        char[] charArray = str.toCharArray();
        int i = 0;
        // inWord is 1 while a word is open and 0 otherwise, and wordStart holds the char index
        // where the open word began.
        int inWord = 0;
        int wordStart = 0;
        int iCharCount;
        // i counts chars, not code points, and advances by charCount, so a surrogate pair is read
        // as one code point and never split across two words.
        for (; i < str.length(); i += iCharCount) {
            int iCodePointAt = Character.codePointAt(charArray, i);
            iCharCount = Character.charCount(iCodePointAt);
            if (Character.isLetter(iCodePointAt)) {
                Character.UnicodeBlock unicodeBlockOf = Character.UnicodeBlock.of(iCodePointAt);
                // CJK and kana characters are emitted as single-character words
                if (unicodeBlockOf.equals(Character.UnicodeBlock.BOPOMOFO)
                        || unicodeBlockOf.equals(Character.UnicodeBlock.BOPOMOFO_EXTENDED)
                        || unicodeBlockOf.equals(Character.UnicodeBlock.CJK_COMPATIBILITY)
                        || unicodeBlockOf.equals(Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS)
                        || unicodeBlockOf.equals(Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS_SUPPLEMENT)
                        || unicodeBlockOf.equals(Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS)
                        || unicodeBlockOf.equals(Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A)
                        || unicodeBlockOf.equals(Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B)
                        || unicodeBlockOf.equals(Character.UnicodeBlock.ENCLOSED_CJK_LETTERS_AND_MONTHS)
                        || unicodeBlockOf.equals(Character.UnicodeBlock.HANGUL_JAMO)
                        || unicodeBlockOf.equals(Character.UnicodeBlock.HANGUL_SYLLABLES)
                        || unicodeBlockOf.equals(Character.UnicodeBlock.HIRAGANA)
                        || unicodeBlockOf.equals(Character.UnicodeBlock.KATAKANA)
                        || unicodeBlockOf.equals(Character.UnicodeBlock.KATAKANA_PHONETIC_EXTENSIONS)
                        || iCodePointAt >= 65382 && iCodePointAt <= 65437
                        || iCodePointAt >= 65441 && iCodePointAt <= 65500) {
                    // A word that is open before such a letter is closed first, so "ab東" gives ab
                    // and then 東.
                    if (inWord != 0) {
                        arrayList.add(new String(charArray, wordStart, i - wordStart));
                    }
                    arrayList.add(new String(charArray, i, iCharCount));
                    inWord = 0;
                    continue;
                }
            }
            // Digits count as word characters, so "route66" stays one word. Combining marks keep a
            // letter written as base plus mark inside its word.
            if (Character.isLetterOrDigit(iCodePointAt) || Character.getType(iCodePointAt) == 6
                    || Character.getType(iCodePointAt) == 8) {
                if (1 != inWord) {
                    wordStart = i;
                }
                inWord = 1;
                continue;
            }
            // With z true the ASCII apostrophe can also open or continue a word, so "'tis" stays
            // whole.
            if (z && Character.charCount(iCodePointAt) == 1 && Character.toChars(iCodePointAt)[0] == '\'') {
                if (1 != inWord) {
                    wordStart = i;
                }
                inWord = 1;
                continue;
            }
            if (inWord != 0) {
                arrayList.add(new String(charArray, wordStart, i - wordStart));
            }
            inWord = 0;
        }
        // A word still open at the end of the text is added here, since no separator follows it to
        // close it.
        if (inWord != 0) {
            arrayList.add(new String(charArray, wordStart, i - wordStart));
        }
        return arrayList.toArray(new String[arrayList.size()]);
    }

    /**
     * Posts a MainThreadTask built from this object and i to the main looper and returns at once.
     * The task runs later on the main thread, after messages already queued there, even when the
     * caller is on the main thread itself.
     */
    public final void runOnMainThread(int i) {
        new Handler(Looper.getMainLooper()).post(new MainThreadTask(this, i, (byte) 0));
    }

    public void onResultCode(int i) {
    }

    public abstract void onTypefaceLoaded(Typeface typeface);
}
