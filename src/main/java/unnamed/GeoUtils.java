/*
 * Moves survey points between the app's database and plain-text files, asks a routing web service
 * for a driving polyline, and offers small helpers for extents, editor extras and token names.
 * Export reads each stored point, turns its latitude and longitude into the requested layout and
 * prints one line per point. Import reads such lines, converts each back to latitude and
 * longitude, and stores the point with every derived form. Both directions also project points to
 * the CRS set in AppSettings3, either an EPSG code or a custom projection text, through a fresh
 * CRSFactory with the EPSG registry added. The class has no fields, so the only shared state is
 * the static settings in AppSettings3, read again at each use.
 */
package unnamed;
import org.locationtech.jts.geom.Coordinate;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.opengl.EGL14;
import android.opengl.EGLDisplay;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.inputmethod.EditorInfo;

import com.google.android.gms.maps.model.LatLng;

import info.evdeza.utmgeomap.R;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.Stack;
import java.util.concurrent.atomic.AtomicReference;

import org.cts.CRSFactory;
import org.cts.crs.CoordinateReferenceSystem;
import org.cts.crs.GeodeticCRS;
import org.cts.op.CoordinateOperation;
import org.cts.op.CoordinateOperationFactory;
import org.cts.registry.EPSGRegistry;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Declared abstract and given no instance members, so it is used only through its static methods.
 */
public abstract class GeoUtils {

    /**
     * Returns at once when z holds; otherwise the message str goes to
     * ErrorReporter.throwIllegalArgument. Callers pass the result of their check and the text to
     * report when it fails.
     */
    public static void checkArgument(String str, boolean z) {
        if (z) {
            return;
        }
        ErrorReporter.throwIllegalArgument(str);
    }

