/*
 * Static helpers for an Android app: a modular power, hex colour formatting, binary searches over
 * sorted prefixes of int and long arrays, stream copying and quiet closing, log tag and level
 * conversion, security provider lookup, and an export routine. The export routine reads point rows
 * and route feature rows from the survey database, turns them into point, line and polygon
 * objects, and hands them to Equality.writeAll with options chosen by an export type. copyStream
 * relies on closeQuietly for cleanup and on rethrowUnchecked to pass checked failures up without
 * declaring them.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;

import info.evdeza.utmgeomap.R;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.security.Provider;
import java.security.Security;
import java.util.ArrayList;
import java.util.List;
import java.util.PriorityQueue;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;
import java.util.logging.Level;

public abstract class AdUtils {

    /**
     * Shared zero-length arrays that callers can reuse instead of allocating new empty ones.
     */
    public static final int[] EMPTY_INT_ARRAY = new int[0];
    public static final Object[] EMPTY_OBJECT_ARRAY = new Object[0];
    public static final int[] COLOR_PRIMARY_ATTRS = new int[]{R.attr.colorPrimary};
    public static final int[] COLOR_PRIMARY_VARIANT_ATTRS = new int[]{R.attr.colorPrimaryVariant};

    /**
     * getConscryptProvider tries these names in this order, so an earlier name that is registered
     * wins over later ones.
     */
    public static final String[] PROVIDER_NAMES = new String[]{
            "GmsCore_OpenSSL", "AndroidOpenSSL", "Conscrypt"
    };

    // modular exponentiation by squaring, modulo 1073807359
    public static long modPow(
            int i,
            long x) {
        // Exponent i must be at least 1: the recursion halves it until it reaches 1, and an
        // exponent of 0 would keep recursing on 0 without reaching this base case.
        if (i == 1) {
            return x;
        }
        int halfExponent = i >> 1;
        // Squaring and reducing before recursing halves the exponent at each step, so the depth is
        // about log2(i); e.g. modPow(5, 2) calls modPow(2, 4), which calls modPow(1, 16) = 16, and
        // the odd step multiplies back by 2 to give 32.
        long squared = x * x % 1073807359L;
        if ((i & 1) == 0) {
            return modPow(halfExponent, squared) % 1073807359L;
        } else {
            return (modPow(halfExponent, squared) % 1073807359L * x) % 1073807359L;
        }
    }

    /**
     * Turns four comma-separated integers into an uppercase hex colour string, e.g. "12, 34, 56,
     * 255" gives "#0C2238FF"; the numbers keep their order, so the first one becomes the first hex
     * pair.
     */
    public static String parseHexColor(String hexColorString) {
        final Object[] objects;
        try {
            String[] colorValues = hexColorString.split(",");
            objects = new Object[]{
                    Integer.parseInt(colorValues[0].trim()),
                    Integer.parseInt(colorValues[1].trim()),
                    Integer.parseInt(colorValues[2].trim()),
                    Integer.parseInt(colorValues[3].trim())
            };
        } catch (Exception ignored) {
            // Fewer than four parts, a part that is not an integer, or a null input all end here,
            // so callers get null rather than an exception.
            return null;
        }
        // %02X only pads to a minimum of two digits; a value above 255 or below 0 widens its part,
        // so the result has a fixed length only when every value is between 0 and 255.
        return String.format("#%02X%02X%02X%02X", objects);
    }

    /**
     * Searches the first size entries of array, which must be sorted ascending, and returns a
     * matching index or, when the value is absent, the bitwise complement of its insertion point,
     * which is always negative; with duplicates any of the matching indexes may be returned.
     */
    public static final int binarySearchInts(int size, int value, int[] array) {

        int low = 0;
        int high = size - 1;
        while (low <= high) {
            // Operator precedence makes this (low + high) >>> 1, and the unsigned shift keeps mid
            // correct even when the sum overflows int.
            int mid = low + high >>> 1;
            int midValue = array[mid];
            if (midValue < value) {
                low = mid + 1;
                continue;
            }
            if (midValue <= value) {
                return mid;
            }
            high = mid - 1;
        }

        // For {2, 5, 9} and value 6: mid 1 holds 5 so low becomes 2, mid 2 holds 9 so high becomes
        // 1, and the loop ends returning ~2 = -3; a caller recovers the insertion point as
        // ~result.
        return ~low;
    }

    /**
     * Same search and return convention as binarySearchInts over long keys, with the array first
     * and the key last in the parameter list.
     */
    public static final int binarySearchLongs(long[] values, int size, long key) {

        int low = 0;
        int high = size - 1;
        while (low <= high) {
            int mid = low + high >>> 1;
            long midValue = values[mid];
            if (midValue < key) {
                low = mid + 1;
                continue;
            }
            if (midValue <= key) {
                return mid;
            }
            high = mid - 1;
        }

        return ~low;
    }

    /**
     * Accepts null and drops any IOException from close; unchecked exceptions thrown by close
     * still propagate.
     */
    public static void closeQuietly(Closeable closeable) {

        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException e) {
        }
    }

    /**
     * Copies i into o in 1024-byte chunks and returns the total number of bytes copied; with
     * closeStreams true both streams are closed afterwards, even when reading or writing fails.
     */
    public static long copyStream(InputStream i, OutputStream o, boolean closeStreams) {
        try {
            long copied = 0;
            try {
                byte[] buffer = new byte[1024];
                while (true) {
                    int readDataLength;
                    readDataLength = i.read(buffer, 0, 1024);
                    // read returns -1 at end of stream; a read of zero bytes just goes round the
                    // loop again.
                    if (readDataLength <= -1) {
                        break;
                    }
                    copied += readDataLength;
                    o.write(buffer, 0, readDataLength);
                }
            } finally {
                if (closeStreams) {
                    closeQuietly(i);
                    closeQuietly(o);
                }
            }
            return copied;
        } catch (Throwable th) {
            // Any failure, including a checked IOException, passes through rethrowUnchecked
            // unchanged, so callers see the original exception type although no throws clause is
            // declared.
            throw rethrowUnchecked(th);
        }
    }

    /**
     * True when the user's font scale is at least 1.3 times the default.
     */
    public static boolean isLargeFontScale(Context context) {
        return context.getResources().getConfiguration().fontScale >= 1.3f;
    }

    /**
     * Returns a summary such as "3 points, 1 lines, 0 polygons exported", or "Error:" followed by
     * the exception text when writing fails; only the write step is guarded, so database or
     * coordinate parsing errors still throw to the caller.
     */
    public static String exportDatabaseToFile(int expType, Context context, Uri fileUri, String depthValue) {
        Cursor c;
        SurveyDatabaseHelper db = new SurveyDatabaseHelper(context, (byte) 1);
        c = db.queryCoordinates();
        List<PointFeature2> ptList = new ArrayList<>();
        try {
        if (c.getCount() != 0) {
            while (c.moveToNext()) {
                c.getString(0);
                String coords = c.getString(1);
                // Column 1 must hold "x,y" with both parts parseable as doubles; column 8 becomes
                // the description and column 12 the point name, and the other columns are read but
                // not used.
                String[] xy = coords.split(",");
                double x, y;
                x = Double.parseDouble(xy[0]);
                y = Double.parseDouble(xy[1]);
                c.getString(2);
                c.getString(3);
                c.getString(4);
                c.getString(5);
                c.getString(6);
                c.getString(7);
                String desc = c.getString(8);
                c.getString(9);
                c.getString(10);
                c.getString(11);
                String pid = c.getString(12);
                c.getString(13);
                c.getString(14);
                c.getString(15);
                c.getString(16);
                PointFeature2 pt = new PointFeature2();
                pt.coordX = x;
                pt.coordY = y;
                pt.name = pid;
                pt.description = desc;
                ptList.add(pt);
            }
        }
        } finally {
            // Closes the point cursor even when a row fails to parse.
            c.close();
        }

        List<LineFeature> polyLineList = new ArrayList<>();
        List<SettingsRecord> polygonList = new ArrayList<>();
        // A second helper, built with a different byte argument, supplies the route features.
        db = new SurveyDatabaseHelper(context, (byte) (0));
        c = db.queryRoute3dFeatures();
        if (c.getCount() != 0) {
            while (c.moveToNext()) {
                c.getString(0);
                String route3dFtsType = c.getString(1);
                String route3dDescription = c.getString(2);
                c.getString(3);
                String route3dUnit = c.getString(4);
                String route3dColor = c.getString(5);
                String route3dFtsName = c.getString(7);
                // Only a type equal to POLYGON, ignoring case, makes a polygon; any other type
                // value becomes a line.
                if (route3dFtsType.equalsIgnoreCase("POLYGON")) {
                    SettingsRecord polygon = new SettingsRecord();
                    polygon.name = route3dFtsName;
                    polygon.description = route3dDescription;
                    polygon.unit = route3dUnit;
                    // A colour that is not in the four-integer form leaves symbol null.
                    polygon.symbol = parseHexColor(route3dColor);
                    polygonList.add(polygon);
                } else {
                    LineFeature polyline = new LineFeature();
                    polyline.name = route3dFtsName;
                    polyline.description = route3dDescription;
                    polyline.unit = route3dUnit;
                    polyline.symbol = parseHexColor(route3dColor);
                    polyLineList.add(polyline);
                }
            }
        }
        c.close();
        String resultText = "";
        ExportResult expResult;
        // Export type 0 uses default options, 1 sets enabled, and any other value passes
        // depthValue as the label; all three branches write the same three lists.
        if (expType == 0) {
            try {
                ExportOptions expDefaultOptions = new ExportOptions();
                expResult = Equality.writeAll(context, fileUri, ptList, polyLineList, polygonList, expDefaultOptions);
                resultText = expResult.pointCount + " points, " + expResult.lineCount + " lines, " + expResult.polygonCount + " polygons exported";
            } catch (Exception warn) {
                resultText = "Error:" + warn.toString();
            }

        } else if (expType == 1) {
            try {
                ExportOptions expOptions = new ExportOptions();
                expOptions.enabled = true;
                expResult = Equality.writeAll(context, fileUri, ptList, polyLineList, polygonList, expOptions);
                resultText = expResult.pointCount + " points, " + expResult.lineCount + " lines, " + expResult.polygonCount + " polygons exported";
            } catch (Exception warn) {
                resultText = "Error:" + warn.toString();
            }

        } else {
            try {
                ExportOptions expOptions = new ExportOptions();
                expOptions.label = depthValue;
                expResult = Equality.writeAll(context, fileUri, ptList, polyLineList, polygonList, expOptions);
                resultText = expResult.pointCount + " points, " + expResult.lineCount + " lines, " + expResult.polygonCount + " polygons exported";
            } catch (Exception warn) {
                resultText = "Error:" + warn.toString();
            }
        }
        return resultText;
    }

    /**
     * Shortens a name to at most 23 characters for use as an Android log tag; a longer name is
     * first cut to the part after its last '.' or '$', so "com.example.app.MainActivity$Inner"
     * becomes "Inner", and the result is then capped at 23.
     */
    public static String truncateLogTag(String category) {
        int LOG_TAG_MAX_LENGTH = 23;
        String tag = category;
        int len = tag.length();
        if (len > LOG_TAG_MAX_LENGTH) {

            int lastPeriod = -1;
            for (int i = len - 1; i >= 0; i--) {
                char chr = tag.charAt(i);
                if (chr == '.' || chr == '$') {
                    lastPeriod = i;
                    break;
                }
            }
            // With no '.' or '$' in the name, lastPeriod stays -1 and the whole name is kept until
            // the final cap.
            tag = tag.substring(lastPeriod + 1);
        }

        tag = tag + "";
        return tag.substring(0, Math.min(tag.length(), LOG_TAG_MAX_LENGTH));

    }

    /**
     * Returns the first registered provider from PROVIDER_NAMES, or null when none of them is
     * installed.
     */
    public static Provider getConscryptProvider() {

        Provider provider = null;

        // The loop stops as soon as a lookup returns a provider.
        for (int i = 0; i < PROVIDER_NAMES.length && provider == null; i++) {
            provider = Security.getProvider(PROVIDER_NAMES[i]);
        }

        return provider;
    }

    /**
     * Maps java.util.logging levels onto android.util.Log priorities by threshold: SEVERE and
     * above to ERROR, WARNING to WARN, INFO to INFO, FINE up to just below INFO to DEBUG (so
     * CONFIG gives DEBUG), and anything below FINE, such as FINER, to VERBOSE.
     */
    public static int toAndroidLogLevel(Level level) {
        final int PRIORITY_VERBOSE = Log.VERBOSE;
        final int PRIORITY_DEBUG = Log.DEBUG;
        final int PRIORITY_INFO = Log.INFO;
        final int PRIORITY_WARNING = Log.WARN;
        final int PRIORITY_ERROR = Log.ERROR;

        final int intLevel = level.intValue();
        if (intLevel >= Level.SEVERE.intValue()) {
            return PRIORITY_ERROR;
        } else if (intLevel >= Level.WARNING.intValue()) {
            return PRIORITY_WARNING;
        } else if (intLevel >= Level.INFO.intValue()) {
            return PRIORITY_INFO;
        } else if (intLevel >= Level.FINE.intValue()) {
            return PRIORITY_DEBUG;
        } else {
            return PRIORITY_VERBOSE;
        }

    }

    // rethrows a checked throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable is thrown as it is; the
        // RuntimeException return type lets callers write throw rethrowUnchecked(th) so the
        // compiler treats that path as ending, although this method never returns normally.
        throw (T) thrown;
    }

}
