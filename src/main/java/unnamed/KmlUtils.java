package unnamed;
import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.LinearRing;
import org.locationtech.jts.geom.Polygon;
import org.locationtech.jts.io.WKTReader;

import java.util.Objects;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.hardware.camera2.CaptureRequest;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.Trace;
import android.util.Log;
import android.util.TypedValue;

import com.google.android.gms.maps.model.LatLng;

import info.evdeza.utmgeomap.R;

import java.io.OutputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collections;
import com.google.maps.android.PolyUtil;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public abstract class KmlUtils {


    // Puts a string into the bundle, but only if enabled and not null
    public static void putStringIfEnabled(Bundle bundle, String key, String value, boolean z) {
        // When either check fails nothing is written, so a value already stored under the key
        // stays as it was rather than being cleared or replaced by null.
        if (z && value != null) {
            bundle.putString(key, value);
        }
    }



    // Method to put an integer value into the bundle if enabled
    public static void putIntIfEnabled(Bundle bundle, String key, int value, boolean isEnabled) {
        // A disabled call is a no-op, so the bundle keeps whatever int was mapped to the key
        // before, or stays without the key entirely.
        if (isEnabled) {
            bundle.putInt(key, value);
        }
    }


    // Method to put a boolean value into the bundle if enabled
    public static void putBooleanIfEnabled(Bundle bundle, String key, boolean booleanValue, boolean isEnabled) {
        // Same contract as putIntIfEnabled: booleanValue is stored only when isEnabled is true;
        // otherwise the key's current mapping is left untouched.
        if (isEnabled) {
            bundle.putBoolean(key, booleanValue);
        }
    }

    // Putting a string to the data bundle, but only add if not null.
    public static void putStringIfNotNull(String key, Bundle bundle, String value) {
        // Unlike putStringIfEnabled there is no flag, and the key comes first in the parameter
        // list rather than the bundle; a null value leaves the key's existing mapping in place.
        if (value != null) {
            bundle.putString(key, value);
        }
    }





    // Reading Null able Parcelable
    public static Object readNullableParcelable(Parcel parcel, Parcelable.Creator creator) {
        // The parcel must hold an int marker ahead of the object: zero for null, any non-zero int
        // when an object follows. The marker is consumed in both cases, so the read position
        // always moves past it even when null is returned.
        if (parcel.readInt() != 0) {
            // createFromParcel reads the fields that follow the marker; the creator has to match
            // the type that was written, or every later read from this parcel is misaligned.
            return creator.createFromParcel(parcel);
        } else {
            return null;
        }
    }


    // To resolve a specific attribute from a theme.
    public static TypedValue resolveThemeAttribute(Resources.Theme theme, int attribute) {
        // A fresh TypedValue is created on each call, so a returned value is never overwritten by
        // a later lookup through this method.
        TypedValue outValue = new TypedValue(); // typedValue
        // Passing true makes the theme follow references, so an attribute that points at another
        // resource yields its final value; an attribute the theme does not define gives null
        // rather than an empty TypedValue.
        return theme.resolveAttribute(attribute, outValue, true)
                ? outValue // If -> return the resolved TypedValue
                : null;  // If not -> return null
    }

    // resolve a boolean attribute from a theme, with a default value.
    public static boolean resolveBooleanAttribute(Resources.Theme theme, int attribute, boolean defaultValue) {
        boolean result;
        // A missing attribute and a value of the wrong type both end at defaultValue; only a
        // resolved value whose type code is 18 is turned into a boolean.
        TypedValue typedValue = resolveThemeAttribute(theme, attribute);
        if (typedValue != null) {
            int type = typedValue.type;
            // For that type code the data field carries the value: zero gives false and any
            // non-zero value, such as 1 or -1, gives true.
            if (type == 18) {
                result = false;
                if (typedValue.data != 0) {
                    result = true;
                }
                return result;
            }
        }
        // Reached both when resolution failed and when the resolved type code was not 18, for
        // example when the reference led to a string.
        return defaultValue;  // Return the default value if not found
    }

    // resolve an integer attribute from a context theme, with a default value.
    public static int resolveIntAttribute(Context context, int attribute, int defaultValue) {
        // Resolution uses the context's current theme, so the same attribute can give different
        // results in activities that use different themes.
        TypedValue typedValue = resolveThemeAttribute(context.getTheme(), attribute);
        if (typedValue != null) {
            int type = typedValue.type;
            if (type == 16) {  // Check if the resolved value is an integer
                // The raw data int is returned as is; no unit or density conversion is applied,
                // unlike the dimension path in getMinTouchTargetSize.
                return typedValue.data;
            }
        }
        // Covers both a missing attribute and one whose type code is not 16.
        return defaultValue;
    }

    //  get the minimum touch target size from the theme or a default resource.
    public static int getMinTouchTargetSize(Context context) {
        // NaN marks that the theme gave no usable value, so a single check at the end chooses
        // between the theme value and the fallback dimen resource.
        float minTouchTargetSize;

        Resources.Theme theme = context.getTheme();

        // References are followed by resolveThemeAttribute, so the attribute may point at a dimen
        // resource and still be read as its final value.
        TypedValue typedValue = resolveThemeAttribute(theme, R.attr.minTouchTargetSize);
        if (typedValue != null) {
            int i = typedValue.type;
            // Only type code 5 is read through getDimension; any other type code falls through to
            // NaN and then to the resource fallback.
            if (i == 5) {
                // Typed value to a floating-point dimension (in pixels)
                Resources resources = theme.getResources();
                // getDimension converts the stored unit into pixels with the theme's display
                // metrics; for instance 48dp on a screen of density 2.0 becomes 96.0.
                minTouchTargetSize = typedValue.getDimension(resources.getDisplayMetrics());
            } else {
                // If the value is not a dimension set as NaN
                minTouchTargetSize = Float.NaN;
            }
        } else {
            // If the attribute isn't found default value as NaN
            minTouchTargetSize = Float.NaN;
        }

        // Float.isNaN is needed because NaN never compares equal to anything, itself included, so
        // an equality test could not detect the marker. Both branches cast to int, which
        // truncates, so 47.9 pixels becomes 47.
        if (Float.isNaN(minTouchTargetSize)) {
            Resources resources = context.getResources();
            // The fallback dimension is read from the context's Resources and is also returned in
            // pixels, so both paths give the same unit.
            int resId = R.dimen.mtrl_min_touch_target_size;

            // Return the minimum touch target size from the resources
            return (int) resources.getDimension(resId);
        } else {
            // Return the resolved touch target size
            return (int) minTouchTargetSize;
        }
    }

    // require a theme attribute and throw an exception if it is missing
    public static TypedValue requireThemeAttribute(int attr, Context context, String str) {
        // Theme from the context
        Resources.Theme theme = context.getTheme();

        // Only an attribute the theme lacks makes this throw; a value of any type, resolved
        // through references, is returned to the caller unchanged.
        TypedValue value = resolveThemeAttribute(theme, attr);
        if (value == null) {
            // getResourceName gives the package-qualified name of the attribute, so the message
            // names it in readable form instead of as a raw id; str is placed first in the message
            // as the component that needs it.
            String fullResourceName = context.getResources().getResourceName(attr);

            //  throw an IllegalArgumentException
            throw new IllegalArgumentException(
                    String.format(
                            "%1$s requires a value for the %2$s attribute to be set in your app theme. You can either set the attribute in your theme or update your theme to inherit from Theme.MaterialComponents (or a descendant).",
                            str,
                            fullResourceName
                    )
            );
        }
        // Never null at this point, because the null case threw above; callers can read the fields
        // without their own check.
        return value;
    }


    /**
     * Saves the placemarks of a KML file as data of the active project: points to the points table,
     * lines and polygons to route_3d_feature. True when anything was saved. Runs on the UI thread,
     * as the layer is put on the map to read its folders and taken off again. The layer goes into the
     * screen's managers, which keep the map's tap listeners; without them (null) it makes its own,
     * and those take the listeners over.
     */
    public static boolean importKmlData(Context context, com.google.android.gms.maps.GoogleMap map, com.google.maps.android.collections.MarkerManager markers,
            com.google.maps.android.collections.PolygonManager polygons, com.google.maps.android.collections.PolylineManager polylines,
            com.google.maps.android.collections.GroundOverlayManager groundOverlays, Uri uri) {
        try (java.io.InputStream stream = context.getContentResolver().openInputStream(uri)) {
            com.google.maps.android.data.kml.KmlLayer layer = new com.google.maps.android.data.kml.KmlLayer(map, stream, context, markers, polygons, polylines, groundOverlays, null);
            layer.addLayerToMap();
            // Top-level placemarks are listed first, before any placemark held inside a folder.
            ArrayList<com.google.maps.android.data.kml.KmlPlacemark> placemarks = new ArrayList<>();
            for (com.google.maps.android.data.kml.KmlPlacemark placemark : layer.getPlacemarks()) {
                placemarks.add(placemark);
            }
            // Folders are walked breadth first through a FIFO queue: all top-level folders, then
            // their children, and so on, so nesting of any depth is reached without recursion.
            java.util.ArrayDeque<com.google.maps.android.data.kml.KmlContainer> containers = new java.util.ArrayDeque<>();
            for (com.google.maps.android.data.kml.KmlContainer container : layer.getContainers()) {
                containers.add(container);
            }
            while (!containers.isEmpty()) {
                // poll takes from the head, so a folder's own placemarks are gathered before those
                // of its subfolders; with top folders A and B and C inside A, the order is A, B,
                // C.
                com.google.maps.android.data.kml.KmlContainer container = containers.poll();
                for (com.google.maps.android.data.kml.KmlPlacemark placemark : container.getPlacemarks()) {
                    placemarks.add(placemark);
                }
                for (com.google.maps.android.data.kml.KmlContainer child : container.getContainers()) {
                    containers.add(child);
                }
            }
            // The layer comes off the map once every placemark has been collected; the loop below
            // only reads geometry and properties from the collected objects.
            layer.removeLayerFromMap();
            int saved = 0;
            for (com.google.maps.android.data.kml.KmlPlacemark placemark : placemarks) {
                // A placemark without a name is saved with the empty string, whereas a missing
                // description is passed on as null.
                String name = placemark.getProperty("name") != null ? placemark.getProperty("name") : "";
                // saveKmlGeometry returns a row count rather than a flag, so a multi-geometry with
                // three supported parts adds 3 here.
                saved += saveKmlGeometry(context, placemark.getGeometry(), name, placemark.getProperty("description"));
            }
            // True when at least one row was written; a file that parsed but holds only
            // unsupported geometry kinds gives false.
            return saved > 0;
        } catch (Exception e) {
            // Any failure returns false, including one raised after some rows were saved; rows
            // inserted before the failure stay in the database.
            return false;
        }
    }

    /** Saves one KML geometry (each part of a multi-geometry); returns how many rows were saved. */
    public static int saveKmlGeometry(Context context, com.google.maps.android.data.Geometry kmlGeometry, String name, String description) {
        // Multi-geometries are unpacked recursively and each part is saved with the same name and
        // description, so nested multi-geometries end up as separate rows.
        if (kmlGeometry instanceof com.google.maps.android.data.kml.KmlMultiGeometry) {
            int saved = 0;
            for (Object part : ((com.google.maps.android.data.kml.KmlMultiGeometry) kmlGeometry).getGeometryObject()) {
                // Each part is cast to the common Geometry interface; a part of an unsupported
                // kind adds 0 through the final branch and does not stop its siblings.
                saved += saveKmlGeometry(context, (com.google.maps.android.data.Geometry) part, name, description);
            }
            return saved;
        }
        // Points go to the points table through the helper built with byte 1; lines and polygons
        // further down use the helper built with byte 0.
        if (kmlGeometry instanceof com.google.maps.android.data.kml.KmlPoint) {
            LatLng point = ((com.google.maps.android.data.kml.KmlPoint) kmlGeometry).getGeometryObject();
            double lat = point.latitude;
            double lng = point.longitude;
            // The UTM text form follows the AppSettings3.utmLetter flag as it is at import time,
            // so changing the setting later does not rewrite rows already stored.
            String utm = AppSettings3.utmLetter ? CoordinateFormatter.toUtmWithLetter(lat, lng) : CoordinateFormatter.toUtm(lat, lng);
            // The position is stored as "lat,lng" text, for example "12.5,77.3", which the point
            // exporters split on the comma and write back with longitude first; the insert's
            // boolean becomes a count of 1 or 0.
            return new SurveyDatabaseHelper(context, (byte) 1).insertCoordinateDefault(lat + "," + lng, CoordinateFormatter.toDms(lat, lng), utm,
                    CoordinateFormatter.toMgrs(lat, lng), null, null, CoordinateFormatter.convertToCrs(lat, lng), null, name, null) ? 1 : 0;
        }
        // A factory with default settings builds the line and polygon shapes whose WKT is stored
        // below.
        org.locationtech.jts.geom.GeometryFactory factory = new org.locationtech.jts.geom.GeometryFactory();
        Geometry geometry;
        String result;
        if (kmlGeometry instanceof com.google.maps.android.data.kml.KmlLineString) {
            List<LatLng> points = ((com.google.maps.android.data.kml.KmlLineString) kmlGeometry).getGeometryObject();
            // The line keeps the KML vertex order and is not closed, since the ring flag is false.
            geometry = factory.createLineString(toCoordinates(points, false));
            // SphericalUtil.computeLength sums great-circle distances in metres along the path;
            // the formatted text is stored next to the WKT.
            result = context.getString(R.string.length) + ": " + CoordinateFormatter.formatLength(com.google.maps.android.SphericalUtil.computeLength(points));
        } else if (kmlGeometry instanceof com.google.maps.android.data.kml.KmlPolygon) {
            com.google.maps.android.data.kml.KmlPolygon polygon = (com.google.maps.android.data.kml.KmlPolygon) kmlGeometry;
            // One slot per inner boundary; with no inner boundaries the polygon gets only its
            // shell.
            LinearRing[] holes = new LinearRing[polygon.getInnerBoundaryCoordinates().size()];
            // The area starts as the outer ring's spherical area in square metres and each hole's
            // area is then subtracted, so a 1000 m² shell with holes of 100 m² and 50 m² is stored
            // as 850 m².
            double area = com.google.maps.android.SphericalUtil.computeArea(polygon.getOuterBoundaryCoordinates());
            for (int h = 0; h < holes.length; h++) {
                // Each hole is closed by toCoordinates when its last point differs from its first,
                // because JTS rejects a LinearRing that is not closed.
                holes[h] = factory.createLinearRing(toCoordinates(polygon.getInnerBoundaryCoordinates().get(h), true));
                area -= com.google.maps.android.SphericalUtil.computeArea(polygon.getInnerBoundaryCoordinates().get(h));
            }
            // The shell is closed the same way; a ring left with fewer than four points after
            // closing makes JTS throw, and the exception reaches importKmlData's catch.
            geometry = factory.createPolygon(factory.createLinearRing(toCoordinates(polygon.getOuterBoundaryCoordinates(), true)), holes);
            // The text holds the area and the perimeter of the outer ring only; hole perimeters
            // are not included in the length.
            result = context.getString(R.string.area) + ": " + CoordinateFormatter.formatArea(area) + ", " + context.getString(R.string.length) + ": "
                    + CoordinateFormatter.formatLength(com.google.maps.android.SphericalUtil.computeLength(polygon.getOuterBoundaryCoordinates()));
        } else {
            // Any other geometry kind is skipped with a count of 0 and nothing is written.
            return 0;
        }
        // The stored type tag comes from the JTS object built above, matching the POLYGON and
        // LINESTRING values that the feature exporters compare against.
        String type = geometry instanceof Polygon ? "POLYGON" : "LINESTRING";
        // toText writes WKT with x as latitude and y as longitude, the layout the exporters undo
        // when they write longitude first; the insert's boolean again becomes 1 or 0.
        return new SurveyDatabaseHelper(context, (byte) 0).insertRoute3dDrawn(type, geometry.toText(), result, description, name) ? 1 : 0;
    }

    /** Positions as coordinates (x the latitude, y the longitude); a ring is closed if it is not. */
    public static Coordinate[] toCoordinates(List<LatLng> points, boolean ring) {
        // Each LatLng becomes a Coordinate with only x and y set, so z stays NaN, which the
        // exporters later turn into altitude 0.0 or a two-value coordinate.
        ArrayList<Coordinate> coordinates = new ArrayList<>();
        for (LatLng point : points) {
            coordinates.add(new Coordinate(point.latitude, point.longitude));
        }
        // The closing check compares only x and y and is skipped for an empty list; [A, B, C]
        // becomes [A, B, C, A], while [A, B, C, A] is returned as it came.
        if (ring && !coordinates.isEmpty() && !coordinates.get(0).equals2D(coordinates.get(coordinates.size() - 1))) {
            // The copy constructor gives the closing point its own object instead of sharing the
            // first coordinate.
            coordinates.add(new Coordinate(coordinates.get(0)));
        }
        // Returns a new array each call; an empty input list gives an empty array.
        return coordinates.toArray(new Coordinate[0]);
    }

    // Writes points, polygons and lines with their styles as one KML document
    public static boolean exportAllToKml(Uri uri, BaseActivity baseActivity, String str) {
        // Both flags are set during the style pass and decide whether the polygon and line folders
        // are written at all.
        int hasLine;
        int hasPolygon;
        // A null altitude mode throws NullPointerException here, before any stream is opened, so
        // the target is left untouched.
        str.getClass();
        // Two helpers are built, byte 1 for the points table and byte 0 for the feature table, the
        // same pairing saveKmlGeometry uses when importing.
        SurveyDatabaseHelper surveyDatabaseHelper = new SurveyDatabaseHelper(baseActivity, (byte) 1);
        SurveyDatabaseHelper surveyDatabaseHelper2 = new SurveyDatabaseHelper(baseActivity, (byte) 0);
        // One reader serves every feature row of both folders.
        WKTReader wktReader = new WKTReader();
        OutputStream openOutputStream = null;
        // Each cursor is added right after its query so the finally block closes all of them on
        // success and on failure alike.
        ArrayList<Cursor> cursors = new ArrayList<>();
        try {
            ContentResolver contentResolver = baseActivity.getContentResolver();
            // The stream stays open for the whole document and is closed only after the serializer
            // has been flushed.
            openOutputStream = contentResolver.openOutputStream(uri);
            XmlPullParserFactory newInstance = XmlPullParserFactory.newInstance();
            XmlSerializer newSerializer = newInstance.newSerializer();
            newSerializer.getClass();
            // Setting the output with an encoding makes the serializer write bytes to the stream;
            // it has to come before startDocument.
            newSerializer.setOutput(openOutputStream, "UTF-8");
            newSerializer.startDocument(null, null);
            // The indent feature is requested after startDocument; a serializer that refuses the
            // feature throws, which ends the export with false.
            newSerializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);
            // Binding the empty prefix to the KML namespace makes the root come out as an
            // unprefixed kml element in that namespace; later tags passed a null namespace are
            // written without a prefix.
            newSerializer.setPrefix("", "http://www.opengis.net/kml/2.2");
            newSerializer.startTag("http://www.opengis.net/kml/2.2", "kml");
            newSerializer.startTag(null, "Document");
            newSerializer.startTag(null, "name");
            newSerializer.text("UTM Geo Map");
            newSerializer.endTag(null, "name");
            newSerializer.startTag(null, "open");
            newSerializer.text("1");
            newSerializer.endTag(null, "open");
            newSerializer.startTag(null, "description");
            newSerializer.text("Exported data from UTM Geo Map APP");
            newSerializer.endTag(null, "description");
            // This first pass over the features writes only Style elements, so every style is
            // defined in the Document before any folder that refers to it.
            Cursor query = surveyDatabaseHelper2.queryRoute3dFeatures();
            cursors.add(query);
            // With no feature rows the else branch clears both flags and only the points folder
            // follows.
            if (query.getCount() != 0) {
                hasLine = 0;
                hasPolygon = 0;
                // Columns read in this pass: 0 id, 1 type tag, 5 fill colour, 8 width, 10 line
                // colour.
                while (query.moveToNext()) {
                    String string = query.getString(0);
                    String string2 = query.getString(1);
                    // Fill colour; parts that fail to parse keep their defaults
                    int alpha = 128;
                    int blue = 255;
                    int green = 0;
                    int red = 0;
                    try {
                        // Column 5 holds four comma-separated integers read as alpha, blue, green,
                        // red; a null value, a short list or a non-number stops the remaining
                        // parses, and parts parsed before the failure keep their new values.
                        String string3 = query.getString(5);
                        string3.getClass();
                        String[] strings = (String[]) splitByPattern(string3, Pattern.compile(",")).toArray(new String[0]);
                        alpha = Integer.parseInt(strings[0]);
                        blue = Integer.parseInt(strings[1]);
                        green = Integer.parseInt(strings[2]);
                        red = Integer.parseInt(strings[3]);
                    } catch (Exception unused) {
                    }
                    // Color.argb packs the parts as 0xAARRGGBB; with the defaults alpha 128, red
                    // 0, green 0 and blue 255 the hex text is "800000ff".
                    String string4 = Integer.toHexString(Color.argb(alpha, red, green, blue));
                    // toHexString drops leading zeros, so a packed value of zero would come out as
                    // the single digit 0; it is widened to eight zeros.
                    if (Objects.equals(string4, "0")) {
                        string4 = "00000000";
                    }
                    // Width is written as the stored text; a null width becomes "2", while an
                    // empty string is written unchanged.
                    String string5 = query.getString(8);
                    if (string5 == null) {
                        string5 = "2";
                    }
                    // Line colour; unparsed parts fall back to the fill colour
                    int lineAlpha = alpha;
                    int lineBlue = blue;
                    int lineGreen = green;
                    int lineRed = red;
                    try {
                        // Column 10 uses the same four-part layout as column 5.
                        String string6 = query.getString(10);
                        string6.getClass();
                        String[] strings = (String[]) splitByPattern(string6, Pattern.compile(",")).toArray(new String[0]);
                        lineAlpha = Integer.parseInt(strings[0]);
                        lineBlue = Integer.parseInt(strings[1]);
                        lineGreen = Integer.parseInt(strings[2]);
                        lineRed = Integer.parseInt(strings[3]);
                    } catch (Exception unused) {
                    }
                    // Packed the same way as the fill colour, e.g. parts 255, 0, 0, 255 read as
                    // alpha, blue, green, red give Color.argb(255, 255, 0, 0) and the text
                    // "ffff0000".
                    String string7 = Integer.toHexString(Color.argb(lineAlpha, lineRed, lineGreen, lineBlue));
                    if (Objects.equals(string7, "0")) {
                        string7 = "00000000";
                    }
                    // A polygon's Style gets a LineStyle from the column 10 colour and a PolyStyle
                    // from the column 5 colour, under the row id that its placemark's styleUrl
                    // names later.
                    if (Objects.equals(string2, "POLYGON")) {
                        newSerializer.startTag(null, "Style");
                        newSerializer.attribute(null, "id", string);
                        newSerializer.startTag(null, "LineStyle");
                        newSerializer.startTag(null, "width");
                        newSerializer.text(string5);
                        newSerializer.endTag(null, "width");
                        newSerializer.startTag(null, "color");
                        newSerializer.text(string7);
                        newSerializer.endTag(null, "color");
                        newSerializer.endTag(null, "LineStyle");
                        newSerializer.startTag(null, "PolyStyle");
                        newSerializer.startTag(null, "color");
                        newSerializer.text(string4);
                        newSerializer.endTag(null, "color");
                        newSerializer.endTag(null, "PolyStyle");
                        newSerializer.endTag(null, "Style");
                        // A single polygon row is enough to make the polygon folder appear.
                        hasPolygon = 1;
                    }
                    // A line's Style takes its LineStyle colour from string4, the column 5 colour.
                    if (Objects.equals(string2, "LINESTRING")) {
                        newSerializer.startTag(null, "Style");
                        newSerializer.attribute(null, "id", string);
                        newSerializer.startTag(null, "LineStyle");
                        newSerializer.startTag(null, "width");
                        newSerializer.text(string5);
                        newSerializer.endTag(null, "width");
                        newSerializer.startTag(null, "color");
                        newSerializer.text(string4);
                        newSerializer.endTag(null, "color");
                        newSerializer.endTag(null, "LineStyle");
                        newSerializer.endTag(null, "Style");
                        // Rows typed neither POLYGON nor LINESTRING get no style and set no flag.
                        hasLine = 1;
                    }
                }
            } else {
                hasLine = 0;
                hasPolygon = 0;
            }
            // The points folder is always written, even when the points table is empty, in which
            // case it holds no placemarks.
            newSerializer.startTag(null, "Folder");
            newSerializer.startTag(null, "name");
            newSerializer.text("Points");
            newSerializer.endTag(null, "name");
            newSerializer.startTag(null, "visibility");
            newSerializer.text("1");
            newSerializer.endTag(null, "visibility");
            newSerializer.startTag(null, "description");
            newSerializer.text("Point features");
            newSerializer.endTag(null, "description");
            // Points come from queryCoordinates; the position sits in column 1 as "lat,lng", the
            // altitude text in column 7 and the name in column 12.
            Cursor query2 = surveyDatabaseHelper.queryCoordinates();
            cursors.add(query2);
            if (query2.getCount() != 0) {
                // Rows are written in the order the cursor returns them.
                while (query2.moveToNext()) {
                    String string20 = query2.getString(0);
                    String string21 = query2.getString(5);
                    // A null or empty description becomes fixed text, so every point placemark has
                    // a non-empty description element.
                    if (string21 == null || string21.isEmpty()) {
                        string21 = "no description";
                    }
                    // The altitude text is read outside the try but only interpreted inside it.
                    String string22 = query2.getString(7);
                    // A point that cannot be written is skipped
                    try {
                        String string23 = query2.getString(1);
                        string23.getClass();
                        // The position is split on commas with trailing empty parts dropped, so
                        // "12.5,77.3," still gives two parts; fewer than two parts throws and the
                        // point is skipped.
                        String[] portion = (String[]) dropTrailingEmpty(splitByPattern(string23, Pattern.compile(","))).toArray(new String[0]);
                        String str2 = portion[0];
                        String str3 = portion[1];
                        // Altitude becomes "0" for null, empty or the literal text "null";
                        // otherwise only the first space-separated token is kept, so "123.4 m"
                        // becomes "123.4".
                        if (string22 == null || Objects.equals(string22, "") || Objects.equals(string22, "null")) {
                            string22 = "0";
                        } else {
                            // An altitude made only of spaces splits into empty parts,
                            // dropTrailingEmpty returns an empty list, reading [0] throws, and the
                            // point is skipped.
                            string22 = ((String[]) dropTrailingEmpty(splitByPattern(string22, Pattern.compile(" "))).toArray(new String[0]))[0];
                        }
                        String string24 = query2.getString(12);
                        if (string24 == null || string24.isEmpty()) {
                            // Unnamed points are labelled with their id, so id 7 gives "ID:7".
                            string24 = "ID:" + string20;
                        }
                        newSerializer.startTag(null, "Placemark");
                        newSerializer.startTag(null, "name");
                        newSerializer.text(string24);
                        newSerializer.endTag(null, "name");
                        newSerializer.startTag(null, "visibility");
                        newSerializer.text("1");
                        newSerializer.endTag(null, "visibility");
                        newSerializer.startTag(null, "description");
                        newSerializer.text(string21);
                        newSerializer.endTag(null, "description");
                        newSerializer.startTag(null, "Point");
                        newSerializer.startTag(null, "coordinates");
                        // The stored parts are swapped so longitude comes first: "12.5,77.3" with
                        // altitude "40" is written as "77.3,12.5,40".
                        newSerializer.text(str3 + "," + str2 + "," + string22);
                        newSerializer.endTag(null, "coordinates");
                        newSerializer.endTag(null, "Point");
                        newSerializer.endTag(null, "Placemark");
                    } catch (Exception unused3) {
                    }
                }
            }
            // Closes the points folder whether or not any placemark was written into it.
            newSerializer.endTag(null, "Folder");
            // The polygon folder needs a fresh query because the style pass already moved its
            // cursor past the last row.
            if (hasPolygon != 0) {
                newSerializer.startTag(null, "Folder");
                newSerializer.startTag(null, "name");
                newSerializer.text("Polygon");
                newSerializer.endTag(null, "name");
                newSerializer.startTag(null, "visibility");
                newSerializer.text("1");
                newSerializer.endTag(null, "visibility");
                newSerializer.startTag(null, "description");
                newSerializer.text("Polygon features");
                newSerializer.endTag(null, "description");
                // Re-queries the feature table in the same order, so each placemark lines up with
                // the style written earlier under its id.
                Cursor query3 = surveyDatabaseHelper2.queryRoute3dFeatures();
                cursors.add(query3);
                if (query3.getCount() != 0) {
                    // Unlike the point loop there is no per-row catch here: unreadable WKT, or a
                    // POLYGON tag on another geometry type, ends the whole export with false.
                    while (query3.moveToNext()) {
                        // Columns used for placemarks: 0 id, 1 type, 2 WKT, 3 measured value text,
                        // 4 description, 7 name.
                        String string8 = query3.getString(0);
                        String string9 = query3.getString(1);
                        String string10 = query3.getString(3);
                        String string11 = query3.getString(4);
                        if (string11 == null || string11.isEmpty()) {
                            string11 = "no description";
                        }
                        String string12 = query3.getString(7);
                        if (string12 == null || string12.isEmpty()) {
                            string12 = "ID:" + string8;
                        }
                        String string13 = query3.getString(2);
                        string13.getClass();
                        // Every row's WKT is parsed before the type check, including line rows
                        // this folder then ignores, so a bad line geometry also fails the export
                        // here.
                        Geometry geometry = wktReader.read(string13);
                        if (Objects.equals(string9, "POLYGON")) {
                            Polygon polygonGeometry = (Polygon) geometry;
                            int interiorRingCount = polygonGeometry.getNumInteriorRing();
                            newSerializer.startTag(null, "Placemark");
                            newSerializer.startTag(null, "name");
                            newSerializer.text(string12);
                            newSerializer.endTag(null, "name");
                            newSerializer.startTag(null, "visibility");
                            newSerializer.text("1");
                            newSerializer.endTag(null, "visibility");
                            newSerializer.startTag(null, "description");
                            // Column 3 is written verbatim after the "Area: " label and the
                            // description follows after a comma.
                            newSerializer.text("Area: " + string10 + ", " + string11);
                            newSerializer.endTag(null, "description");
                            newSerializer.startTag(null, "styleUrl");
                            // "#" plus the row id points at the Style written under that id in the
                            // first pass.
                            newSerializer.text("#" + string8);
                            newSerializer.endTag(null, "styleUrl");
                            newSerializer.startTag(null, "Polygon");
                            newSerializer.startTag(null, "extrude");
                            newSerializer.text("1");
                            newSerializer.endTag(null, "extrude");
                            newSerializer.startTag(null, "altitudeMode");
                            // The caller's altitude mode text is written for every polygon exactly
                            // as given.
                            newSerializer.text(str);
                            newSerializer.endTag(null, "altitudeMode");
                            newSerializer.startTag(null, "outerBoundaryIs");
                            newSerializer.startTag(null, "LinearRing");
                            newSerializer.startTag(null, "coordinates");
                            // With holes, only the exterior ring is written as the outer boundary;
                            // without holes, getCoordinates of the whole polygon is just the
                            // shell, so both branches give the outer ring.
                            if (interiorRingCount > 0) {
                                for (Coordinate geoPoint : polygonGeometry.getExteriorRing().getCoordinates()) {
                                    // Stored x is latitude and y longitude, so the output swaps
                                    // them, and a missing z is written as 0.0: x 12.5, y 77.3
                                    // gives "77.3,12.5,0.0".
                                    double latitude = geoPoint.x;
                                    double longitude = geoPoint.y;
                                    double altitude = geoPoint.z;
                                    if (Double.isNaN(altitude)) {
                                        altitude = 0.0;
                                    }
                                    newSerializer.text(longitude + "," + latitude + "," + altitude + " \n");
                                }
                            } else {
                                for (Coordinate geoPoint2 : polygonGeometry.getCoordinates()) {
                                    double latitude2 = geoPoint2.x;
                                    double longitude2 = geoPoint2.y;
                                    double altitude2 = geoPoint2.z;
                                    if (Double.isNaN(altitude2)) {
                                        altitude2 = 0.0;
                                    }
                                    newSerializer.text(longitude2 + "," + latitude2 + "," + altitude2 + " \n");
                                }
                            }
                            newSerializer.endTag(null, "coordinates");
                            newSerializer.endTag(null, "LinearRing");
                            newSerializer.endTag(null, "outerBoundaryIs");
                            if (interiorRingCount > 0) {
                                // Each hole becomes its own innerBoundaryIs element after the
                                // outer boundary, in the order JTS keeps the interior rings.
                                for (int i = 0; i < interiorRingCount; i++) {
                                    newSerializer.startTag(null, "innerBoundaryIs");
                                    newSerializer.startTag(null, "LinearRing");
                                    newSerializer.startTag(null, "coordinates");
                                    // Interior ring i is read by index, from 0 to
                                    // interiorRingCount - 1.
                                    LinearRing contourGrid = polygonGeometry.getInteriorRingN(i);
                                    contourGrid.getClass();
                                    for (Coordinate geoPoint3 : contourGrid.getCoordinates()) {
                                        double latitude3 = geoPoint3.x;
                                        double longitude3 = geoPoint3.y;
                                        double altitude3 = geoPoint3.z;
                                        if (Double.isNaN(altitude3)) {
                                            altitude3 = 0.0;
                                        }
                                        newSerializer.text(longitude3 + "," + latitude3 + "," + altitude3 + " \n");
                                    }
                                    newSerializer.endTag(null, "coordinates");
                                    newSerializer.endTag(null, "LinearRing");
                                    newSerializer.endTag(null, "innerBoundaryIs");
                                }
                            }
                            newSerializer.endTag(null, "Polygon");
                            newSerializer.endTag(null, "Placemark");
                        }
                    }
                }
                newSerializer.endTag(null, "Folder");
            }
            // The line folder runs yet another feature query, for the same reason as the polygon
            // folder.
            if (hasLine != 0) {
                newSerializer.startTag(null, "Folder");
                newSerializer.startTag(null, "name");
                newSerializer.text("Line");
                newSerializer.endTag(null, "name");
                newSerializer.startTag(null, "visibility");
                newSerializer.text("1");
                newSerializer.endTag(null, "visibility");
                newSerializer.startTag(null, "description");
                newSerializer.text("Line and polyline features");
                newSerializer.endTag(null, "description");
                // Added to the list like the others so the finally block closes it.
                Cursor query4 = surveyDatabaseHelper2.queryRoute3dFeatures();
                cursors.add(query4);
                if (query4.getCount() != 0) {
                    while (query4.moveToNext()) {
                        String string14 = query4.getString(0);
                        String string15 = query4.getString(1);
                        String string16 = query4.getString(3);
                        String string17 = query4.getString(4);
                        if (string17 == null || string17.isEmpty()) {
                            string17 = "no description";
                        }
                        String string18 = query4.getString(7);
                        if (string18 == null || string18.isEmpty()) {
                            string18 = "ID:" + string14;
                        }
                        String string19 = query4.getString(2);
                        string19.getClass();
                        // The WKT is read for every row before the type check, so a polygon row
                        // with unreadable WKT also fails the export here.
                        Coordinate[] points = wktReader.read(string19).getCoordinates();
                        if (Objects.equals(string15, "LINESTRING")) {
                            newSerializer.startTag(null, "Placemark");
                            newSerializer.startTag(null, "name");
                            newSerializer.text(string18);
                            newSerializer.endTag(null, "name");
                            newSerializer.startTag(null, "visibility");
                            newSerializer.text("1");
                            newSerializer.endTag(null, "visibility");
                            newSerializer.startTag(null, "description");
                            // Column 3 is written after a "Distance: " label, then the
                            // description.
                            newSerializer.text("Distance: " + string16 + ", " + string17);
                            newSerializer.endTag(null, "description");
                            newSerializer.startTag(null, "styleUrl");
                            newSerializer.text("#" + string14);
                            newSerializer.endTag(null, "styleUrl");
                            newSerializer.startTag(null, "LineString");
                            newSerializer.startTag(null, "extrude");
                            newSerializer.text("1");
                            newSerializer.endTag(null, "extrude");
                            newSerializer.startTag(null, "altitudeMode");
                            newSerializer.text(str);
                            newSerializer.endTag(null, "altitudeMode");
                            newSerializer.startTag(null, "coordinates");
                            // Each vertex goes out as longitude, latitude and, when present,
                            // altitude, one per line.
                            for (Coordinate geoPoint4 : points) {
                                double latitude4 = geoPoint4.x;
                                double longitude4 = geoPoint4.y;
                                double altitude4 = geoPoint4.z;
                                if (Double.isNaN(altitude4)) {
                                    // A missing z gives a two-value coordinate such as
                                    // "77.3,12.5", unlike the polygon folder, which writes 0.0.
                                    newSerializer.text(longitude4 + "," + latitude4 + " \n");
                                } else {
                                    newSerializer.text(longitude4 + "," + latitude4 + "," + altitude4 + " \n");
                                }
                            }
                            newSerializer.endTag(null, "coordinates");
                            newSerializer.endTag(null, "LineString");
                            newSerializer.endTag(null, "Placemark");
                        }
                    }
                }
                newSerializer.endTag(null, "Folder");
            }
            // Closing tags mirror the openings in reverse order: Document, then the namespaced kml
            // root.
            newSerializer.endTag(null, "Document");
            newSerializer.endTag("http://www.opengis.net/kml/2.2", "kml");
            // endDocument closes any tag still open, and flush pushes the buffered text to the
            // stream before it is closed.
            newSerializer.endDocument();
            newSerializer.flush();
            if (openOutputStream != null) {
                openOutputStream.close();
            }
            // True only after the whole document was flushed and the stream closed without error.
            return true;
        } catch (Exception e) {
            // Any failure is printed and reported as false; the target may be left holding a
            // partly written document.
            e.printStackTrace();
            // The stream may be null here when opening it was what failed, which closeQuietly
            // accepts.
            closeQuietly(openOutputStream);
            return false;
        } finally {
            // Runs on every path, so the cursor of every query made so far is closed even when an
            // exception ended the export early.
            closeCursors(cursors);
        }
    }


    /**
     * Writes saved contours as line placemarks in one Contours folder: z true takes every save
     * from queryContourSaves, false only those from queryContourSavesByProject. Returns true on
     * success and false on any failure.
     */
    public static boolean exportContoursToKml(Uri uri, BaseActivity baseActivity, boolean z) {
        // Contours live in the table reached through the helper built with byte 0.
        SurveyDatabaseHelper surveyDatabaseHelper = new SurveyDatabaseHelper(baseActivity, (byte) 0);
        WKTReader wktReader = new WKTReader();
        OutputStream openOutputStream = null;
        Cursor query = null;
        try {
            ContentResolver contentResolver = baseActivity.getContentResolver();
            openOutputStream = contentResolver.openOutputStream(uri);
            XmlPullParserFactory newInstance = XmlPullParserFactory.newInstance();
            XmlSerializer newSerializer = newInstance.newSerializer();
            newSerializer.getClass();
            newSerializer.setOutput(openOutputStream, "UTF-8");
            newSerializer.startDocument(null, null);
            newSerializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);
            newSerializer.setPrefix("", "http://www.opengis.net/kml/2.2");
            newSerializer.startTag("http://www.opengis.net/kml/2.2", "kml");
            newSerializer.startTag(null, "Document");
            newSerializer.startTag(null, "name");
            newSerializer.text("UTM Geo Map");
            newSerializer.endTag(null, "name");
            // Queried here for styles and again below for placemarks, since a cursor walked to its
            // end has nothing left for a second pass.
            query = z ? surveyDatabaseHelper.queryContourSaves() : surveyDatabaseHelper.queryContourSavesByProject();
            if (query.getCount() != 0) {
                while (query.moveToNext()) {
                    // Columns read in this pass: 0 id, 1 type, 5 colour, 6 width.
                    String string = query.getString(0);
                    String string2 = query.getString(1);
                    // Line colour; parts that fail to parse keep their defaults
                    int blue = 255;
                    int green = 0;
                    int red = 0;
                    try {
                        // Column 5 holds three comma-separated parts read as blue, green, red;
                        // there is no alpha part, so the colour is always fully opaque.
                        String string3 = query.getString(5);
                        string3.getClass();
                        String[] strings = (String[]) splitByPattern(string3, Pattern.compile(",")).toArray(new String[0]);
                        blue = Integer.parseInt(strings[0]);
                        green = Integer.parseInt(strings[1]);
                        red = Integer.parseInt(strings[2]);
                    } catch (Exception unused) {
                    }
                    // With the defaults blue 255, green 0 and red 0 the packed value is
                    // 0xff0000ff, written as "ff0000ff".
                    String hexString = Integer.toHexString(Color.argb(255, red, green, blue));
                    if (Objects.equals(hexString, "0")) {
                        hexString = "00000000";
                    }
                    // Contour width comes from column 6, where features use column 8; null becomes
                    // "2".
                    String string4 = query.getString(6);
                    if (string4 == null) {
                        string4 = "2";
                    }
                    // Only rows typed "Contour" get a style; other rows reappear in the second
                    // pass but are not written there either.
                    if (Objects.equals(string2, "Contour")) {
                        newSerializer.startTag(null, "Style");
                        newSerializer.attribute(null, "id", string);
                        newSerializer.startTag(null, "LineStyle");
                        newSerializer.startTag(null, "width");
                        newSerializer.text(string4);
                        newSerializer.endTag(null, "width");
                        newSerializer.startTag(null, "color");
                        newSerializer.text(hexString);
                        newSerializer.endTag(null, "color");
                        newSerializer.endTag(null, "LineStyle");
                        newSerializer.endTag(null, "Style");
                    }
                }
            }
            // The Contours folder is written even when no rows exist.
            newSerializer.startTag(null, "Folder");
            newSerializer.startTag(null, "name");
            newSerializer.text("Contours");
            newSerializer.endTag(null, "name");
            newSerializer.startTag(null, "visibility");
            newSerializer.text("1");
            newSerializer.endTag(null, "visibility");
            newSerializer.startTag(null, "description");
            newSerializer.text("Contours generated using UTM Geo Map APP");
            newSerializer.endTag(null, "description");
            // The second query takes the same branch on z as the first, so styles and placemarks
            // cover the same rows.
            query = z ? surveyDatabaseHelper.queryContourSaves() : surveyDatabaseHelper.queryContourSavesByProject();
            if (query.getCount() != 0) {
                while (query.moveToNext()) {
                    String string5 = query.getString(0);
                    String string6 = query.getString(1);
                    // Columns used for placemarks: 0 id, 1 type, 2 WKT, 3 level text, 4
                    // description.
                    String string7 = query.getString(4);
                    if (string7 == null || string7.isEmpty()) {
                        string7 = "no description";
                    }
                    String string8 = query.getString(3);
                    string8.getClass();
                    // The first space-separated token of the level text serves as placemark name
                    // and as every vertex's altitude, so "250 m" gives the name "250" and
                    // coordinates ending ",250". This split sits outside the row's try, so a null
                    // or blank level ends the export with false.
                    String str = ((String[]) dropTrailingEmpty(splitByPattern(string8, Pattern.compile(" "))).toArray(new String[0]))[0];
                    String string9 = query.getString(2);
                    // A contour that cannot be written is skipped
                    try {
                        // Parse failures inside this try skip only the current contour; the folder
                        // continues with the next row.
                        Coordinate[] points = wktReader.read(string9).getCoordinates();
                        points.getClass();
                        List list = new ArrayList();
                        for (Coordinate geoPoint : points) {
                            // Stored x becomes latitude and y longitude, the same layout
                            // toCoordinates produces.
                            list.add(new LatLng(geoPoint.x, geoPoint.y));
                        }
                        // The point list is copied to an array before writing; its order follows
                        // the WKT.
                        LatLng[] latLng = (LatLng[]) list.toArray(new LatLng[0]);
                        if (Objects.equals(string6, "Contour")) {
                            newSerializer.startTag(null, "Placemark");
                            newSerializer.startTag(null, "name");
                            newSerializer.text(str);
                            newSerializer.endTag(null, "name");
                            newSerializer.startTag(null, "description");
                            newSerializer.text(string7);
                            newSerializer.endTag(null, "description");
                            newSerializer.startTag(null, "visibility");
                            newSerializer.text("1");
                            newSerializer.endTag(null, "visibility");
                            newSerializer.startTag(null, "styleUrl");
                            newSerializer.text("#" + string5);
                            newSerializer.endTag(null, "styleUrl");
                            newSerializer.startTag(null, "LineString");
                            newSerializer.startTag(null, "extrude");
                            newSerializer.text("1");
                            newSerializer.endTag(null, "extrude");
                            newSerializer.startTag(null, "altitudeMode");
                            // Absolute mode makes viewers place each vertex at the level written
                            // as its altitude, not on the terrain.
                            newSerializer.text("absolute");
                            newSerializer.endTag(null, "altitudeMode");
                            newSerializer.startTag(null, "coordinates");
                            for (LatLng latLng2 : latLng) {
                                double d = latLng2.latitude;
                                double d2 = latLng2.longitude;
                                // Each vertex is written as longitude, latitude, level, for
                                // example "77.3,12.5,250".
                                newSerializer.text(d2 + "," + d + "," + str + " \n");
                            }
                            newSerializer.endTag(null, "coordinates");
                            newSerializer.endTag(null, "LineString");
                            newSerializer.endTag(null, "Placemark");
                        }
                    } catch (Exception unused2) {
                    }
                }
            }
            newSerializer.endTag(null, "Folder");
            newSerializer.endTag(null, "Document");
            newSerializer.endTag("http://www.opengis.net/kml/2.2", "kml");
            newSerializer.endDocument();
            newSerializer.flush();
            if (openOutputStream != null) {
                openOutputStream.close();
            }
            return true;
        } catch (Exception unused3) {
            closeQuietly(openOutputStream);
            return false;
        } finally {
            // Closes the cursor held by query when the method ends, on success or failure.
            if (query != null) {
                query.close();
            }
        }
    }


    // Writes all points as KML; returns the failure or null on success
    public static Exception writePointsKml(BaseActivity baseActivity, Uri uri) {
        // Writes only points, with no styles: one Points folder filled from queryCoordinates
        // through the byte 1 helper.
        SurveyDatabaseHelper surveyDatabaseHelper = new SurveyDatabaseHelper(baseActivity, (byte) 1);
        OutputStream openOutputStream = null;
        ArrayList<Cursor> cursors = new ArrayList<>();
        try {
            ContentResolver contentResolver = baseActivity.getContentResolver();
            openOutputStream = contentResolver.openOutputStream(uri);
            XmlPullParserFactory newInstance = XmlPullParserFactory.newInstance();
            XmlSerializer newSerializer = newInstance.newSerializer();
            newSerializer.getClass();
            newSerializer.setOutput(openOutputStream, "UTF-8");
            newSerializer.startDocument(null, null);
            newSerializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);
            newSerializer.setPrefix("", "http://www.opengis.net/kml/2.2");
            newSerializer.startTag("http://www.opengis.net/kml/2.2", "kml");
            newSerializer.startTag(null, "Document");
            newSerializer.startTag(null, "name");
            newSerializer.text("UTM Geo Map");
            newSerializer.endTag(null, "name");
            newSerializer.startTag(null, "open");
            newSerializer.text("1");
            newSerializer.endTag(null, "open");
            newSerializer.startTag(null, "description");
            newSerializer.text("Exported data from UTM Geo Map APP");
            newSerializer.endTag(null, "description");
            newSerializer.startTag(null, "Folder");
            newSerializer.startTag(null, "name");
            newSerializer.text("Points");
            newSerializer.endTag(null, "name");
            newSerializer.startTag(null, "visibility");
            newSerializer.text("1");
            newSerializer.endTag(null, "visibility");
            newSerializer.startTag(null, "description");
            newSerializer.text("Point features");
            newSerializer.endTag(null, "description");
            // Uses the same point columns and fallbacks as the points folder of exportAllToKml.
            Cursor query = surveyDatabaseHelper.queryCoordinates();
            cursors.add(query);
            if (query.getCount() != 0) {
                while (query.moveToNext()) {
                    String string = query.getString(0);
                    String string2 = query.getString(5);
                    if (string2 == null || string2.isEmpty()) {
                        string2 = "no description";
                    }
                    String string3 = query.getString(7);
                    // The position split, altitude trim and name fallback all sit inside this try,
                    // so a bad row is skipped while the remaining rows are still written.
                    try {
                        String string4 = query.getString(1);
                        string4.getClass();
                        String[] portion = (String[]) dropTrailingEmpty(splitByPattern(string4, Pattern.compile(","))).toArray(new String[0]);
                        String str = portion[0];
                        String str2 = portion[1];
                        // null, empty and the literal text "null" all become "0"; anything else
                        // keeps its first space-separated token.
                        if (string3 == null || string3.equals("") || string3.equals("null")) {
                            string3 = "0";
                        } else {
                            string3 = ((String[]) dropTrailingEmpty(splitByPattern(string3, Pattern.compile(" "))).toArray(new String[0]))[0];
                        }
                        // Column 12 is the name; empty or null falls back to "ID:" plus the row
                        // id.
                        String string5 = query.getString(12);
                        if (string5 == null || string5.isEmpty()) {
                            string5 = "ID:" + string;
                        }
                        newSerializer.startTag(null, "Placemark");
                        newSerializer.startTag(null, "name");
                        newSerializer.text(string5);
                        newSerializer.endTag(null, "name");
                        newSerializer.startTag(null, "visibility");
                        newSerializer.text("1");
                        newSerializer.endTag(null, "visibility");
                        newSerializer.startTag(null, "description");
                        newSerializer.text(string2);
                        newSerializer.endTag(null, "description");
                        newSerializer.startTag(null, "Point");
                        newSerializer.startTag(null, "coordinates");
                        // Longitude first, then latitude, then altitude: "12.5,77.3" with altitude
                        // "0" is written "77.3,12.5,0".
                        newSerializer.text(str2 + "," + str + "," + string3);
                        newSerializer.endTag(null, "coordinates");
                        newSerializer.endTag(null, "Point");
                        newSerializer.endTag(null, "Placemark");
                    } catch (Exception unused) {
                    }
                }
            }
            newSerializer.endTag(null, "Folder");
            newSerializer.endTag(null, "Document");
            newSerializer.endTag("http://www.opengis.net/kml/2.2", "kml");
            newSerializer.endDocument();
            newSerializer.flush();
            if (openOutputStream != null) {
                openOutputStream.close();
            }
            // Null signals success, so callers test the result for null rather than for true.
            return null;
        } catch (Exception exc) {
            closeQuietly(openOutputStream);
            // The exception is handed back instead of thrown, after the stream is closed quietly;
            // finally still closes the cursors.
            return exc;
        } finally {
            closeCursors(cursors);
        }
    }


    /**
     * Writes the points matching one id from queryCoordinateById; str is that id and a null id
     * throws before any stream is opened. Returns true on success and false on any failure after
     * that.
     */
    public static boolean exportPointsKml(Uri uri, BaseActivity baseActivity, String str) {
        str.getClass();
        SurveyDatabaseHelper surveyDatabaseHelper = new SurveyDatabaseHelper(baseActivity, (byte) 1);
        OutputStream openOutputStream = null;
        ArrayList<Cursor> cursors = new ArrayList<>();
        try {
            ContentResolver contentResolver = baseActivity.getContentResolver();
            openOutputStream = contentResolver.openOutputStream(uri);
            XmlPullParserFactory newInstance = XmlPullParserFactory.newInstance();
            XmlSerializer newSerializer = newInstance.newSerializer();
            newSerializer.getClass();
            newSerializer.setOutput(openOutputStream, "UTF-8");
            newSerializer.startDocument(null, null);
            newSerializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);
            newSerializer.setPrefix("", "http://www.opengis.net/kml/2.2");
            newSerializer.startTag("http://www.opengis.net/kml/2.2", "kml");
            newSerializer.startTag(null, "Document");
            newSerializer.startTag(null, "name");
            newSerializer.text("UTM Geo Map");
            newSerializer.endTag(null, "name");
            newSerializer.startTag(null, "open");
            newSerializer.text("1");
            newSerializer.endTag(null, "open");
            newSerializer.startTag(null, "description");
            newSerializer.text("Exported data from UTM Geo Map APP");
            newSerializer.endTag(null, "description");
            // A fixed Style with id transRedPoly goes ahead of the folder; its width and colour
            // are literal text rather than database values.
            newSerializer.startTag(null, "Style");
            newSerializer.attribute(null, "id", "transRedPoly");
            newSerializer.startTag(null, "LineStyle");
            newSerializer.startTag(null, "width");
            newSerializer.text("1");
            newSerializer.endTag(null, "width");
            newSerializer.endTag(null, "LineStyle");
            newSerializer.startTag(null, "PolyStyle");
            newSerializer.startTag(null, "color");
            newSerializer.text("7d0000ff");
            newSerializer.endTag(null, "color");
            newSerializer.endTag(null, "PolyStyle");
            newSerializer.endTag(null, "Style");
            newSerializer.startTag(null, "Folder");
            newSerializer.startTag(null, "name");
            newSerializer.text("Points");
            newSerializer.endTag(null, "name");
            newSerializer.startTag(null, "visibility");
            newSerializer.text("1");
            newSerializer.endTag(null, "visibility");
            newSerializer.startTag(null, "description");
            newSerializer.text("Point features");
            newSerializer.endTag(null, "description");
            // Point column layout: 0 id, 1 position, 5 description, 7 altitude, 12 name.
            Cursor query = surveyDatabaseHelper.queryCoordinateById(str);
            // Registered for closing at once, so finally releases it even if a later step throws.
            cursors.add(query);
            // An id that matches no row still produces a complete document with an empty Points
            // folder and returns true.
            if (query.getCount() != 0) {
                while (query.moveToNext()) {
                    String string = query.getString(0);
                    String string2 = query.getString(5);
                    if (string2 == null || string2.isEmpty()) {
                        string2 = "no description";
                    }
                    String string3 = query.getString(7);
                    try {
                        String string4 = query.getString(1);
                        string4.getClass();
                        // The position split drops trailing empty parts, so a stored "12.5,77.3,"
                        // still yields latitude 12.5 and longitude 77.3.
                        String[] portion = (String[]) dropTrailingEmpty(splitByPattern(string4, Pattern.compile(","))).toArray(new String[0]);
                        String str2 = portion[0];
                        String str3 = portion[1];
                        // The same altitude fallback as the other point exporters: null, empty or
                        // the text "null" becomes "0".
                        if (string3 == null || string3.equals("") || string3.equals("null")) {
                            string3 = "0";
                        } else {
                            string3 = ((String[]) dropTrailingEmpty(splitByPattern(string3, Pattern.compile(" "))).toArray(new String[0]))[0];
                        }
                        String string5 = query.getString(12);
                        if (string5 == null || string5.isEmpty()) {
                            string5 = "ID:" + string;
                        }
                        newSerializer.startTag(null, "Placemark");
                        newSerializer.startTag(null, "name");
                        newSerializer.text(string5);
                        newSerializer.endTag(null, "name");
                        newSerializer.startTag(null, "visibility");
                        newSerializer.text("1");
                        newSerializer.endTag(null, "visibility");
                        newSerializer.startTag(null, "description");
                        newSerializer.text(string2);
                        newSerializer.endTag(null, "description");
                        newSerializer.startTag(null, "Point");
                        newSerializer.startTag(null, "coordinates");
                        // Written longitude first, so "12.5,77.3" becomes "77.3,12.5," followed by
                        // the altitude token.
                        newSerializer.text(str3 + "," + str2 + "," + string3);
                        newSerializer.endTag(null, "coordinates");
                        newSerializer.endTag(null, "Point");
                        newSerializer.endTag(null, "Placemark");
                    } catch (Exception unused) {
                    }
                }
            }
            newSerializer.endTag(null, "Folder");
            newSerializer.endTag(null, "Document");
            newSerializer.endTag("http://www.opengis.net/kml/2.2", "kml");
            newSerializer.endDocument();
            newSerializer.flush();
            if (openOutputStream != null) {
                openOutputStream.close();
            }
            // Reached only after the serializer was flushed and the stream closed.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            closeQuietly(openOutputStream);
            return false;
        } finally {
            closeCursors(cursors);
        }
    }

    /**
     * Writes the feature table's polygons and lines with their styles, like exportAllToKml without
     * its points folder; str is the altitude mode text and a null value throws before the stream
     * is opened.
     */
    public static boolean exportFeaturesKml(Uri uri, BaseActivity baseActivity, String str) {
        str.getClass();
        SurveyDatabaseHelper surveyDatabaseHelper = new SurveyDatabaseHelper(baseActivity, (byte) 0);
        WKTReader wktReader = new WKTReader();
        OutputStream openOutputStream = null;
        ArrayList<Cursor> cursors = new ArrayList<>();
        try {
            ContentResolver contentResolver = baseActivity.getContentResolver();
            openOutputStream = contentResolver.openOutputStream(uri);
            XmlPullParserFactory newInstance = XmlPullParserFactory.newInstance();
            XmlSerializer newSerializer = newInstance.newSerializer();
            newSerializer.getClass();
            newSerializer.setOutput(openOutputStream, "UTF-8");
            newSerializer.startDocument(null, null);
            newSerializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);
            newSerializer.setPrefix("", "http://www.opengis.net/kml/2.2");
            newSerializer.startTag("http://www.opengis.net/kml/2.2", "kml");
            newSerializer.startTag(null, "Document");
            newSerializer.startTag(null, "name");
            newSerializer.text("UTM Geo Map");
            newSerializer.endTag(null, "name");
            newSerializer.startTag(null, "open");
            newSerializer.text("1");
            newSerializer.endTag(null, "open");
            newSerializer.startTag(null, "description");
            newSerializer.text("Exported data from UTM Geo Map APP");
            newSerializer.endTag(null, "description");
            // Style pass first; the hasLine and hasPolygon flags it sets decide which folders
            // follow.
            Cursor query = surveyDatabaseHelper.queryRoute3dFeatures();
            cursors.add(query);
            int hasLine;
            int hasPolygon;
            // With no feature rows both flags stay clear and the document ends after its header.
            if (query.getCount() != 0) {
                hasPolygon = 0;
                hasLine = 0;
                while (query.moveToNext()) {
                    String string = query.getString(0);
                    String string2 = query.getString(1);
                    // Fill colour; parts that fail to parse keep their defaults
                    int alpha = 128;
                    int blue = 255;
                    int green = 0;
                    int red = 0;
                    try {
                        String string3 = query.getString(5);
                        string3.getClass();
                        // Fill colour parts are read as alpha, blue, green, red; a parse failure
                        // keeps the defaults for the parts not yet read.
                        String[] strings = (String[]) splitByPattern(string3, Pattern.compile(",")).toArray(new String[0]);
                        alpha = Integer.parseInt(strings[0]);
                        blue = Integer.parseInt(strings[1]);
                        green = Integer.parseInt(strings[2]);
                        red = Integer.parseInt(strings[3]);
                    } catch (Exception unused) {
                    }
                    // With the defaults this gives "800000ff"; string4 is fixed here before the
                    // line colour parse reuses the same variables.
                    String string4 = Integer.toHexString(Color.argb(alpha, red, green, blue));
                    if (Objects.equals(string4, "0")) {
                        string4 = "00000000";
                    }
                    // Width text from column 8, with "2" when it is null.
                    String string5 = query.getString(8);
                    if (string5 == null) {
                        string5 = "2";
                    }
                    // Line colour; unparsed parts keep the fill values
                    try {
                        // A null column 10 throws at once, so all four variables keep their fill
                        // values and the outline matches the fill.
                        String string6 = query.getString(10);
                        string6.getClass();
                        String[] strings2 = (String[]) splitByPattern(string6, Pattern.compile(",")).toArray(new String[0]);
                        // Here the line parse overwrites the fill variables themselves; string4
                        // was already built from them, so the fill colour text does not change.
                        alpha = Integer.parseInt(strings2[0]);
                        blue = Integer.parseInt(strings2[1]);
                        green = Integer.parseInt(strings2[2]);
                        red = Integer.parseInt(strings2[3]);
                    } catch (Exception unused) {
                    }
                    // For example column 10 "255,0,255,0" gives alpha 255, blue 0, green 255, red
                    // 0, so Color.argb(255, 0, 255, 0) is 0xff00ff00 and the text "ff00ff00".
                    String string7 = Integer.toHexString(Color.argb(alpha, red, green, blue));
                    if (Objects.equals(string7, "0")) {
                        string7 = "00000000";
                    }
                    // Polygons get both a LineStyle from string7 and a PolyStyle from string4,
                    // under the row id.
                    if (Objects.equals(string2, "POLYGON")) {
                        newSerializer.startTag(null, "Style");
                        newSerializer.attribute(null, "id", string);
                        newSerializer.startTag(null, "LineStyle");
                        newSerializer.startTag(null, "width");
                        newSerializer.text(string5);
                        newSerializer.endTag(null, "width");
                        newSerializer.startTag(null, "color");
                        newSerializer.text(string7);
                        newSerializer.endTag(null, "color");
                        newSerializer.endTag(null, "LineStyle");
                        newSerializer.startTag(null, "PolyStyle");
                        newSerializer.startTag(null, "color");
                        newSerializer.text(string4);
                        newSerializer.endTag(null, "color");
                        newSerializer.endTag(null, "PolyStyle");
                        newSerializer.endTag(null, "Style");
                        hasPolygon = 1;
                    }
                    // Line styles use string4, the column 5 colour, for their LineStyle.
                    if (Objects.equals(string2, "LINESTRING")) {
                        newSerializer.startTag(null, "Style");
                        newSerializer.attribute(null, "id", string);
                        newSerializer.startTag(null, "LineStyle");
                        newSerializer.startTag(null, "width");
                        newSerializer.text(string5);
                        newSerializer.endTag(null, "width");
                        newSerializer.startTag(null, "color");
                        newSerializer.text(string4);
                        newSerializer.endTag(null, "color");
                        newSerializer.endTag(null, "LineStyle");
                        newSerializer.endTag(null, "Style");
                        hasLine = 1;
                    }
                }
            } else {
                // No rows, so neither folder will be written.
                hasLine = 0;
                hasPolygon = 0;
            }
            // The polygon folder needs a new cursor, since the style pass exhausted the first.
            if (hasPolygon != 0) {
                newSerializer.startTag(null, "Folder");
                newSerializer.startTag(null, "name");
                newSerializer.text("Polygon");
                newSerializer.endTag(null, "name");
                newSerializer.startTag(null, "visibility");
                newSerializer.text("1");
                newSerializer.endTag(null, "visibility");
                newSerializer.startTag(null, "description");
                newSerializer.text("Polygon features");
                newSerializer.endTag(null, "description");
                // Registered in the list at once, so finally closes it even when a row below
                // throws.
                Cursor query2 = surveyDatabaseHelper.queryRoute3dFeatures();
                cursors.add(query2);
                if (query2.getCount() != 0) {
                    while (query2.moveToNext()) {
                        String string16 = query2.getString(0);
                        String string17 = query2.getString(1);
                        String string18 = query2.getString(3);
                        String string19 = query2.getString(4);
                        if (string19 == null || string19.isEmpty()) {
                            string19 = "no description";
                        }
                        String string20 = query2.getString(7);
                        if (string20 == null || string20.isEmpty()) {
                            string20 = "ID:" + string16;
                        }
                        String string21 = query2.getString(2);
                        string21.getClass();
                        // No per-row catch here: a row with unreadable WKT ends the export with
                        // false.
                        Geometry geometry = wktReader.read(string21);
                        if (Objects.equals(string17, "POLYGON")) {
                            // A POLYGON tag on WKT of another geometry type makes this cast throw,
                            // which also ends the export with false.
                            Polygon polygonGeometry = (Polygon) geometry;
                            // The interior ring count is used both to choose the branch below and
                            // as the number of innerBoundaryIs elements. Each interior ring is
                            // written as one inner ring.
                            int length = polygonGeometry.getNumInteriorRing();
                            newSerializer.startTag(null, "Placemark");
                            newSerializer.startTag(null, "name");
                            newSerializer.text(string20);
                            newSerializer.endTag(null, "name");
                            newSerializer.startTag(null, "visibility");
                            newSerializer.text("1");
                            newSerializer.endTag(null, "visibility");
                            newSerializer.startTag(null, "description");
                            // Column 3 follows the Area label as stored, then the description.
                            newSerializer.text("Area: " + string18 + ", " + string19);
                            newSerializer.endTag(null, "description");
                            newSerializer.startTag(null, "styleUrl");
                            newSerializer.text("#" + string16);
                            newSerializer.endTag(null, "styleUrl");
                            newSerializer.startTag(null, "Polygon");
                            newSerializer.startTag(null, "extrude");
                            newSerializer.text("1");
                            newSerializer.endTag(null, "extrude");
                            newSerializer.startTag(null, "altitudeMode");
                            // The caller's altitude mode is written into every polygon unchanged.
                            newSerializer.text(str);
                            newSerializer.endTag(null, "altitudeMode");
                            newSerializer.startTag(null, "outerBoundaryIs");
                            newSerializer.startTag(null, "LinearRing");
                            newSerializer.startTag(null, "coordinates");
                            if (length > 0) {
                                for (Coordinate geoPoint : polygonGeometry.getExteriorRing().getCoordinates()) {
                                    double latitude = geoPoint.x;
                                    double longitude = geoPoint.y;
                                    double altitude = geoPoint.z;
                                    if (Double.isNaN(altitude)) {
                                        altitude = 0.0;
                                    }
                                    newSerializer.text(longitude + "," + latitude + "," + altitude + " \n");
                                }
                            } else {
                                // Without holes the polygon's own coordinates are the shell,
                                // written longitude first with missing z as 0.0.
                                for (Coordinate geoPoint2 : polygonGeometry.getCoordinates()) {
                                    double latitude2 = geoPoint2.x;
                                    double longitude2 = geoPoint2.y;
                                    double altitude2 = geoPoint2.z;
                                    if (Double.isNaN(altitude2)) {
                                        altitude2 = 0.0;
                                    }
                                    newSerializer.text(longitude2 + "," + latitude2 + "," + altitude2 + " \n");
                                }
                            }
                            newSerializer.endTag(null, "coordinates");
                            newSerializer.endTag(null, "LinearRing");
                            newSerializer.endTag(null, "outerBoundaryIs");
                            if (length > 0) {
                                // One innerBoundaryIs per interior ring, indexes 0 to length - 1.
                                for (int i3 = 0; i3 < length; i3++) {
                                    newSerializer.startTag(null, "innerBoundaryIs");
                                    newSerializer.startTag(null, "LinearRing");
                                    newSerializer.startTag(null, "coordinates");
                                    LinearRing contourGrid = polygonGeometry.getInteriorRingN(i3);
                                    contourGrid.getClass();
                                    for (Coordinate geoPoint3 : contourGrid.getCoordinates()) {
                                        double latitude3 = geoPoint3.x;
                                        double longitude3 = geoPoint3.y;
                                        double altitude3 = geoPoint3.z;
                                        if (Double.isNaN(altitude3)) {
                                            altitude3 = 0.0;
                                        }
                                        newSerializer.text(longitude3 + "," + latitude3 + "," + altitude3 + " \n");
                                    }
                                    newSerializer.endTag(null, "coordinates");
                                    newSerializer.endTag(null, "LinearRing");
                                    newSerializer.endTag(null, "innerBoundaryIs");
                                }
                            }
                            newSerializer.endTag(null, "Polygon");
                            newSerializer.endTag(null, "Placemark");
                        }
                    }
                }
                newSerializer.endTag(null, "Folder");
            }
            if (hasLine != 0) {
                newSerializer.startTag(null, "Folder");
                newSerializer.startTag(null, "name");
                newSerializer.text("Line");
                newSerializer.endTag(null, "name");
                newSerializer.startTag(null, "visibility");
                newSerializer.text("1");
                newSerializer.endTag(null, "visibility");
                newSerializer.startTag(null, "description");
                newSerializer.text("Line and polyline features");
                newSerializer.endTag(null, "description");
                // A third query feeds the line folder, since both earlier cursors were walked to
                // their end.
                Cursor query3 = surveyDatabaseHelper.queryRoute3dFeatures();
                cursors.add(query3);
                if (query3.getCount() != 0) {
                    while (query3.moveToNext()) {
                        String string22 = query3.getString(0);
                        String string23 = query3.getString(1);
                        String string24 = query3.getString(3);
                        String string25 = query3.getString(4);
                        if (string25 == null || string25.isEmpty()) {
                            string25 = "no description";
                        }
                        String string26 = query3.getString(7);
                        if (string26 == null || string26.isEmpty()) {
                            string26 = "ID:" + string22;
                        }
                        String string27 = query3.getString(2);
                        string27.getClass();
                        // Lines are written straight from the parsed coordinate array without
                        // building a JTS object of a given type.
                        Coordinate[] points = wktReader.read(string27).getCoordinates();
                        if (Objects.equals(string23, "LINESTRING")) {
                            newSerializer.startTag(null, "Placemark");
                            newSerializer.startTag(null, "name");
                            newSerializer.text(string26);
                            newSerializer.endTag(null, "name");
                            newSerializer.startTag(null, "visibility");
                            newSerializer.text("1");
                            newSerializer.endTag(null, "visibility");
                            newSerializer.startTag(null, "description");
                            // Column 3 follows the Distance label as stored.
                            newSerializer.text("Distance: " + string24 + ", " + string25);
                            newSerializer.endTag(null, "description");
                            newSerializer.startTag(null, "styleUrl");
                            newSerializer.text("#" + string22);
                            newSerializer.endTag(null, "styleUrl");
                            newSerializer.startTag(null, "LineString");
                            newSerializer.startTag(null, "extrude");
                            newSerializer.text("1");
                            newSerializer.endTag(null, "extrude");
                            newSerializer.startTag(null, "altitudeMode");
                            newSerializer.text(str);
                            newSerializer.endTag(null, "altitudeMode");
                            newSerializer.startTag(null, "coordinates");
                            for (Coordinate geoPoint4 : points) {
                                double latitude4 = geoPoint4.x;
                                double longitude4 = geoPoint4.y;
                                double altitude4 = geoPoint4.z;
                                // A missing z gives a two-value coordinate such as "77.3,12.5"; a
                                // present one adds it as the third value.
                                if (Double.isNaN(altitude4)) {
                                    newSerializer.text(longitude4 + "," + latitude4 + " \n");
                                } else {
                                    newSerializer.text(longitude4 + "," + latitude4 + "," + altitude4 + " \n");
                                }
                            }
                            newSerializer.endTag(null, "coordinates");
                            newSerializer.endTag(null, "LineString");
                            newSerializer.endTag(null, "Placemark");
                        }
                    }
                }
                newSerializer.endTag(null, "Folder");
            }
            newSerializer.endTag(null, "Document");
            newSerializer.endTag("http://www.opengis.net/kml/2.2", "kml");
            newSerializer.endDocument();
            newSerializer.flush();
            if (openOutputStream != null) {
                openOutputStream.close();
            }
            // True only after flush and close both succeeded.
            return true;
        } catch (Exception e) {
            // The failure is printed, the stream closed quietly, and false returned; cursors close
            // in finally.
            e.printStackTrace();
            closeQuietly(openOutputStream);
            return false;
        } finally {
            closeCursors(cursors);
        }
    }

    /**
     * tmpstr is the altitudeMode text and str3 the id of the feature written (queryRoute3dById). Both are
     * null-checked before the try, so null throws to the caller.
     */
    public static boolean exportFilteredKml(Uri uri, BaseActivity baseActivity, String tmpstr, String str3) {
        int hasPolygon;
        int hasLine;
        // These two null checks throw before anything is opened, so a null argument never leaves a
        // partly written file.
        tmpstr.getClass();
        str3.getClass();
        WKTReader wktReader = new WKTReader();
        SurveyDatabaseHelper surveyDatabaseHelper = new SurveyDatabaseHelper(baseActivity, (byte) 0);
        OutputStream openOutputStream = null;
        ArrayList<Cursor> cursors = new ArrayList<>();
        try {
            ContentResolver contentResolver = baseActivity.getContentResolver();
            openOutputStream = contentResolver.openOutputStream(uri);
            XmlPullParserFactory newInstance = XmlPullParserFactory.newInstance();
            XmlSerializer newSerializer = newInstance.newSerializer();
            newSerializer.getClass();
            newSerializer.setOutput(openOutputStream, "UTF-8");
            newSerializer.startDocument(null, null);
            newSerializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);
            newSerializer.setPrefix("", "http://www.opengis.net/kml/2.2");
            newSerializer.startTag("http://www.opengis.net/kml/2.2", "kml");
            newSerializer.startTag(null, "Document");
            newSerializer.startTag(null, "name");
            newSerializer.text("UTM Geo Map");
            newSerializer.endTag(null, "name");
            newSerializer.startTag(null, "open");
            newSerializer.text("1");
            newSerializer.endTag(null, "open");
            newSerializer.startTag(null, "description");
            newSerializer.text("Exported data from UTM Geo Map APP");
            newSerializer.endTag(null, "description");
            // Each pass queries the same id, so the document holds only the matching rows, each
            // with its Style and placemark.
            Cursor query = surveyDatabaseHelper.queryRoute3dById(str3);
            cursors.add(query);
            // An id with no match leaves both flags clear and the document ends after its header.
            if (query.getCount() != 0) {
                hasPolygon = 0;
                hasLine = 0;
                while (query.moveToNext()) {
                    String string = query.getString(0);
                    String string2 = query.getString(1);
                    // Fill colour; parts that fail to parse keep their defaults
                    int alpha = 128;
                    int blue = 255;
                    int green = 0;
                    int red = 0;
                    try {
                        String string3 = query.getString(5);
                        string3.getClass();
                        // Fill parts are read as alpha, blue, green, red, with 128, 255, 0, 0 kept
                        // for any part not parsed.
                        String[] strings = (String[]) splitByPattern(string3, Pattern.compile(",")).toArray(new String[0]);
                        alpha = Integer.parseInt(strings[0]);
                        blue = Integer.parseInt(strings[1]);
                        green = Integer.parseInt(strings[2]);
                        red = Integer.parseInt(strings[3]);
                    } catch (Exception unused) {
                    }
                    // string4 is fixed from the fill values before the line parse below reuses the
                    // same variables.
                    String string4 = Integer.toHexString(Color.argb(alpha, red, green, blue));
                    if (Objects.equals(string4, "0")) {
                        string4 = "00000000";
                    }
                    String string5 = query.getString(8);
                    if (string5 == null) {
                        string5 = "2";
                    }
                    // Line colour; unparsed parts keep the fill values
                    try {
                        // A null or short column 10 leaves the variables at their fill values, so
                        // the outline then matches the fill.
                        String string6 = query.getString(10);
                        string6.getClass();
                        String[] strings2 = (String[]) splitByPattern(string6, Pattern.compile(",")).toArray(new String[0]);
                        // The line parse overwrites alpha, blue, green and red in place; string4
                        // is unaffected because it was built already.
                        alpha = Integer.parseInt(strings2[0]);
                        blue = Integer.parseInt(strings2[1]);
                        green = Integer.parseInt(strings2[2]);
                        red = Integer.parseInt(strings2[3]);
                    } catch (Exception unused) {
                    }
                    // For example column 10 "200,0,0,255" gives Color.argb(200, 255, 0, 0), packed
                    // 0xc8ff0000, text "c8ff0000".
                    String string7 = Integer.toHexString(Color.argb(alpha, red, green, blue));
                    if (Objects.equals(string7, "0")) {
                        string7 = "00000000";
                    }
                    // A polygon Style carries the line colour in LineStyle and the fill colour in
                    // PolyStyle.
                    if (Objects.equals(string2, "POLYGON")) {
                        newSerializer.startTag(null, "Style");
                        newSerializer.attribute(null, "id", string);
                        newSerializer.startTag(null, "LineStyle");
                        newSerializer.startTag(null, "width");
                        newSerializer.text(string5);
                        newSerializer.endTag(null, "width");
                        newSerializer.startTag(null, "color");
                        newSerializer.text(string7);
                        newSerializer.endTag(null, "color");
                        newSerializer.endTag(null, "LineStyle");
                        newSerializer.startTag(null, "PolyStyle");
                        newSerializer.startTag(null, "color");
                        newSerializer.text(string4);
                        newSerializer.endTag(null, "color");
                        newSerializer.endTag(null, "PolyStyle");
                        newSerializer.endTag(null, "Style");
                        hasPolygon = 1;
                    }
                    // A line Style carries the column 5 colour as its LineStyle colour.
                    if (Objects.equals(string2, "LINESTRING")) {
                        newSerializer.startTag(null, "Style");
                        newSerializer.attribute(null, "id", string);
                        newSerializer.startTag(null, "LineStyle");
                        newSerializer.startTag(null, "width");
                        newSerializer.text(string5);
                        newSerializer.endTag(null, "width");
                        newSerializer.startTag(null, "color");
                        newSerializer.text(string4);
                        newSerializer.endTag(null, "color");
                        newSerializer.endTag(null, "LineStyle");
                        newSerializer.endTag(null, "Style");
                        hasLine = 1;
                    }
                }
            } else {
                hasLine = 0;
                hasPolygon = 0;
            }
            // The polygon folder appears only when the style pass met a POLYGON row.
            if (hasPolygon != 0) {
                newSerializer.startTag(null, "Folder");
                newSerializer.startTag(null, "name");
                newSerializer.text("Polygon");
                newSerializer.endTag(null, "name");
                newSerializer.startTag(null, "visibility");
                newSerializer.text("1");
                newSerializer.endTag(null, "visibility");
                newSerializer.startTag(null, "description");
                newSerializer.text("Polygon features");
                newSerializer.endTag(null, "description");
                // A fresh cursor for the same id, since the style pass consumed the first.
                Cursor query2 = surveyDatabaseHelper.queryRoute3dById(str3);
                cursors.add(query2);
                if (query2.getCount() != 0) {
                    while (query2.moveToNext()) {
                        String string16 = query2.getString(0);
                        String string17 = query2.getString(1);
                        String string18 = query2.getString(3);
                        String string19 = query2.getString(4);
                        if (string19 == null || string19.isEmpty()) {
                            string19 = "no description";
                        }
                        String string20 = query2.getString(7);
                        if (string20 == null || string20.isEmpty()) {
                            string20 = "ID:" + string16;
                        }
                        String string21 = query2.getString(2);
                        string21.getClass();
                        // No per-row catch: unreadable WKT ends the export with false.
                        Geometry geometry = wktReader.read(string21);
                        if (Objects.equals(string17, "POLYGON")) {
                            // A POLYGON tag over WKT of another geometry type throws here and ends
                            // the export with false.
                            Polygon polygonGeometry = (Polygon) geometry;
                            int length = polygonGeometry.getNumInteriorRing();
                            newSerializer.startTag(null, "Placemark");
                            newSerializer.startTag(null, "name");
                            newSerializer.text(string20);
                            newSerializer.endTag(null, "name");
                            newSerializer.startTag(null, "visibility");
                            newSerializer.text("1");
                            newSerializer.endTag(null, "visibility");
                            newSerializer.startTag(null, "description");
                            newSerializer.text("Area: " + string18 + ", " + string19);
                            newSerializer.endTag(null, "description");
                            newSerializer.startTag(null, "styleUrl");
                            newSerializer.text("#" + string16);
                            newSerializer.endTag(null, "styleUrl");
                            newSerializer.startTag(null, "Polygon");
                            newSerializer.startTag(null, "extrude");
                            newSerializer.text("1");
                            newSerializer.endTag(null, "extrude");
                            newSerializer.startTag(null, "altitudeMode");
                            newSerializer.text(tmpstr);
                            newSerializer.endTag(null, "altitudeMode");
                            newSerializer.startTag(null, "outerBoundaryIs");
                            newSerializer.startTag(null, "LinearRing");
                            newSerializer.startTag(null, "coordinates");
                            // With holes the exterior ring is written alone; without, the
                            // polygon's coordinates are the shell. Either way x and y are swapped
                            // and missing z becomes 0.0.
                            if (length > 0) {
                                for (Coordinate geoPoint : polygonGeometry.getExteriorRing().getCoordinates()) {
                                    double latitude = geoPoint.x;
                                    double longitude = geoPoint.y;
                                    double altitude = geoPoint.z;
                                    if (Double.isNaN(altitude)) {
                                        altitude = 0.0;
                                    }
                                    newSerializer.text(longitude + "," + latitude + "," + altitude + " \n");
                                }
                            } else {
                                for (Coordinate geoPoint2 : polygonGeometry.getCoordinates()) {
                                    double latitude2 = geoPoint2.x;
                                    double longitude2 = geoPoint2.y;
                                    double altitude2 = geoPoint2.z;
                                    if (Double.isNaN(altitude2)) {
                                        altitude2 = 0.0;
                                    }
                                    newSerializer.text(longitude2 + "," + latitude2 + "," + altitude2 + " \n");
                                }
                            }
                            newSerializer.endTag(null, "coordinates");
                            newSerializer.endTag(null, "LinearRing");
                            newSerializer.endTag(null, "outerBoundaryIs");
                            // Each interior ring becomes its own innerBoundaryIs block after the
                            // outer one.
                            if (length > 0) {
                                for (int i3 = 0; i3 < length; i3++) {
                                    newSerializer.startTag(null, "innerBoundaryIs");
                                    newSerializer.startTag(null, "LinearRing");
                                    newSerializer.startTag(null, "coordinates");
                                    LinearRing contourGrid = polygonGeometry.getInteriorRingN(i3);
                                    contourGrid.getClass();
                                    for (Coordinate geoPoint3 : contourGrid.getCoordinates()) {
                                        double latitude3 = geoPoint3.x;
                                        double longitude3 = geoPoint3.y;
                                        double altitude3 = geoPoint3.z;
                                        if (Double.isNaN(altitude3)) {
                                            altitude3 = 0.0;
                                        }
                                        newSerializer.text(longitude3 + "," + latitude3 + "," + altitude3 + " \n");
                                    }
                                    newSerializer.endTag(null, "coordinates");
                                    newSerializer.endTag(null, "LinearRing");
                                    newSerializer.endTag(null, "innerBoundaryIs");
                                }
                            }
                            newSerializer.endTag(null, "Polygon");
                            newSerializer.endTag(null, "Placemark");
                        }
                    }
                }
                newSerializer.endTag(null, "Folder");
            }
            if (hasLine != 0) {
                newSerializer.startTag(null, "Folder");
                newSerializer.startTag(null, "name");
                newSerializer.text("Line");
                newSerializer.endTag(null, "name");
                newSerializer.startTag(null, "visibility");
                newSerializer.text("1");
                newSerializer.endTag(null, "visibility");
                newSerializer.startTag(null, "description");
                newSerializer.text("Line and polyline features");
                newSerializer.endTag(null, "description");
                // A third query with the same id feeds the line folder.
                Cursor query3 = surveyDatabaseHelper.queryRoute3dById(str3);
                cursors.add(query3);
                if (query3.getCount() != 0) {
                    while (query3.moveToNext()) {
                        String string22 = query3.getString(0);
                        String string23 = query3.getString(1);
                        String string24 = query3.getString(3);
                        String string25 = query3.getString(4);
                        if (string25 == null || string25.isEmpty()) {
                            string25 = "no description";
                        }
                        String string26 = query3.getString(7);
                        if (string26 == null || string26.isEmpty()) {
                            string26 = "ID:" + string22;
                        }
                        String string27 = query3.getString(2);
                        string27.getClass();
                        // The WKT is parsed for every row before the type check, so any unreadable
                        // row fails the export.
                        Coordinate[] points = wktReader.read(string27).getCoordinates();
                        if (Objects.equals(string23, "LINESTRING")) {
                            newSerializer.startTag(null, "Placemark");
                            newSerializer.startTag(null, "name");
                            newSerializer.text(string26);
                            newSerializer.endTag(null, "name");
                            newSerializer.startTag(null, "visibility");
                            newSerializer.text("1");
                            newSerializer.endTag(null, "visibility");
                            newSerializer.startTag(null, "description");
                            // Column 3 follows the Distance label as stored, then the description.
                            newSerializer.text("Distance: " + string24 + ", " + string25);
                            newSerializer.endTag(null, "description");
                            newSerializer.startTag(null, "styleUrl");
                            newSerializer.text("#" + string22);
                            newSerializer.endTag(null, "styleUrl");
                            newSerializer.startTag(null, "LineString");
                            newSerializer.startTag(null, "extrude");
                            newSerializer.text("1");
                            newSerializer.endTag(null, "extrude");
                            newSerializer.startTag(null, "altitudeMode");
                            newSerializer.text(tmpstr);
                            newSerializer.endTag(null, "altitudeMode");
                            newSerializer.startTag(null, "coordinates");
                            for (Coordinate geoPoint4 : points) {
                                double latitude4 = geoPoint4.x;
                                double longitude4 = geoPoint4.y;
                                double altitude4 = geoPoint4.z;
                                // Unlike the other line exporters, a missing z is written as 0.0,
                                // so every line coordinate here has three values, e.g.
                                // "77.3,12.5,0.0".
                                if (Double.isNaN(altitude4)) {
                                    altitude4 = 0.0;
                                }
                                newSerializer.text(longitude4 + "," + latitude4 + "," + altitude4 + " \n");
                            }
                            newSerializer.endTag(null, "coordinates");
                            newSerializer.endTag(null, "LineString");
                            newSerializer.endTag(null, "Placemark");
                        }
                    }
                }
                newSerializer.endTag(null, "Folder");
            }
            newSerializer.endTag(null, "Document");
            newSerializer.endTag("http://www.opengis.net/kml/2.2", "kml");
            newSerializer.endDocument();
            newSerializer.flush();
            if (openOutputStream != null) {
                openOutputStream.close();
            }
            return true;
        } catch (Exception unused) {
            // The stream is closed quietly on failure and false returned; no stack trace is
            // printed on this path.
            closeQuietly(openOutputStream);
            return false;
        } finally {
            // Closes every cursor queried, on success and failure alike.
            closeCursors(cursors);
        }
    }


    /**
     * Writes saved routes from queryRoutes as ground-clamped line placemarks in one Line folder;
     * route geometry is stored as an encoded polyline, not as WKT. Returns true on success, false
     * on any failure.
     */
    public static boolean exportRoutesKml(BaseActivity baseActivity, Uri uri) {
        // Routes are read through the helper built with byte 0.
        SurveyDatabaseHelper surveyDatabaseHelper = new SurveyDatabaseHelper(baseActivity, (byte) 0);
        OutputStream openOutputStream = null;
        ArrayList<Cursor> cursors = new ArrayList<>();
        try {
            ContentResolver contentResolver = baseActivity.getContentResolver();
            openOutputStream = contentResolver.openOutputStream(uri);
            XmlPullParserFactory newInstance = XmlPullParserFactory.newInstance();
            XmlSerializer newSerializer = newInstance.newSerializer();
            newSerializer.getClass();
            newSerializer.setOutput(openOutputStream, "UTF-8");
            newSerializer.startDocument(null, null);
            newSerializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);
            newSerializer.setPrefix("", "http://www.opengis.net/kml/2.2");
            newSerializer.startTag("http://www.opengis.net/kml/2.2", "kml");
            newSerializer.startTag(null, "Document");
            newSerializer.startTag(null, "name");
            newSerializer.text("UTM Geo Map");
            newSerializer.endTag(null, "name");
            newSerializer.startTag(null, "open");
            newSerializer.text("1");
            newSerializer.endTag(null, "open");
            newSerializer.startTag(null, "description");
            newSerializer.text("Exported data from UTM Geo Map APP");
            newSerializer.endTag(null, "description");
            // The first pass over routes writes only Style elements, ahead of the folder that
            // refers to them.
            Cursor query = surveyDatabaseHelper.queryRoutes();
            cursors.add(query);
            if (query.getCount() != 0) {
                while (query.moveToNext()) {
                    String string = query.getString(0);
                    String string2 = query.getString(1);
                    // Line colour; parts that fail to parse keep their defaults
                    int alpha = 128;
                    int blue = 255;
                    int green = 0;
                    int red = 0;
                    try {
                        String string3 = query.getString(5);
                        string3.getClass();
                        // Column 5 holds four parts read as alpha, blue, green, red; with the
                        // defaults the colour text is "800000ff".
                        String[] strings = (String[]) splitByPattern(string3, Pattern.compile(",")).toArray(new String[0]);
                        alpha = Integer.parseInt(strings[0]);
                        blue = Integer.parseInt(strings[1]);
                        green = Integer.parseInt(strings[2]);
                        red = Integer.parseInt(strings[3]);
                    } catch (Exception unused) {
                    }
                    // Packed as 0xAARRGGBB and printed without leading zeros, hence the widening
                    // just below.
                    String hexString = Integer.toHexString(Color.argb(alpha, red, green, blue));
                    if (Objects.equals(hexString, "0")) {
                        hexString = "00000000";
                    }
                    // Route width comes from column 8, with "2" for null.
                    String string4 = query.getString(8);
                    if (string4 == null) {
                        string4 = "2";
                    }
                    // Only rows typed "Route" get a style; the same check filters the placemarks
                    // later.
                    if (Objects.equals(string2, "Route")) {
                        newSerializer.startTag(null, "Style");
                        newSerializer.attribute(null, "id", string);
                        newSerializer.startTag(null, "LineStyle");
                        newSerializer.startTag(null, "width");
                        newSerializer.text(string4);
                        newSerializer.endTag(null, "width");
                        newSerializer.startTag(null, "color");
                        newSerializer.text(hexString);
                        newSerializer.endTag(null, "color");
                        newSerializer.endTag(null, "LineStyle");
                        newSerializer.endTag(null, "Style");
                    }
                }
            }
            // The Line folder is written even when there are no routes.
            newSerializer.startTag(null, "Folder");
            newSerializer.startTag(null, "name");
            newSerializer.text("Line");
            newSerializer.endTag(null, "name");
            newSerializer.startTag(null, "visibility");
            newSerializer.text("1");
            newSerializer.endTag(null, "visibility");
            newSerializer.startTag(null, "description");
            newSerializer.text("Line and polyline features");
            newSerializer.endTag(null, "description");
            // The variable is reassigned to a fresh cursor, and both cursors are in the list, so
            // finally closes both.
            query = surveyDatabaseHelper.queryRoutes();
            cursors.add(query);
            if (query.getCount() != 0) {
                while (query.moveToNext()) {
                    String string5 = query.getString(0);
                    String string6 = query.getString(1);
                    // Columns used for placemarks: 0 id, 1 type, 2 encoded path, 3 distance text,
                    // 4 description, 7 name.
                    String string7 = query.getString(3);
                    String string8 = query.getString(4);
                    if (string8 == null || string8.isEmpty()) {
                        string8 = "no description";
                    }
                    String string9 = query.getString(7);
                    if (string9 == null || string9.isEmpty()) {
                        string9 = "ID:" + string5;
                    }
                    // The geometry in column 2 is parsed by SwLineParser rather than WKTReader,
                    // and it yields only latitude and longitude.
                    List<LatLng> latLngList = PolyUtil.decode(query.getString(2));
                    // The count comes from the list decoded from column 2; PolyUtil.decode reads
                    // the encoded polyline format at five decimal places per value, and a null
                    // column makes it throw, ending the export with false.
                    int size = latLngList.size();
                    // The path is decoded for every row, but only rows typed "Route" are written.
                    if (Objects.equals(string6, "Route")) {
                        newSerializer.startTag(null, "Placemark");
                        newSerializer.startTag(null, "name");
                        newSerializer.text(string9);
                        newSerializer.endTag(null, "name");
                        newSerializer.startTag(null, "visibility");
                        newSerializer.text("1");
                        newSerializer.endTag(null, "visibility");
                        newSerializer.startTag(null, "description");
                        newSerializer.text("Distance: " + string7 + ", " + string8);
                        newSerializer.endTag(null, "description");
                        newSerializer.startTag(null, "styleUrl");
                        newSerializer.text("#" + string5);
                        newSerializer.endTag(null, "styleUrl");
                        newSerializer.startTag(null, "LineString");
                        newSerializer.startTag(null, "extrude");
                        newSerializer.text("1");
                        newSerializer.endTag(null, "extrude");
                        newSerializer.startTag(null, "altitudeMode");
                        // Routes are always written clamped to the ground, matching the altitude 0
                        // given to every vertex.
                        newSerializer.text("clampToGround");
                        newSerializer.endTag(null, "altitudeMode");
                        newSerializer.startTag(null, "coordinates");
                        // Vertices are written in decoded order, so the route keeps its direction.
                        for (int j = 0; j < size; j++) {
                            double lat = latLngList.get(j).latitude;
                            double lng = latLngList.get(j).longitude;
                            // A decoded point at latitude 12.5 and longitude 77.3 is written
                            // "77.3,12.5,0".
                            newSerializer.text(lng + "," + lat + ",0 \n");
                        }
                        newSerializer.endTag(null, "coordinates");
                        newSerializer.endTag(null, "LineString");
                        newSerializer.endTag(null, "Placemark");
                    }
                }
            }
            newSerializer.endTag(null, "Folder");
            newSerializer.endTag(null, "Document");
            newSerializer.endTag("http://www.opengis.net/kml/2.2", "kml");
            newSerializer.endDocument();
            newSerializer.flush();
            if (openOutputStream != null) {
                openOutputStream.close();
            }
            // True only after the document was flushed and the stream closed.
            return true;
        } catch (Exception unused2) {
            closeQuietly(openOutputStream);
            return false;
        } finally {
            closeCursors(cursors);
        }
    }


    /**
     * Same output as exportRoutesKml but limited to the route whose id is str, through
     * queryRouteById; a null id throws before the stream is opened.
     */
    public static boolean exportRoutesFilteredKml(Uri uri, BaseActivity baseActivity, String str) {
        str.getClass();
        SurveyDatabaseHelper surveyDatabaseHelper = new SurveyDatabaseHelper(baseActivity, (byte) 0);
        OutputStream openOutputStream = null;
        ArrayList<Cursor> cursors = new ArrayList<>();
        try {
            ContentResolver contentResolver = baseActivity.getContentResolver();
            openOutputStream = contentResolver.openOutputStream(uri);
            XmlPullParserFactory newInstance = XmlPullParserFactory.newInstance();
            XmlSerializer newSerializer = newInstance.newSerializer();
            newSerializer.getClass();
            newSerializer.setOutput(openOutputStream, "UTF-8");
            newSerializer.startDocument(null, null);
            newSerializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);
            newSerializer.setPrefix("", "http://www.opengis.net/kml/2.2");
            newSerializer.startTag("http://www.opengis.net/kml/2.2", "kml");
            newSerializer.startTag(null, "Document");
            newSerializer.startTag(null, "name");
            newSerializer.text("UTM Geo Map");
            newSerializer.endTag(null, "name");
            newSerializer.startTag(null, "open");
            newSerializer.text("1");
            newSerializer.endTag(null, "open");
            newSerializer.startTag(null, "description");
            newSerializer.text("Exported data from UTM Geo Map APP");
            newSerializer.endTag(null, "description");
            // The first query is registered for closing right away.
            Cursor query = surveyDatabaseHelper.queryRouteById(str);
            cursors.add(query);
            if (query.getCount() != 0) {
                while (query.moveToNext()) {
                    String string = query.getString(0);
                    String string2 = query.getString(1);
                    // Line colour; parts that fail to parse keep their defaults
                    int alpha = 128;
                    int blue = 255;
                    int green = 0;
                    int red = 0;
                    try {
                        String string3 = query.getString(5);
                        string3.getClass();
                        // Colour parts are read as alpha, blue, green, red, keeping the defaults
                        // 128, 255, 0, 0 for any part not parsed.
                        String[] strings = (String[]) splitByPattern(string3, Pattern.compile(",")).toArray(new String[0]);
                        alpha = Integer.parseInt(strings[0]);
                        blue = Integer.parseInt(strings[1]);
                        green = Integer.parseInt(strings[2]);
                        red = Integer.parseInt(strings[3]);
                    } catch (Exception unused) {
                    }
                    String hexString = Integer.toHexString(Color.argb(alpha, red, green, blue));
                    if (Objects.equals(hexString, "0")) {
                        hexString = "00000000";
                    }
                    String string4 = query.getString(8);
                    if (string4 == null) {
                        string4 = "2";
                    }
                    // Only a row typed "Route" gets a style.
                    if (Objects.equals(string2, "Route")) {
                        newSerializer.startTag(null, "Style");
                        newSerializer.attribute(null, "id", string);
                        newSerializer.startTag(null, "LineStyle");
                        newSerializer.startTag(null, "width");
                        newSerializer.text(string4);
                        newSerializer.endTag(null, "width");
                        newSerializer.startTag(null, "color");
                        newSerializer.text(hexString);
                        newSerializer.endTag(null, "color");
                        newSerializer.endTag(null, "LineStyle");
                        newSerializer.endTag(null, "Style");
                    }
                }
            }
            newSerializer.startTag(null, "Folder");
            newSerializer.startTag(null, "name");
            newSerializer.text("Line");
            newSerializer.endTag(null, "name");
            newSerializer.startTag(null, "visibility");
            newSerializer.text("1");
            newSerializer.endTag(null, "visibility");
            newSerializer.startTag(null, "description");
            newSerializer.text("Line and polyline features");
            newSerializer.endTag(null, "description");
            // A second cursor serves the placemark pass, the first having been walked to its end
            // by the style pass.
            query = surveyDatabaseHelper.queryRouteById(str);
            if (query.getCount() != 0) {
                while (query.moveToNext()) {
                    String string5 = query.getString(0);
                    String string6 = query.getString(1);
                    // Column 3 holds the distance text written after the Distance label.
                    String string7 = query.getString(3);
                    String string8 = query.getString(4);
                    if (string8 == null || string8.isEmpty()) {
                        string8 = "no description";
                    }
                    String string9 = query.getString(7);
                    if (string9 == null || string9.isEmpty()) {
                        string9 = "ID:" + string5;
                    }
                    // Decodes the encoded polyline in column 2 into LatLng points; a null column
                    // throws and ends the export with false.
                    List<LatLng> latLngList = PolyUtil.decode(query.getString(2));
                    int size = latLngList.size();
                    if (Objects.equals(string6, "Route")) {
                        newSerializer.startTag(null, "Placemark");
                        newSerializer.startTag(null, "name");
                        newSerializer.text(string9);
                        newSerializer.endTag(null, "name");
                        newSerializer.startTag(null, "visibility");
                        newSerializer.text("1");
                        newSerializer.endTag(null, "visibility");
                        newSerializer.startTag(null, "description");
                        newSerializer.text("Distance: " + string7 + ", " + string8);
                        newSerializer.endTag(null, "description");
                        newSerializer.startTag(null, "styleUrl");
                        newSerializer.text("#" + string5);
                        newSerializer.endTag(null, "styleUrl");
                        newSerializer.startTag(null, "LineString");
                        newSerializer.startTag(null, "extrude");
                        newSerializer.text("1");
                        newSerializer.endTag(null, "extrude");
                        newSerializer.startTag(null, "altitudeMode");
                        // Fixed ground clamping, as in exportRoutesKml.
                        newSerializer.text("clampToGround");
                        newSerializer.endTag(null, "altitudeMode");
                        newSerializer.startTag(null, "coordinates");
                        for (int j = 0; j < size; j++) {
                            double lat = latLngList.get(j).latitude;
                            double lng = latLngList.get(j).longitude;
                            // Longitude, latitude and a fixed altitude of 0 per vertex.
                            newSerializer.text(lng + "," + lat + ",0 \n");
                        }
                        newSerializer.endTag(null, "coordinates");
                        newSerializer.endTag(null, "LineString");
                        newSerializer.endTag(null, "Placemark");
                    }
                }
            }
            newSerializer.endTag(null, "Folder");
            newSerializer.endTag(null, "Document");
            newSerializer.endTag("http://www.opengis.net/kml/2.2", "kml");
            newSerializer.endDocument();
            newSerializer.flush();
            if (openOutputStream != null) {
                openOutputStream.close();
            }
            return true;
        } catch (Exception unused2) {
            closeQuietly(openOutputStream);
            return false;
        } finally {
            closeCursors(cursors);
        }
    }

    // Closes the stream if it was opened, ignoring a failure to close
    private static void closeQuietly(OutputStream stream) {
        // Called only from catch blocks, where the stream may be null because opening it was what
        // failed; a close error is swallowed so the original failure decides the result.
        if (stream != null) {
            try {
                stream.close();
            } catch (Exception ignored) {
            }
        }
    }

    // Closes every cursor in the list
    private static void closeCursors(List<Cursor> cursors) {
        // Closes in query order; each caller adds a cursor right after its query, so even a
        // failure in the next step leaves it listed here.
        for (Cursor cursor : cursors) {
            cursor.close();
        }
    }

    // Splits the input around every match of the pattern, keeping empty parts
    private static List splitByPattern(String input, Pattern pattern) {
        Matcher matcher = pattern.matcher(input);
        // With no match the whole input is the single part, so "abc" split on "," gives ["abc"]
        // and the empty string gives [""].
        if (!matcher.find()) {
            return Collections.singletonList(input.toString());
        }
        ArrayList parts = new ArrayList<>(10);
        int start = 0;
        do {
            // The text before each match becomes a part even when empty, so "a,,b" gives ["a", "",
            // "b"] and ",a" starts with an empty part.
            parts.add(input.subSequence(start, matcher.start()).toString());
            start = matcher.end();
        } while (matcher.find());
        // The text after the last match is always added, so "a,b," ends with an empty part that
        // dropTrailingEmpty can remove.
        parts.add(input.subSequence(start, input.length()).toString());
        return parts;
    }

    // Removes empty strings from the end of the list
    private static Collection dropTrailingEmpty(List parts) {
        if (!parts.isEmpty()) {
            // The iterator starts past the last element and walks backwards until it meets a
            // non-empty part.
            ListIterator iterator = parts.listIterator(parts.size());
            while (iterator.hasPrevious()) {
                if (((String) iterator.previous()).length() != 0) {
                    // After previous() returned the element at index i, nextIndex() is i, so the
                    // sublist up to i + 1 keeps that element: ["a", "b", ""] stops at "b", index
                    // 1, and returns ["a", "b"]. The sublist is a view backed by the input list.
                    return parts.subList(0, iterator.nextIndex() + 1);
                }
            }
        }
        // Reached for an empty input or one made only of empty strings, such as ["", ""]; callers
        // that then read index 0 throw.
        return Collections.emptyList();
    }


    /**
     * Shared zero-length array returned by toObjectArray when there is nothing to copy; having no
     * slots, it cannot be changed through any caller.
     */
    public static final Object[] EMPTY_ARRAY = new Object[0];
    /**
     * A plain Object whose identity matches no other value, so a reference comparison against it
     * can never be confused with real data or null.
     */
    public static final Object SENTINEL = new Object();
    /**
     * These three fields are public and mutable, starting at 0 and null.
     */
    public static long traceTagApp = 0;
    public static Method isTagEnabledMethod = null;
    public static Method traceMethod = null;


    // Copies a collection into an array, tolerating a size that changes during iteration
    public static final Object[] toObjectArray(Collection collection) {
        // size() is only a first estimate: the array is sized from it and then grown or trimmed to
        // match what the iterator actually yields.
        int size = collection.size();
        if (size != 0) {
            Iterator iterator = collection.iterator();
            // A non-zero size whose iterator is already empty still returns EMPTY_ARRAY.
            if (iterator.hasNext()) {
                Object[] collectionArray = new Object[size];
                int coreArrayIndex = 0;
                while (true) {
                    int nextIndex = coreArrayIndex + 1;
                    collectionArray[coreArrayIndex] = iterator.next();
                    // The array is full; if more elements remain it grows, otherwise it is
                    // returned at exactly its length.
                    if (nextIndex >= collectionArray.length) {
                        if (!iterator.hasNext()) return collectionArray;
                        // The new length is about one and a half times the count: with 4 elements
                        // stored it becomes (4 * 3 + 1) >>> 1 = 6; the unsigned shift keeps the
                        // result positive when the product wraps past 32 bits.
                        int i = nextIndex * 3 + 1 >>> 1;
                        // When the formula gives no room to grow, the length is capped at
                        // Integer.MAX_VALUE - 2, and an array already at that bound throws
                        // OutOfMemoryError.
                        if (i <= nextIndex) {
                            if (nextIndex >= 2147483645) throw new OutOfMemoryError();
                            i = Integer.MAX_VALUE - 2;
                        }
                        collectionArray = Arrays.copyOf(collectionArray, i);
                    } else if (!iterator.hasNext()) {
                        // The iterator ended early, so the array is trimmed: a reported size of 5
                        // with 3 elements gives an array of length 3.
                        return Arrays.copyOf(collectionArray, nextIndex);
                    }
                    coreArrayIndex = nextIndex;
                }
            }
        }
        return EMPTY_ARRAY;
    }

    public static final Object[] toTypedArray(Collection collection, Object[] array) {
        int size = collection.size();
        int coreArrayIndex = 0;

        // An empty collection returns the caller's array itself, with its first slot set to null
        // when it has one.
        if (size == 0) {
            if (array.length > 0) array[0] = null;
            return array;
        }

        Iterator iterator = collection.iterator();
        if (iterator.hasNext()) {
            // The caller's array is reused when it is large enough; otherwise reflection creates
            // one of the same component type and the collection's size, so a String[] argument
            // gives a String[] result.
            Object[] collectionArray = array.length >= size ? array : (Object[]) Array.newInstance(array.getClass().getComponentType(), size);
            while (true) {
                int nextIndex = coreArrayIndex + 1;
                collectionArray[coreArrayIndex] = iterator.next();
                // Growth and the size cap work as in toObjectArray, and Arrays.copyOf keeps the
                // runtime component type.
                if (nextIndex >= collectionArray.length) {
                    if (!iterator.hasNext()) return collectionArray;
                    int i = nextIndex * 3 + 1 >>> 1;
                    if (i <= nextIndex) {
                        if (nextIndex >= 2147483645) throw new OutOfMemoryError();
                        i = Integer.MAX_VALUE - 2;
                    }
                    collectionArray = Arrays.copyOf(collectionArray, i);
                } else if (!iterator.hasNext()) {
                    // When the caller's array was filled with room to spare, the slot right after
                    // the last element is set to null to mark the end: 2 elements in a String[5]
                    // return that array with index 2 null.
                    if (collectionArray == array) {
                        array[nextIndex] = null;
                        return array;
                    }
                    // A new array is trimmed when fewer elements arrived than size predicted.
                    return Arrays.copyOf(collectionArray, nextIndex);
                }
                coreArrayIndex = nextIndex;
            }
        }

        // Same null marker as the empty case when the iterator yields nothing despite a non-zero
        // size.
        if (array.length > 0) array[0] = null;
        return array;
    }

    // Truncates the string to at most 127 characters
    public static String truncateTo127(String str) {
        // A string of 127 characters or fewer is returned as the same object; a longer one is cut
        // to its first 127 characters, so 200 becomes 127. A null argument throws
        // NullPointerException.
        String truncatedString = (str.length() > 127) ? null : str;
        return (truncatedString == null) ? str.substring(0, 127) : truncatedString;
    }

    // Function to safely set a Camera2 CaptureRequest parameter
    public static final void setCaptureKey(CaptureRequest.Builder builder, Object key, Object value) {
        // Keys that are not CaptureRequest.Key objects, null included, are ignored without any log
        // entry.
        if (key != null && key instanceof CaptureRequest.Key) {
            // The unchecked cast lets any value type reach the builder; when the builder rejects
            // the pair with IllegalArgumentException it is logged under tag "CXCP" with the key
            // name and value, and not rethrown.
            try {
                // Set the capture request parameter using the provided key and value
                builder.set((CaptureRequest.Key<Object>) key, value);
            } catch (IllegalArgumentException e) {
                // Log the error with the key name
                Log.w("CXCP", "Failed to set [" + ((CaptureRequest.Key<?>) key).getName() + ": " + value + "] on CaptureRequest.Builder", e);
            }
        }
    }

    // Applies a map of capture parameters to the CaptureRequest.Builder
    public static final void applyCaptureParams(CaptureRequest.Builder builder, Map params) {
        // Entries are applied in the map's iteration order, one setCaptureKey call each, so a
        // rejected entry is logged and the rest are still applied.
        for (Map.Entry entry : (Set<Map.Entry>) params.entrySet()) {

            // Keys and values pass through untyped; setCaptureKey decides which keys are used.
            setCaptureKey(builder, entry.getKey(), entry.getValue());
        }
    }

    // Function to return a Bundle from a given key, or create a new one if key is missing or not a Bundle
    public static Bundle getOrCreateBundle(Bundle bundle, String key) {
        // existing Bundle, or null if not found
        Bundle extractedBundle = bundle.getBundle(key);
        // If it exists, return it; otherwise, create and return a new Bundle
        return extractedBundle == null ? new Bundle() : extractedBundle;
    }







    /**
     * The pieces of the contour line at the given level through a triangulated surface: for each
     * triangle (four coordinates, the ring closed, z the elevation) whose corners lie on both sides
     * of the level, the segment between the two points where its edges cross the level.
     */
    public static ArrayList<org.locationtech.jts.geom.LineString> contourSegments(List<Coordinate[]> triangles, double level,
            org.locationtech.jts.geom.GeometryFactory factory) {
        // One LineString per crossed triangle, in triangle order; the pieces are not joined into
        // longer lines here.
        ArrayList<org.locationtech.jts.geom.LineString> segments = new ArrayList<>();
        for (Coordinate[] triangle : triangles) {
            ArrayList<Coordinate> crossings = new ArrayList<>();
            // Only the first three coordinates are read, so the closing fourth corner adds no
            // edge; the edges are 0-1, 1-2 and 2-0.
            for (int k = 0; k < 3; k++) {
                Coordinate a = triangle[k];
                Coordinate b = triangle[(k + 1) % 3];
                // A corner exactly on the level counts as above, so a crossing is never counted twice.
                boolean aAbove = a.z >= level;
                boolean bAbove = b.z >= level;
                // With every corner classed either above or below, a triangle with mixed corners
                // has exactly two crossing edges and one with all corners on one side has none.
                if (aAbove != bAbove) {
                    // A shared edge's crossing is computed from the same end in both its triangles.
                    if (a.compareTo(b) > 0) {
                        // Ordering by compareTo, x then y, makes the division below run with the
                        // same operands from either triangle sharing the edge, so adjacent pieces
                        // meet at bit-identical points.
                        Coordinate swap = a;
                        a = b;
                        b = swap;
                    }
                    // The two z values differ, because exactly one end is below the level, so the
                    // divisor is never zero and t lies between 0 and 1: a.z 5, b.z 15 and level 10
                    // give t 0.5, the edge's midpoint.
                    double t = (level - a.z) / (b.z - a.z);
                    // The crossing point takes z equal to the level.
                    crossings.add(new Coordinate(a.x + t * (b.x - a.x), a.y + t * (b.y - a.y), level));
                }
            }
            // Corners (0,0,5), (2,0,15) and (0,2,5) at level 10 give crossings (1,0,10) and
            // (1,1,10), so the piece runs from x 1, y 0 to x 1, y 1. A corner exactly on the level
            // with the other two below puts both crossings at that corner, and when they compare
            // equal the point-sized piece is dropped.
            if (crossings.size() == 2 && !crossings.get(0).equals2D(crossings.get(1))) {
                segments.add(factory.createLineString(crossings.toArray(new Coordinate[0])));
            }
        }
        return segments;
    }
}