    /**
     * Writes every stored point as one line to uri, in the layout chosen by str: "latlong", "utm"
     * or "mgrs", matched without case. Any other value projects through the configured CRS.
     * Returns false when there are no points or the output cannot be opened or written, and true
     * otherwise. Fields are separated by single spaces, which is the layout importPointsFromFile
     * tries first.
     */
    public static boolean exportPointsToFile(Context context, Uri uri, String str) {
        // A new factory on each call, with the EPSG registry added so that getCRS can resolve
        // "EPSG:4326" and the code held in AppSettings3.activeCrsCode.
        CRSFactory cRSFactory = new CRSFactory();
        cRSFactory.getRegistryManager().addRegistry(new EPSGRegistry());
        SurveyDatabaseHelper databaseOpenHelper = new SurveyDatabaseHelper(context, (byte) 1);
        Cursor cursor = null;
        String property;
        PrintStream printStream;
        try {
            // An empty result returns false before the output uri is opened.
            cursor = databaseOpenHelper.queryCoordinates();
            if (cursor.getCount() == 0) {
                cursor.close();
                return false;
            }
            // Lines end with the platform line separator. The importer reads with readLine, which
            // accepts \n, \r or \r\n.
            property = System.getProperty("line.separator");
            printStream = new PrintStream(context.getContentResolver().openOutputStream(uri));
        } catch (IOException e) {
            if (cursor != null) {
                cursor.close();
            }
            return false;
        }
        // Each row gives one output line, in query order, unless its lat/long column is null.
        while (cursor.moveToNext()) {
            // Column 0 holds the point name and column 1 the "latitude,longitude" text. Column 7
            // holds the elevation text, whose first space-separated token is the number, so "123.4
            // m asl" gives 123.4; the import side appends " m asl" again.
            String string = cursor.getString(0);
            String string2 = cursor.getString(1);
            String string3 = cursor.getString(7);
            // Elevation stays 0 when column 7 is null or its first token does not parse, and is
            // then formatted from 0 like any other value.
            double d = 0.0d;
            if (string3 != null) {
                try {
                    d = Double.parseDouble(string3.split(" ")[0]);
                } catch (Exception unused) {
                    // elevation stays 0
                }
            }
            // A column 12 value that is non-empty and is not the text "null" replaces the column 0
            // name in the output.
            String string4 = cursor.getString(12);
            if (string4 != null && !string4.isEmpty() && !string4.equals("null")) {
                string = string4;
            }
            // Spaces become underscores so the name stays one field when the importer splits on
            // spaces, e.g. "Well 3" is written as Well_3.
            String replace = string.replace(" ", "_");
            // Rows with no lat/long text are passed over and write nothing.
            if (string2 == null) {
                continue;
            }
            // The text must hold a comma: "45.5,-73.6" gives latitude 45.5 at index 0 and
            // longitude -73.6 at index 1.
            String[] split = string2.split(",");
            try {
                double parseDouble = Double.parseDouble(split[0]);
                double parseDouble2 = Double.parseDouble(split[1]);
                // Writes the parsed doubles in Java's default form, e.g. "Well_3 45.5 -73.6 " then
                // the formatted elevation. These are the four space-separated fields the latlong
                // import reads.
                if (str.equalsIgnoreCase("latlong")) {
                    printStream.print(replace + " " + parseDouble + " " + parseDouble2 + " " + CoordinateFormatter.formatNumber(d) + property);
                } else if (str.equalsIgnoreCase("utm")) {
                    // The middle of the line is whatever toUtm returns, placed between the name
                    // and the elevation. The utm import reads zone, hemisphere, easting and
                    // northing in that position.
                    printStream.print(replace + " " + CoordinateFormatter.toUtm(parseDouble, parseDouble2) + " " + CoordinateFormatter.formatNumber(d) + property);
                } else if (str.equalsIgnoreCase("mgrs")) {
                    // The middle of the line is the toMgrs text. The mgrs import reads three
                    // fields there: grid zone, easting and northing.
                    printStream.print(replace + " " + CoordinateFormatter.toMgrs(parseDouble, parseDouble2) + " " + CoordinateFormatter.formatNumber(d) + property);
                } else {
                    // Any other layout value projects the point. The pair is built with longitude
                    // first, as x, and latitude second, as y.
                    double[] point = {parseDouble2, parseDouble};
                    String projected = "NaN NaN";
                    double[] transformed = null;
                    try {
                        CoordinateReferenceSystem sourceCrs;
                        CoordinateReferenceSystem targetCrs;
                        // The source is always WGS 84 geographic (EPSG:4326). The target is built
                        // from the custom projection text when useCustomPrj is set, and otherwise
                        // from activeCrsCode. Both are looked up again for every row.
                        if (AppSettings3.useCustomPrj) {
                            sourceCrs = cRSFactory.getCRS("EPSG:4326");
                            targetCrs = cRSFactory.createFromPrj(AppSettings3.customPrjText);
                        } else {
                            sourceCrs = cRSFactory.getCRS("EPSG:4326");
                            targetCrs = cRSFactory.getCRS(AppSettings3.activeCrsCode);
                        }
                        // Both CRS objects are cast to GeodeticCRS. A lookup failure, an
                        // unreadable projection text or a failed cast all land in the catch below,
                        // and the row is still written with NaN NaN.
                        Set<CoordinateOperation> operations = CoordinateOperationFactory.createCoordinateOperations((GeodeticCRS) sourceCrs, (GeodeticCRS) targetCrs);
                        // Only the first operation handed out by the set's iterator is applied. An
                        // empty set leaves transformed null and projected as NaN NaN.
                        if (operations.size() != 0) {
                            Iterator<CoordinateOperation> iterator = operations.iterator();
                            if (iterator.hasNext()) {
                                transformed = iterator.next().transform(point);
                            }
                        }
                    } catch (Exception ignored) {
                        // projected stays "NaN NaN"
                    }
                    // Each pass of the loop formats the same two values, so projected ends up as
                    // transformed[0] then transformed[1], x before y. A plain EPSG:4326 target
                    // uses the decimal-degree format, and every other target uses the projected
                    // format.
                    if (transformed != null) {
                        try {
                            for (int i = 0; i < transformed.length; i++) {
                                if (!AppSettings3.useCustomPrj && AppSettings3.activeCrsCode.equals("EPSG:4326")) {
                                    projected = CoordinateFormatter.formatDecimalDegrees(transformed[0]) + " " + CoordinateFormatter.formatDecimalDegrees(transformed[1]);
                                } else {
                                    projected = CoordinateFormatter.formatProjected(transformed[0]) + " " + CoordinateFormatter.formatProjected(transformed[1]);
                                }
                            }
                        } catch (Exception ignored) {
                            // keeps the last formatted value
                        }
                    }
                    // The label column is activeCrsCode, or Custom_WKT (one field) when a custom
                    // projection was the target.
                    printStream.print(replace + " " + (AppSettings3.useCustomPrj ? "Custom_WKT" : AppSettings3.activeCrsCode) + " " + projected + " " + CoordinateFormatter.formatNumber(d) + property);
                }
            } catch (NumberFormatException numberFormatException) {
                // retry with normalized number text
                double parseDouble3 = Double.parseDouble(CoordinateFormatter.normalizeNumber(split[0]));
                // If normalizeNumber's text still fails to parse, the NumberFormatException thrown
                // here is outside any catch and leaves the method. Only NumberFormatException is
                // caught above, so each stored lat/long text needs a comma, or the index error
                // also leaves the method.
                double parseDouble4 = Double.parseDouble(CoordinateFormatter.normalizeNumber(split[1]));
                // The layouts below match those above but use the normalized numbers, with the
                // same projection steps and NaN NaN default.
                if (str.equalsIgnoreCase("latlong")) {
                    printStream.print(replace + " " + parseDouble3 + " " + parseDouble4 + " " + CoordinateFormatter.formatNumber(d) + property);
                } else if (str.equalsIgnoreCase("utm")) {
                    printStream.print(replace + " " + CoordinateFormatter.toUtm(parseDouble3, parseDouble4) + " " + CoordinateFormatter.formatNumber(d) + property);
                } else if (str.equalsIgnoreCase("mgrs")) {
                    printStream.print(replace + " " + CoordinateFormatter.toMgrs(parseDouble3, parseDouble4) + " " + CoordinateFormatter.formatNumber(d) + property);
                } else {
                    double[] point = {parseDouble4, parseDouble3};
                    String projected = "NaN NaN";
                    double[] transformed = null;
                    try {
                        CoordinateReferenceSystem sourceCrs;
                        CoordinateReferenceSystem targetCrs;
                        if (AppSettings3.useCustomPrj) {
                            sourceCrs = cRSFactory.getCRS("EPSG:4326");
                            targetCrs = cRSFactory.createFromPrj(AppSettings3.customPrjText);
                        } else {
                            sourceCrs = cRSFactory.getCRS("EPSG:4326");
                            targetCrs = cRSFactory.getCRS(AppSettings3.activeCrsCode);
                        }
                        Set<CoordinateOperation> operations = CoordinateOperationFactory.createCoordinateOperations((GeodeticCRS) sourceCrs, (GeodeticCRS) targetCrs);
                        if (operations.size() != 0) {
                            Iterator<CoordinateOperation> iterator = operations.iterator();
                            if (iterator.hasNext()) {
                                transformed = iterator.next().transform(point);
                            }
                        }
                    } catch (Exception ignored) {
                        // projected stays "NaN NaN"
                    }
                    if (transformed != null) {
                        try {
                            for (int i = 0; i < transformed.length; i++) {
                                if (!AppSettings3.useCustomPrj && AppSettings3.activeCrsCode.equals("EPSG:4326")) {
                                    projected = CoordinateFormatter.formatDecimalDegrees(transformed[0]) + " " + CoordinateFormatter.formatDecimalDegrees(transformed[1]);
                                } else {
                                    projected = CoordinateFormatter.formatProjected(transformed[0]) + " " + CoordinateFormatter.formatProjected(transformed[1]);
                                }
                            }
                        } catch (Exception ignored) {
                            // keeps the last formatted value
                        }
                    }
                    printStream.print(replace + " " + (AppSettings3.useCustomPrj ? "Custom_WKT" : AppSettings3.activeCrsCode) + " " + projected + " " + CoordinateFormatter.formatNumber(d) + property);
                }
            }
        }
        // Closing flushes first, and checkError is read after close, so it also reports a failed
        // final flush. True means every print and the close went through.
        printStream.close();
        cursor.close();
        return !printStream.checkError();
    }

    /**
     * Asks the Google Routes API computeRoutes endpoint for a driving route from str to str2
     * through the inner points of stack. Returns the first route's encoded polyline, or null when
     * no route comes back or any step throws.
     */
    public static String fetchRoutePolyline(Context context, String str, String str2, Stack stack) {
        // The API key is the two string resources joined in order. It is sent in the
        // X-Goog-Api-Key header below.
        String str4 = context.getString(R.string.api_key_new_split_1) + context.getString(R.string.api_key_new_split_2);
        try {
            // Origin and destination are "latitude,longitude" texts, split but not parsed. For
            // "45.5,-73.6" the request carries latitude "45.5" and longitude "-73.6" as JSON
            // strings.
            String[] split = str.split(",");
            String str6 = split[0];
            String str7 = split[1];
            String[] split2 = str2.split(",");
            String str8 = split2[0];
            String str9 = split2[1];
            Stack stack2 = new Stack();
            // Stack entries are read as Coordinate objects, with x taken as latitude and y as
            // longitude.
            Iterator it = stack.iterator();
            while (it.hasNext()) {
                Coordinate geoPoint = (Coordinate) it.next();
                stack2.push(new LatLng(geoPoint.x, geoPoint.y));
            }
            // Dropping the first and last entries leaves only inner points as waypoints. With
            // fewer than two entries, remove or pop throws, and the outer catch returns null.
            stack2.remove(0);
            stack2.pop();
            // At most ten waypoints are sent, the first ten inner points in stack order. A stack
            // of 14 points leaves 12 inner points, of which indexes 0 to 9 go out.
            int size = stack2.size();
            if (size > 10) {
                size = 10;
            }
            // The endpoint URL is passed through AppSettings3.serviceUrl with the context before
            // the connection is opened.
            HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(AppSettings3.serviceUrl(context, "https://routes.googleapis.com/directions/v2:computeRoutes")).openConnection();
            httpURLConnection.setRequestMethod("POST");
            httpURLConnection.setRequestProperty("Content-Type", "application/json");
            httpURLConnection.setRequestProperty("X-Goog-Api-Key", str4);
            // The field mask limits each route in the response to its encoded polyline, the only
            // field read below.
            httpURLConnection.setRequestProperty("X-Goog-FieldMask", "routes.polyline.encodedPolyline");
            // Output must be enabled before getOutputStream can send the JSON body.
            httpURLConnection.setDoOutput(true);
            JSONObject jSONObject = new JSONObject();
            JSONObject jSONObject2 = new JSONObject();
            jSONObject2.put("latitude", str6);
            jSONObject2.put("longitude", str7);
            // Each place is nested as location, then latLng, then latitude and longitude. Origin,
            // destination and every intermediate use this shape.
            jSONObject.put("origin", new JSONObject().put("location", new JSONObject().put("latLng", jSONObject2)));
            JSONObject jSONObject3 = new JSONObject();
            jSONObject3.put("latitude", str8);
            jSONObject3.put("longitude", str9);
            jSONObject.put("destination", new JSONObject().put("location", new JSONObject().put("latLng", jSONObject3)));
            JSONArray jSONArray = new JSONArray();
            for (int i = 0; i < size; i++) {
                JSONObject jSONObject4 = new JSONObject();
                JSONObject jSONObject5 = new JSONObject();
                // Waypoint coordinates are put as JSON numbers, while the origin and destination
                // values are strings.
                jSONObject5.put("latitude", ((LatLng) stack2.get(i)).latitude);
                jSONObject5.put("longitude", ((LatLng) stack2.get(i)).longitude);
                jSONObject4.put("location", new JSONObject().put("latLng", jSONObject5));
                jSONArray.put(jSONObject4);
            }
            jSONObject.put("intermediates", jSONArray);
            // Fixed request options set DRIVE travel mode, TRAFFIC_UNAWARE routing, an OVERVIEW
            // polyline in ENCODED_POLYLINE form, no avoidance of tolls, highways or ferries, en-US
            // language and IMPERIAL units.
            jSONObject.put("travelMode", "DRIVE");
            jSONObject.put("routingPreference", "TRAFFIC_UNAWARE");
            jSONObject.put("polylineQuality", "OVERVIEW");
            jSONObject.put("polylineEncoding", "ENCODED_POLYLINE");
            jSONObject.put("computeAlternativeRoutes", "FALSE");
            JSONObject jSONObject6 = new JSONObject();
            jSONObject6.put("avoidTolls", false);
            jSONObject6.put("avoidHighways", false);
            jSONObject6.put("avoidFerries", false);
            jSONObject.put("routeModifiers", jSONObject6);
            jSONObject.put("languageCode", "en-US");
            jSONObject.put("units", "IMPERIAL");
            // The body is the JSON text encoded as UTF-8 bytes and written in one call.
            OutputStream outputStream = httpURLConnection.getOutputStream();
            try {
                byte[] bytes = jSONObject.toString().getBytes(StandardCharsets.UTF_8);
                outputStream.write(bytes, 0, bytes.length);
            } catch (Throwable th2) {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (Throwable th3) {
                        th2.addSuppressed(th3);
                    }
                }
                throw th2;
            }
            outputStream.close();
            // Any response code other than 200 becomes an IOException carrying the code, which the
            // outer catch logs before returning null.
            int responseCode = httpURLConnection.getResponseCode();
            if (responseCode != 200) {
                throw new IOException("HTTP error code: " + responseCode);
            }
            // The body is read line by line and joined with no separators, which is enough for
            // JSON parsing.
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));
            StringBuilder sb = new StringBuilder();
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine == null) {
                    break;
                }
                sb.append(readLine);
            }
            // The reader is closed and the connection disconnected before the body is parsed.
            bufferedReader.close();
            httpURLConnection.disconnect();
            // A body with no routes array makes getJSONArray throw, which also ends in null. An
            // empty routes array returns null without logging.
            JSONArray jSONArray2 = new JSONObject(sb.toString()).getJSONArray("routes");
            if (jSONArray2.length() > 0) {
                // Only the first route is used; any others are ignored.
                return jSONArray2.getJSONObject(0).getJSONObject("polyline").getString("encodedPolyline");
            }
            return null;
        } catch (Exception e) {
            // Every failure, from a coordinate text without a comma to a network or JSON error, is
            // logged with the Direction error prefix and returns null, so callers must check for
            // null.
            ErrorReporter.logError(e, "Direction error: ");
            return null;
        }
    }

    /**
     * Reads points from uri, one per line, in the layout named by str: "latlong", "utm" or "mgrs"
     * matched without case, or otherwise name, CRS code, x, y and elevation. Each point is stored
     * through insertCoordinateDefault. Each line is tried split on single spaces and then on tabs.
     * A line that fails both, or falls outside the latitude and longitude bounds, is skipped
     * without notice. Returns false only when the input cannot be opened or read, and true at the
     * end of input, even if no line was stored.
     */
    public static boolean importPointsFromFile(Context context, Uri uri, String str) {
        // The EPSG-aware factory serves two uses: reading each line's CRS code in the last layout,
        // and projecting every stored point for its projected column.
        CRSFactory cRSFactory = new CRSFactory();
        cRSFactory.getRegistryManager().addRegistry(new EPSGRegistry());
        SurveyDatabaseHelper databaseOpenHelper = new SurveyDatabaseHelper(context, (byte) 1);
        BufferedReader bufferedReader;
        try {
            // Opening can fail with an IOException such as FileNotFoundException, and then nothing
            // is read or stored.
            InputStream inputStream = context.getContentResolver().openInputStream(uri);
            bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
        } catch (IOException e) {
            return false;
        }
        // Lines are handled in file order and each is stored as soon as it parses. A read error
        // part way through leaves the earlier points in the database and returns false.
        while (true) {
            String readLine;
            try {
                readLine = bufferedReader.readLine();
            } catch (IOException e) {
                closeQuietly(bufferedReader);
                return false;
            }
            // End of input closes the reader and reports success, however many lines were stored.
            if (readLine == null) {
                closeQuietly(bufferedReader);
                return true;
            }
            // The layout test is repeated for each line, but str never changes inside the loop.
            if (str.equalsIgnoreCase("latlong")) {
                try {
                    // "P1 45.5 -73.6 30" gives name P1, latitude 45.5, longitude -73.6 and
                    // elevation text "30 m asl"; fields after the fourth are ignored. A
                    // tab-separated line splits into one field here, so split[1] throws and the
                    // tab attempt runs. Two spaces in a row give an empty field that fails to
                    // parse, with the same result.
                    String[] split = readLine.split(" ");
                    String name = split[0];
                    double latitude = Double.parseDouble(split[1]);
                    double longitude = Double.parseDouble(split[2]);
                    String elevation = split[3] + " m asl";
                    // The bounds are strict, and NaN fails every comparison, so latitude 90,
                    // longitude 180 or a NaN value skips the line. This continue runs inside the
                    // try, so an out-of-range line is not retried as tab-separated.
                    if (!(latitude > -90.0d) || !(latitude < 90.0d) || !(longitude > -180.0d) || !(longitude < 180.0d)) {
                        continue;
                    }
                    // The stored lat/long text uses Java's double printing, the same form the
                    // export later splits on its comma.
                    String latLng = latitude + "," + longitude;
                    // Each point is stored in every form at once: degrees-minutes-seconds, UTM
                    // (the toUtmWithLetter form when AppSettings3.utmLetter is set) and MGRS.
                    String dms = CoordinateFormatter.toDms(latitude, longitude);
                    String utm = AppSettings3.utmLetter ? CoordinateFormatter.toUtmWithLetter(latitude, longitude) : CoordinateFormatter.toUtm(latitude, longitude);
                    String mgrs = CoordinateFormatter.toMgrs(latitude, longitude);
                    // The projected column is computed the same way as in the export: WGS 84 to
                    // the custom projection or activeCrsCode, with longitude as x, defaulting to
                    // NaN NaN.
                    double[] point = {longitude, latitude};
                    String projected = "NaN NaN";
                    double[] transformed = null;
                    try {
                        CoordinateReferenceSystem sourceCrs;
                        CoordinateReferenceSystem targetCrs;
                        if (AppSettings3.useCustomPrj) {
                            sourceCrs = cRSFactory.getCRS("EPSG:4326");
                            targetCrs = cRSFactory.createFromPrj(AppSettings3.customPrjText);
                        } else {
                            sourceCrs = cRSFactory.getCRS("EPSG:4326");
                            targetCrs = cRSFactory.getCRS(AppSettings3.activeCrsCode);
                        }
                        // A CRS lookup failure, an unreadable custom projection or a failed cast
                        // falls to the catch and keeps NaN NaN. The point is still stored.
                        Set<CoordinateOperation> operations = CoordinateOperationFactory.createCoordinateOperations((GeodeticCRS) sourceCrs, (GeodeticCRS) targetCrs);
                        if (operations.size() != 0) {
                            Iterator<CoordinateOperation> iterator = operations.iterator();
                            if (iterator.hasNext()) {
                                transformed = iterator.next().transform(point);
                            }
                        }
                    } catch (Exception ignored) {
                        // projected stays "NaN NaN"
                    }
                    if (transformed != null) {
                        try {
                            for (int i = 0; i < transformed.length; i++) {
                                if (!AppSettings3.useCustomPrj && AppSettings3.activeCrsCode.equals("EPSG:4326")) {
                                    projected = CoordinateFormatter.formatDecimalDegrees(transformed[0]) + " " + CoordinateFormatter.formatDecimalDegrees(transformed[1]);
                                } else {
                                    projected = CoordinateFormatter.formatProjected(transformed[0]) + " " + CoordinateFormatter.formatProjected(transformed[1]);
                                }
                            }
                        } catch (Exception ignored) {
                            // keeps the last formatted value
                        }
                    }
                    // Arguments go in this order: latLng, dms, utm, mgrs, elevation, projected and
                    // name, with null in the remaining slots. Every branch stores points this way.
                    databaseOpenHelper.insertCoordinateDefault(latLng, dms, utm, mgrs, elevation, null, projected, null, name, null);
                    // A stored point skips the tab attempt; that attempt is reached only through
                    // an exception above.
                    continue;
                } catch (Exception ignored) {
                    // retried as tab-separated below
                }
                try {
                    // Repeats the steps above with tab-separated fields, for lines such as P1,
                    // 45.5, -73.6 and 30 joined by tabs. A failure here drops the line.
                    String[] split = readLine.split("\t");
                    String name = split[0];
                    double latitude = Double.parseDouble(split[1]);
                    double longitude = Double.parseDouble(split[2]);
                    String elevation = split[3] + " m asl";
                    if (!(latitude > -90.0d) || !(latitude < 90.0d) || !(longitude > -180.0d) || !(longitude < 180.0d)) {
                        continue;
                    }
                    String latLng = latitude + "," + longitude;
                    String dms = CoordinateFormatter.toDms(latitude, longitude);
                    String utm;
                    if (AppSettings3.utmLetter) {
                        utm = CoordinateFormatter.toUtmWithLetter(latitude, longitude);
                    } else {
                        utm = CoordinateFormatter.toUtm(latitude, longitude);
                    }
                    String mgrs = CoordinateFormatter.toMgrs(latitude, longitude);
                    double[] point = {longitude, latitude};
                    String projected = "NaN NaN";
                    double[] transformed = null;
                    try {
                        CoordinateReferenceSystem sourceCrs;
                        CoordinateReferenceSystem targetCrs;
                        if (AppSettings3.useCustomPrj) {
                            sourceCrs = cRSFactory.getCRS("EPSG:4326");
                            targetCrs = cRSFactory.createFromPrj(AppSettings3.customPrjText);
                        } else {
                            sourceCrs = cRSFactory.getCRS("EPSG:4326");
                            targetCrs = cRSFactory.getCRS(AppSettings3.activeCrsCode);
                        }
                        Set<CoordinateOperation> operations = CoordinateOperationFactory.createCoordinateOperations((GeodeticCRS) sourceCrs, (GeodeticCRS) targetCrs);
                        if (operations.size() != 0) {
                            Iterator<CoordinateOperation> iterator = operations.iterator();
                            if (iterator.hasNext()) {
                                transformed = iterator.next().transform(point);
                            }
                        }
                    } catch (Exception ignored) {
                        // projected stays "NaN NaN"
                    }
                    if (transformed != null) {
                        try {
                            for (int i = 0; i < transformed.length; i++) {
                                if (!AppSettings3.useCustomPrj && AppSettings3.activeCrsCode.equals("EPSG:4326")) {
                                    projected = CoordinateFormatter.formatDecimalDegrees(transformed[0]) + " " + CoordinateFormatter.formatDecimalDegrees(transformed[1]);
                                } else {
                                    projected = CoordinateFormatter.formatProjected(transformed[0]) + " " + CoordinateFormatter.formatProjected(transformed[1]);
                                }
                            }
                        } catch (Exception ignored) {
                            // keeps the last formatted value
                        }
                    }
                    databaseOpenHelper.insertCoordinateDefault(latLng, dms, utm, mgrs, elevation, null, projected, null, name, null);
                } catch (Exception ignored) {
                    // line skipped
                }
            } else if (str.equalsIgnoreCase("utm")) {
                try {
                    // Expects name, zone, hemisphere, easting, northing and elevation. "P1 33 N
                    // 500000 4649776 120" gives zone 33, northern hemisphere and elevation "120 m
                    // asl".
                    String[] split = readLine.split(" ");
                    String name = split[0];
                    // The zone must be a plain integer; text such as "33N" fails parseInt and
                    // sends the line to the tab attempt.
                    int zone = Integer.parseInt(split[1]);
                    String hemisphere = split[2];
                    double[] latLon = new double[2];
                    // Only "S", in either case, selects the southern hemisphere. Any other text is
                    // treated as northern.
                    boolean south = hemisphere.equalsIgnoreCase("S");
                    // Every character other than a digit or a dot is removed before parsing, so
                    // "500000mE" reads as 500000. A minus sign is removed too.
                    double easting = Double.parseDouble(split[3].replaceAll("[^\\d.]", ""));
                    double northing = Double.parseDouble(split[4].replaceAll("[^\\d.]", ""));
                    String elevation = split[5] + " m asl";
                    // The code reads latitude from latLon[0] and longitude from latLon[1], and
                    // rounds both with roundCoordinate before the bounds check.
                    CoordinateFormatter.utmToLatLon(easting, northing, zone, south, latLon);
                    double latitude = CoordinateFormatter.roundCoordinate(latLon[0]);
                    double longitude = CoordinateFormatter.roundCoordinate(latLon[1]);
                    if (!(latitude > -90.0d) || !(latitude < 90.0d) || !(longitude > -180.0d) || !(longitude < 180.0d)) {
                        continue;
                    }
                    String latLng = latitude + "," + longitude;
                    String dms = CoordinateFormatter.toDms(latitude, longitude);
                    // From here the point is stored as in the latlong layout. Its UTM text is
                    // recomputed from the rounded position, not copied from the line.
                    String utm = AppSettings3.utmLetter ? CoordinateFormatter.toUtmWithLetter(latitude, longitude) : CoordinateFormatter.toUtm(latitude, longitude);
                    String mgrs = CoordinateFormatter.toMgrs(latitude, longitude);
                    double[] point = {longitude, latitude};
                    String projected = "NaN NaN";
                    double[] transformed = null;
                    try {
                        CoordinateReferenceSystem sourceCrs;
                        CoordinateReferenceSystem targetCrs;
                        if (AppSettings3.useCustomPrj) {
                            sourceCrs = cRSFactory.getCRS("EPSG:4326");
                            targetCrs = cRSFactory.createFromPrj(AppSettings3.customPrjText);
                        } else {
                            sourceCrs = cRSFactory.getCRS("EPSG:4326");
                            targetCrs = cRSFactory.getCRS(AppSettings3.activeCrsCode);
                        }
                        Set<CoordinateOperation> operations = CoordinateOperationFactory.createCoordinateOperations((GeodeticCRS) sourceCrs, (GeodeticCRS) targetCrs);
                        if (operations.size() != 0) {
                            Iterator<CoordinateOperation> iterator = operations.iterator();
                            if (iterator.hasNext()) {
                                transformed = iterator.next().transform(point);
                            }
                        }
                    } catch (Exception ignored) {
                        // projected stays "NaN NaN"
                    }
                    if (transformed != null) {
                        try {
                            for (int i = 0; i < transformed.length; i++) {
                                if (!AppSettings3.useCustomPrj && AppSettings3.activeCrsCode.equals("EPSG:4326")) {
                                    projected = CoordinateFormatter.formatDecimalDegrees(transformed[0]) + " " + CoordinateFormatter.formatDecimalDegrees(transformed[1]);
                                } else {
                                    projected = CoordinateFormatter.formatProjected(transformed[0]) + " " + CoordinateFormatter.formatProjected(transformed[1]);
                                }
                            }
                        } catch (Exception ignored) {
                            // keeps the last formatted value
                        }
                    }
                    databaseOpenHelper.insertCoordinateDefault(latLng, dms, utm, mgrs, elevation, null, projected, null, name, null);
                    continue;
                } catch (Exception ignored) {
                    // retried as tab-separated below
                }
                try {
                    // Tab-separated retry with the same six fields in the same order.
                    String[] split = readLine.split("\t");
                    String name = split[0];
                    int zone = Integer.parseInt(split[1]);
                    String hemisphere = split[2];
                    double[] latLon = new double[2];
                    boolean south = hemisphere.equalsIgnoreCase("S");
                    double easting = Double.parseDouble(split[3].replaceAll("[^\\d.]", ""));
                    double northing = Double.parseDouble(split[4].replaceAll("[^\\d.]", ""));
                    String elevation = split[5] + " m asl";
                    CoordinateFormatter.utmToLatLon(easting, northing, zone, south, latLon);
                    double latitude = CoordinateFormatter.roundCoordinate(latLon[0]);
                    double longitude = CoordinateFormatter.roundCoordinate(latLon[1]);
                    if (!(latitude > -90.0d) || !(latitude < 90.0d) || !(longitude > -180.0d) || !(longitude < 180.0d)) {
                        continue;
                    }
                    String latLng = latitude + "," + longitude;
                    String dms = CoordinateFormatter.toDms(latitude, longitude);
                    String utm = AppSettings3.utmLetter ? CoordinateFormatter.toUtmWithLetter(latitude, longitude) : CoordinateFormatter.toUtm(latitude, longitude);
                    String mgrs = CoordinateFormatter.toMgrs(latitude, longitude);
                    double[] point = {longitude, latitude};
                    String projected = "NaN NaN";
                    double[] transformed = null;
                    try {
                        CoordinateReferenceSystem sourceCrs;
                        CoordinateReferenceSystem targetCrs;
                        if (AppSettings3.useCustomPrj) {
                            sourceCrs = cRSFactory.getCRS("EPSG:4326");
                            targetCrs = cRSFactory.createFromPrj(AppSettings3.customPrjText);
                        } else {
                            sourceCrs = cRSFactory.getCRS("EPSG:4326");
                            targetCrs = cRSFactory.getCRS(AppSettings3.activeCrsCode);
                        }
                        Set<CoordinateOperation> operations = CoordinateOperationFactory.createCoordinateOperations((GeodeticCRS) sourceCrs, (GeodeticCRS) targetCrs);
                        if (operations.size() != 0) {
                            Iterator<CoordinateOperation> iterator = operations.iterator();
                            if (iterator.hasNext()) {
                                transformed = iterator.next().transform(point);
                            }
                        }
                    } catch (Exception ignored) {
                        // projected stays "NaN NaN"
                    }
                    if (transformed != null) {
                        try {
                            for (int i = 0; i < transformed.length; i++) {
                                if (!AppSettings3.useCustomPrj && AppSettings3.activeCrsCode.equals("EPSG:4326")) {
                                    projected = CoordinateFormatter.formatDecimalDegrees(transformed[0]) + " " + CoordinateFormatter.formatDecimalDegrees(transformed[1]);
                                } else {
                                    projected = CoordinateFormatter.formatProjected(transformed[0]) + " " + CoordinateFormatter.formatProjected(transformed[1]);
                                }
                            }
                        } catch (Exception ignored) {
                            // keeps the last formatted value
                        }
                    }
                    databaseOpenHelper.insertCoordinateDefault(latLng, dms, utm, mgrs, elevation, null, projected, null, name, null);
                } catch (Exception ignored) {
                    // line skipped
                }
            } else if (str.equalsIgnoreCase("mgrs")) {
                try {
                    // Expects name, grid zone, easting, northing and elevation. The three middle
                    // fields are joined with single spaces for mgrsToLatLon, whose result is read
                    // as latitude then longitude.
                    String[] split = readLine.split(" ");
                    String name = split[0];
                    String gridZone = split[1];
                    String easting = split[2];
                    String northing = split[3];
                    String elevation = split[4] + " m asl";
                    double[] latLon = CoordinateFormatter.mgrsToLatLon(gridZone + " " + easting + " " + northing);
                    // Unlike the UTM branch, the MGRS result is used without roundCoordinate.
                    double latitude = latLon[0];
                    double longitude = latLon[1];
                    if (!(latitude > -90.0d) || !(latitude < 90.0d) || !(longitude > -180.0d) || !(longitude < 180.0d)) {
                        continue;
                    }
                    String latLng = latitude + "," + longitude;
                    String dms = CoordinateFormatter.toDms(latitude, longitude);
                    String utm = AppSettings3.utmLetter ? CoordinateFormatter.toUtmWithLetter(latitude, longitude) : CoordinateFormatter.toUtm(latitude, longitude);
                    // The MGRS text is recomputed from the position rather than copied from the
                    // line.
                    String mgrs = CoordinateFormatter.toMgrs(latitude, longitude);
                    double[] point = {longitude, latitude};
                    String projected = "NaN NaN";
                    double[] transformed = null;
                    try {
                        CoordinateReferenceSystem sourceCrs;
                        CoordinateReferenceSystem targetCrs;
                        if (AppSettings3.useCustomPrj) {
                            sourceCrs = cRSFactory.getCRS("EPSG:4326");
                            targetCrs = cRSFactory.createFromPrj(AppSettings3.customPrjText);
                        } else {
                            sourceCrs = cRSFactory.getCRS("EPSG:4326");
                            targetCrs = cRSFactory.getCRS(AppSettings3.activeCrsCode);
                        }
                        Set<CoordinateOperation> operations = CoordinateOperationFactory.createCoordinateOperations((GeodeticCRS) sourceCrs, (GeodeticCRS) targetCrs);
                        if (operations.size() != 0) {
                            Iterator<CoordinateOperation> iterator = operations.iterator();
                            if (iterator.hasNext()) {
                                transformed = iterator.next().transform(point);
                            }
                        }
                    } catch (Exception ignored) {
                        // projected stays "NaN NaN"
                    }
                    if (transformed != null) {
                        try {
                            for (int i = 0; i < transformed.length; i++) {
                                if (!AppSettings3.useCustomPrj && AppSettings3.activeCrsCode.equals("EPSG:4326")) {
                                    projected = CoordinateFormatter.formatDecimalDegrees(transformed[0]) + " " + CoordinateFormatter.formatDecimalDegrees(transformed[1]);
                                } else {
                                    projected = CoordinateFormatter.formatProjected(transformed[0]) + " " + CoordinateFormatter.formatProjected(transformed[1]);
                                }
                            }
                        } catch (Exception ignored) {
                            // keeps the last formatted value
                        }
                    }
                    databaseOpenHelper.insertCoordinateDefault(latLng, dms, utm, mgrs, elevation, null, projected, null, name, null);
                    continue;
                } catch (Exception ignored) {
                    // retried as tab-separated below
                }
                try {
                    // Tab-separated retry with the same five fields in the same order.
                    String[] split = readLine.split("\t");
                    String name = split[0];
                    String gridZone = split[1];
                    String easting = split[2];
                    String northing = split[3];
                    String elevation = split[4] + " m asl";
                    double[] latLon = CoordinateFormatter.mgrsToLatLon(gridZone + " " + easting + " " + northing);
                    double latitude = latLon[0];
                    double longitude = latLon[1];
                    if (!(latitude > -90.0d) || !(latitude < 90.0d) || !(longitude > -180.0d) || !(longitude < 180.0d)) {
                        continue;
                    }
                    String latLng = latitude + "," + longitude;
                    String dms = CoordinateFormatter.toDms(latitude, longitude);
                    String utm = AppSettings3.utmLetter ? CoordinateFormatter.toUtmWithLetter(latitude, longitude) : CoordinateFormatter.toUtm(latitude, longitude);
                    String mgrs = CoordinateFormatter.toMgrs(latitude, longitude);
                    double[] point = {longitude, latitude};
                    String projected = "NaN NaN";
                    double[] transformed = null;
                    try {
                        CoordinateReferenceSystem sourceCrs;
                        CoordinateReferenceSystem targetCrs;
                        if (AppSettings3.useCustomPrj) {
                            sourceCrs = cRSFactory.getCRS("EPSG:4326");
                            targetCrs = cRSFactory.createFromPrj(AppSettings3.customPrjText);
                        } else {
                            sourceCrs = cRSFactory.getCRS("EPSG:4326");
                            targetCrs = cRSFactory.getCRS(AppSettings3.activeCrsCode);
                        }
                        Set<CoordinateOperation> operations = CoordinateOperationFactory.createCoordinateOperations((GeodeticCRS) sourceCrs, (GeodeticCRS) targetCrs);
                        if (operations.size() != 0) {
                            Iterator<CoordinateOperation> iterator = operations.iterator();
                            if (iterator.hasNext()) {
                                transformed = iterator.next().transform(point);
                            }
                        }
                    } catch (Exception ignored) {
                        // projected stays "NaN NaN"
                    }
                    if (transformed != null) {
                        try {
                            for (int i = 0; i < transformed.length; i++) {
                                if (!AppSettings3.useCustomPrj && AppSettings3.activeCrsCode.equals("EPSG:4326")) {
                                    projected = CoordinateFormatter.formatDecimalDegrees(transformed[0]) + " " + CoordinateFormatter.formatDecimalDegrees(transformed[1]);
                                } else {
                                    projected = CoordinateFormatter.formatProjected(transformed[0]) + " " + CoordinateFormatter.formatProjected(transformed[1]);
                                }
                            }
                        } catch (Exception ignored) {
                            // keeps the last formatted value
                        }
                    }
                    databaseOpenHelper.insertCoordinateDefault(latLng, dms, utm, mgrs, elevation, null, projected, null, name, null);
                } catch (Exception ignored) {
                    // line skipped
                }
            } else {
                // Any other layout expects name, CRS code, x, y and elevation, the same field
                // order exportPointsToFile writes. "P1 EPSG:32633 500000 4649776 120" gives code
                // EPSG:32633, x 500000 and y 4649776.
                try {
                    String[] split = readLine.split(" ");
                    String name = split[0];
                    String crsCode = split[1];
                    double x = Double.parseDouble(split[2]);
                    double y = Double.parseDouble(split[3]);
                    String elevation = split[4] + " m asl";
                    double[] source = {x, y};
                    // The line's own CRS is the source and WGS 84 the target, the reverse of the
                    // stored projection. A code that gives no operation, or that throws, leaves
                    // the line unimported.
                    CoordinateReferenceSystem inputCrs = cRSFactory.getCRS(crsCode);
                    CoordinateReferenceSystem wgs84 = cRSFactory.getCRS("EPSG:4326");
                    Set<CoordinateOperation> inputOperations = CoordinateOperationFactory.createCoordinateOperations((GeodeticCRS) inputCrs, (GeodeticCRS) wgs84);
                    Iterator<CoordinateOperation> inputIterator;
                    String converted;
                    // Only the first operation the iterator returns is applied, to (x, y) as read
                    // from the line.
                    if (inputOperations.size() != 0 && (inputIterator = inputOperations.iterator()).hasNext()) {
                        double[] result = inputIterator.next().transform(source);
                        converted = "NaN NaN";
                        for (int i = 0; i < result.length; i++) {
                            // Both outputs are rounded to six decimals by scaling. For example,
                            // 12.3456789 becomes Math.round(12345678.9) = 12345679 and then
                            // 12.345679. Each pass of the loop writes the same text.
                            converted = Math.round(result[0] * 1E06) / 1E06 + " " + Math.round(result[1] * 1E06) / 1E06;
                        }
                    } else {
                        converted = "NaN NaN";
                    }
                    // With no operation the text stays NaN NaN, and the line is passed over with
                    // continue, without the tab attempt.
                    if (converted.equals("NaN NaN")) {
                        continue;
                    }
                    if (converted.equals("Error")) {
                        continue;
                    }
                    // The rounded text is split back into numbers: the first output is read as
                    // longitude and the second as latitude, then the usual strict bounds apply.
                    String[] parts = converted.split(" ");
                    double longitude = Double.parseDouble(parts[0]);
                    double latitude = Double.parseDouble(parts[1]);
                    if (!(latitude > -90.0d) || !(latitude < 90.0d) || !(longitude > -180.0d) || !(longitude < 180.0d)) {
                        continue;
                    }
                    // From here the point is stored as in the latlong layout, including the
                    // projection to the CRS chosen in AppSettings3.
                    String latLng = latitude + "," + longitude;
                    String dms = CoordinateFormatter.toDms(latitude, longitude);
                    String utm = AppSettings3.utmLetter ? CoordinateFormatter.toUtmWithLetter(latitude, longitude) : CoordinateFormatter.toUtm(latitude, longitude);
                    String mgrs = CoordinateFormatter.toMgrs(latitude, longitude);
                    double[] point = {longitude, latitude};
                    String projected = "NaN NaN";
                    double[] transformed = null;
                    try {
                        CoordinateReferenceSystem sourceCrs;
                        CoordinateReferenceSystem targetCrs;
                        if (AppSettings3.useCustomPrj) {
                            sourceCrs = cRSFactory.getCRS("EPSG:4326");
                            targetCrs = cRSFactory.createFromPrj(AppSettings3.customPrjText);
                        } else {
                            sourceCrs = cRSFactory.getCRS("EPSG:4326");
                            targetCrs = cRSFactory.getCRS(AppSettings3.activeCrsCode);
                        }
                        Set<CoordinateOperation> operations = CoordinateOperationFactory.createCoordinateOperations((GeodeticCRS) sourceCrs, (GeodeticCRS) targetCrs);
                        if (operations.size() != 0) {
                            Iterator<CoordinateOperation> iterator = operations.iterator();
                            if (iterator.hasNext()) {
                                transformed = iterator.next().transform(point);
                            }
                        }
                    } catch (Exception ignored) {
                        // projected stays "NaN NaN"
                    }
                    if (transformed != null) {
                        try {
                            for (int i = 0; i < transformed.length; i++) {
                                if (!AppSettings3.useCustomPrj && AppSettings3.activeCrsCode.equals("EPSG:4326")) {
                                    projected = CoordinateFormatter.formatDecimalDegrees(transformed[0]) + " " + CoordinateFormatter.formatDecimalDegrees(transformed[1]);
                                } else {
                                    projected = CoordinateFormatter.formatProjected(transformed[0]) + " " + CoordinateFormatter.formatProjected(transformed[1]);
                                }
                            }
                        } catch (Exception ignored) {
                            // keeps the last formatted value
                        }
                    }
                    databaseOpenHelper.insertCoordinateDefault(latLng, dms, utm, mgrs, elevation, null, projected, null, name, null);
                    continue;
                } catch (Exception ignored) {
                    // retried as tab-separated below
                }
                try {
                    // Tab-separated retry with the same five fields and the same conversion.
                    String[] split = readLine.split("\t");
                    String name = split[0];
                    String crsCode = split[1];
                    double x = Double.parseDouble(split[2]);
                    double y = Double.parseDouble(split[3]);
                    String elevation = split[4] + " m asl";
                    double[] source = {x, y};
                    CoordinateReferenceSystem inputCrs = cRSFactory.getCRS(crsCode);
                    CoordinateReferenceSystem wgs84 = cRSFactory.getCRS("EPSG:4326");
                    Set<CoordinateOperation> inputOperations = CoordinateOperationFactory.createCoordinateOperations((GeodeticCRS) inputCrs, (GeodeticCRS) wgs84);
                    Iterator<CoordinateOperation> inputIterator;
                    String converted;
                    if (inputOperations.size() != 0 && (inputIterator = inputOperations.iterator()).hasNext()) {
                        double[] result = inputIterator.next().transform(source);
                        converted = "NaN NaN";
                        for (int i = 0; i < result.length; i++) {
                            converted = Math.round(result[0] * 1E06) / 1E06 + " " + Math.round(result[1] * 1E06) / 1E06;
                        }
                    } else {
                        converted = "NaN NaN";
                    }
                    if (converted.equals("NaN NaN")) {
                        continue;
                    }
                    if (converted.equals("Error")) {
                        continue;
                    }
                    String[] parts = converted.split(" ");
                    double longitude = Double.parseDouble(parts[0]);
                    double latitude = Double.parseDouble(parts[1]);
                    if (!(latitude > -90.0d) || !(latitude < 90.0d) || !(longitude > -180.0d) || !(longitude < 180.0d)) {
                        continue;
                    }
                    String latLng = latitude + "," + longitude;
                    String dms = CoordinateFormatter.toDms(latitude, longitude);
                    String utm = AppSettings3.utmLetter ? CoordinateFormatter.toUtmWithLetter(latitude, longitude) : CoordinateFormatter.toUtm(latitude, longitude);
                    String mgrs = CoordinateFormatter.toMgrs(latitude, longitude);
                    double[] point = {longitude, latitude};
                    String projected = "NaN NaN";
                    double[] transformed = null;
                    try {
                        CoordinateReferenceSystem sourceCrs;
                        CoordinateReferenceSystem targetCrs;
                        if (AppSettings3.useCustomPrj) {
                            sourceCrs = cRSFactory.getCRS("EPSG:4326");
                            targetCrs = cRSFactory.createFromPrj(AppSettings3.customPrjText);
                        } else {
                            sourceCrs = cRSFactory.getCRS("EPSG:4326");
                            targetCrs = cRSFactory.getCRS(AppSettings3.activeCrsCode);
                        }
                        Set<CoordinateOperation> operations = CoordinateOperationFactory.createCoordinateOperations((GeodeticCRS) sourceCrs, (GeodeticCRS) targetCrs);
                        if (operations.size() != 0) {
                            Iterator<CoordinateOperation> iterator = operations.iterator();
                            if (iterator.hasNext()) {
                                transformed = iterator.next().transform(point);
                            }
                        }
                    } catch (Exception ignored) {
                        // projected stays "NaN NaN"
                    }
                    if (transformed != null) {
                        try {
                            for (int i = 0; i < transformed.length; i++) {
                                if (!AppSettings3.useCustomPrj && AppSettings3.activeCrsCode.equals("EPSG:4326")) {
                                    projected = CoordinateFormatter.formatDecimalDegrees(transformed[0]) + " " + CoordinateFormatter.formatDecimalDegrees(transformed[1]);
                                } else {
                                    projected = CoordinateFormatter.formatProjected(transformed[0]) + " " + CoordinateFormatter.formatProjected(transformed[1]);
                                }
                            }
                        } catch (Exception ignored) {
                            // keeps the last formatted value
                        }
                    }
                    databaseOpenHelper.insertCoordinateDefault(latLng, dms, utm, mgrs, elevation, null, projected, null, name, null);
                } catch (Exception ignored) {
                    // line skipped
                }
            }
        }
    }

    /**
     * Stores the text around the cursor in editorInfo.extras under the androidx EditorInfoCompat
     * keys, creating the extras bundle when there is none. The text is copied into a
     * SpannableStringBuilder, so later edits to charSequence do not change the stored value, and
     * null is stored as null. i goes under the selection-head key and i2 under the selection-end
     * key, unchecked.
     */
    public static void setSurroundingText(EditorInfo editorInfo, CharSequence charSequence, int i, int i2) {
        if (editorInfo.extras == null) {
            editorInfo.extras = new Bundle();
        }
        SpannableStringBuilder spannable = charSequence != null ? new SpannableStringBuilder(charSequence) : null;
        editorInfo.extras.putCharSequence("androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SURROUNDING_TEXT", spannable);
        editorInfo.extras.putInt("androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SELECTION_HEAD", i);
        editorInfo.extras.putInt("androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SELECTION_END", i2);
    }

    /**
     * Maps 1 to 9, in order, onto BEGIN_ARRAY, END_ARRAY, BEGIN_OBJECT, END_OBJECT, NAME, STRING,
     * NUMBER, BOOLEAN and NULL. Every other value, including 0, 10 and negatives, gives
     * END_DOCUMENT.
     */
    public static String tokenTypeName(int i) {
        String str;
        if (i == 1) {
            str = "BEGIN_ARRAY";
        } else if (i == 2) {
            str = "END_ARRAY";
        } else if (i == 3) {
            str = "BEGIN_OBJECT";
        } else if (i == 4) {
            str = "END_OBJECT";
        } else if (i == 5) {
            str = "NAME";
        } else if (i == 6) {
            str = "STRING";
        } else if (i == 7) {
            str = "NUMBER";
        } else if (i == 8) {
            str = "BOOLEAN";
        } else if (i == 9) {
            str = "NULL";
        } else {
            str = "END_DOCUMENT";
        }
        return str;
    }

    /**
     * Closes and drops any IOException. The import uses it on its exit paths, where a failed close
     * does not change the returned result.
     */
    private static void closeQuietly(Closeable closeable) {
        try {
            closeable.close();
        } catch (IOException ignored) {
            // nothing more to release
        }
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /** Metres between the points (x1, y1) and (x2, y2), x the latitude and y the longitude. */
    public static double distance(double x1, double y1, double x2, double y2) {
        // Spherical distance through SphericalUtil. The extent helpers below call it with one
        // coordinate held fixed, to measure a single side of the box.
        return com.google.maps.android.SphericalUtil.computeDistanceBetween(new LatLng(x1, y1), new LatLng(x2, y2));
    }

    /** A node spacing in metres that puts 50 nodes along the longer side of the extent. */
    public static String defaultGridSpacing(double x1, double y1, double x2, double y2) {
        // The first call changes only x, the north-south side; the second changes only y, the
        // east-west side measured along x1. Fifty nodes span 49 gaps, so a longer side of 980 m
        // gives "20.00". Locale.US keeps a dot as the decimal mark.
        double longer = Math.max(distance(x1, y1, x2, y1), distance(x1, y1, x1, y2));
        return String.format(java.util.Locale.US, "%.2f", longer / 49.0);
    }

    /** The title of the node spacing and the size of the extent, with its UTM zone when it has one. */
    public static String[] describeExtent(double x1, double y1, double x2, double y2, int zone, String hemisphere) {
        // Width is the y distance and height the x distance, each rounded to whole metres by %.0f.
        // Sides of 1200.4 m and 800.6 m give "Extent: 1200 m x 801 m".
        String size = String.format(java.util.Locale.US, "Extent: %.0f m x %.0f m", distance(x1, y1, x1, y2), distance(x1, y1, x2, y1));
        // A null hemisphere leaves out the zone, whatever zone holds. Zone 33 with hemisphere "N"
        // appends ", UTM 33N".
        return new String[]{"Node spacing (m)", hemisphere == null ? size : size + ", UTM " + zone + hemisphere};
    }

    /** The title of the node spacing and the size of the extent, with the current number of nodes. */
    public static String[] formatBounds(double x1, double y1, double x2, double y2, int columns, int rows) {
        // Reuses the size text from describeExtent, where the null hemisphere drops the zone, and
        // appends the node counts. 50 columns and 40 rows add ", 50 x 40 nodes".
        return new String[]{"Node spacing (m)", describeExtent(x1, y1, x2, y2, 0, null)[1] + ", " + columns + " x " + rows + " nodes"};
    }
}
