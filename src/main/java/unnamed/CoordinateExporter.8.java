package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;

import com.google.android.gms.maps.model.LatLng;

import info.evdeza.utmgeomap.LocationUpdatesService;
import java.io.OutputStream;
import java.io.PrintStream;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import org.cts.CRSFactory;
import org.cts.crs.CoordinateReferenceSystem;
import org.cts.crs.GeodeticCRS;
import org.cts.op.CoordinateOperation;
import org.cts.op.CoordinateOperationFactory;
import org.cts.registry.EPSGRegistry;
import org.cts.registry.RegistryManager;

// Static export helpers (direction distances, set sizing, preference writes, contour
// output to a URI) together with the default decoding behaviour, which throws for
// untyped values unless a subclass overrides it.
public abstract class CoordinateExporter implements Decoder, ExportTarget, ExportComponent {
    public static final int FORMAT_COUNT;
    public static final ExportTypeRegistry FORMAT_GEOJSON;
    public static final ColorCodec FORMAT_KML;
    public static final ExportFormatRegistry FORMAT_WKT;

    /**
     * The direction values are Android's View focus constants: 17 left, 33 up, 66 right, 130 down.
     * Returns the gap from source to target along that direction, or 0 when they overlap. Example:
     * direction 17 with source.left 100 and target.right 80 gives 20.
     */
    public static int distanceInDirection(int direction, Rect source, Rect target) {
        int endpoint;
        int origin;
        switch (direction) {
            case 17:
                endpoint = source.left;
                origin = target.right;
                break;
            case 33:
                endpoint = source.top;
                origin = target.bottom;
                break;
            case 66:
                endpoint = target.left;
                origin = source.right;
                break;
            case 130:
                endpoint = target.top;
                origin = source.bottom;
                break;
            default:
                MarginInsetsApplier.throwIllegalArgument("direction must be one of "
                        + "{FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
                // These zeros keep the variables definitely assigned. If the call returns, the
                // result is 0.
                origin = 0;
                endpoint = 0;
                break;
        }
        return Math.max(0, endpoint - origin);
    }

    /**
     * Compares centres on the axis across the direction of travel. Example: for left, source top 0
     * and height 10 give centre 5, target top 20 and height 30 give centre 35, so the distance is
     * 30.
     */
    public static int centerDistanceInDirection(int direction, Rect source, Rect target) {
        switch (direction) {
            case 17:
            case 66:
                int sCenter = source.top + source.height() / 2;
                int dCenter = target.top + target.height() / 2;
                return Math.abs(sCenter - dCenter);
            case 33:
            case 130:
                int sCenterX = source.left + source.width() / 2;
                int dCenterX = target.left + target.width() / 2;
                return Math.abs(sCenterX - dCenterX);
            default:
                MarginInsetsApplier.throwIllegalArgument("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
                return 0;
        }
    }

    /**
     * Sizes the set so expectedSize elements fit under the 0.75 load factor without a rehash.
     * Example: 6 gives ceil(8.0) = 8. From 2^30 up, the capacity is Integer.MAX_VALUE.
     */
    public static HashSet newHashSetWithExpectedSize(int expectedSize) {
        int initialCapacity;
        if (expectedSize < 3) {
            // Negative sizes always fall into this branch, so the check here covers them all.
            NamespaceHandler.checkNonNegative(expectedSize, "expectedSize");
            initialCapacity = expectedSize + 1;
        } else {
            initialCapacity = expectedSize < 1073741824 ? (int) Math.ceil(expectedSize / 0.75d) : Integer.MAX_VALUE;
        }
        return new HashSet(initialCapacity);
    }

    private static final String KEY_REQUESTING_LOCATION_UPDATES = "requesting_location_updates";

    /**
     * Stores the location updates state in SharedPreferences.
     * @param context The service whose preferences are written.
     * @param requestingLocationUpdates The location updates state.
     */
    public static void setRequestingLocationUpdates(LocationUpdatesService context, boolean requestingLocationUpdates) {
        // apply() commits in the background, so a read straight after still sees the new value in
        // memory.
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putBoolean(KEY_REQUESTING_LOCATION_UPDATES, requestingLocationUpdates)
                .apply();
    }

    public static CollectedResult collectToResult(AsyncOperation operation) {
        CollectedResult output = new CollectedResult();
        output.source = operation;
        IndexHolder commandResultHandler = new IndexHolder(output, (byte) 27);
        operation.addCallback(IgnoreResult.INSTANCE, commandResultHandler);
        return output;
    }

    public static void verifyNotFipsMode() {
        try {
            if (FipsMode.isEnabled()) {
                throw new GeneralSecurityException(
                        "Cannot use non-FIPS-compliant AeadConfigurationV1 in FIPS mode");
            }
        } catch (GeneralSecurityException e) {
            // The exception is caught here, so this method itself never throws it to the caller.
            BigIntUtil.report(e);
        }
    }

    public static void reportNonFatal(ObjectWrapper2 wrapper, Throwable throwable, String message) {
        Context context = (Context) ObjectWrapperStub.unwrap(wrapper);
        CrashLogger.getInstance(context).logException(throwable, message, ((Double) ErrorReportingFlag.threshold.getValue()).floatValue());
    }

    public static boolean isApiLevelSupported(int i) {
        // 8 and 7 are always accepted, 26 and 27 only from API 31, and 30 only from API 33.
        return i == 8 || i == 7 || (Build.VERSION.SDK_INT >= 31 && (i == 26 || i == 27)) || (Build.VERSION.SDK_INT >= 33 && i == 30);
    }

    public static boolean writeContoursToUri(Uri uri, Context context, int crsMode, boolean isFromDxfReader, DrawListener progressListener) {
        CRSFactory crsFactory = new CRSFactory();
        RegistryManager registryManager = crsFactory.getRegistryManager();
        EPSGRegistry epsgRegistry = new EPSGRegistry();
        // Registering the EPSG registry lets getCRS resolve "EPSG:" codes.
        registryManager.addRegistry(epsgRegistry);

        uri.toString();
        FeatureGroupRequest geometryBuilder = new FeatureGroupRequest((byte) 2);
        GeometryRenderer geometryAccumulator = (GeometryRenderer) geometryBuilder.renderer;
        SurveyDatabaseHelper surveyDatabaseHelper = new SurveyDatabaseHelper(context, (byte) 0);
        WktReader geometryParser = new WktReader((byte) 9);
        Cursor cursor;
        if (isFromDxfReader) {
            cursor = surveyDatabaseHelper.queryContourTemps();
        } else {
            cursor = surveyDatabaseHelper.queryContourSavesByProject();
        }
        // With no rows, nothing is drawn, but the builder's output is still written below.
        if (cursor.getCount() != 0) {
            int rowIndex = 0;
            while (cursor.moveToNext()) {
                rowIndex++;
                // Integer percentage, e.g. row 3 of 12 reports 25; the last row reports 100. Rows
                // that are not contours still advance the progress.
                progressListener.onProgress((rowIndex * 100) / cursor.getCount());
                if (cursor.getString(1).equals("Contour")) {
                    int red;
                    int green = 0;
                    int blue;
                    if (cursor.getString(5) != null) {
                        try {
                            String[] colorParts = cursor.getString(5).split(",");
                            red = Integer.parseInt(colorParts[0]);
                            int parsedGreen = Integer.parseInt(colorParts[1]);
                            blue = Integer.parseInt(colorParts[2]);
                            // Green is stored only after blue parses, so a value like "10,20,x"
                            // still yields pure red (255,0,0) rather than keeping the parsed
                            // green.
                            green = parsedGreen;
                        } catch (Exception e) {
                            blue = 0;
                            red = 255;
                        }
                    } else {
                        blue = 0;
                        red = 255;
                    }
                    int lineColor = Color.rgb(red, green, blue);
                    Paint geometryPaint = new Paint();
                    geometryPaint.setColor(lineColor);
                    // Column 3 must hold a number, a space and a unit, e.g. "10 ft" gives 3.048 m
                    // and "10 m" gives 10. This parse is outside the row's try, so a value without
                    // a unit ends the whole export with an exception.
                    String elevationText = cursor.getString(3);
                    String[] elevationParts = elevationText.split(" ");
                    // Elevations given in feet are converted to metres.
                    double elevation = elevationParts[1].equalsIgnoreCase("ft")
                            ? Double.parseDouble(elevationParts[0]) * 0.30480000376701355
                            : Double.parseDouble(elevationParts[0]);
                    String wktGeometry = cursor.getString(2);
                    try {
                        GeoPoint[] geometry = geometryParser.parse(wktGeometry).getPoints();
                        ArrayList<LatLng> contourPoints = new ArrayList<>();
                        for (GeoPoint point : geometry) {
                            contourPoints.add(new LatLng(point.latitude, point.longitude));
                        }
                        LatLng[] latLngs = contourPoints.toArray(new LatLng[contourPoints.size()]);
                        Vector<Point3D> vertices = new Vector<>();
                        for (LatLng latLng : latLngs) {
                            // crsMode 0: geographic, 1: UTM, otherwise the configured CRS.
                            if (crsMode == 0) {
                                // Geographic output puts longitude first, as x, and latitude
                                // second, as y.
                                vertices.add(new Point3D(latLng.longitude, latLng.latitude, elevation));
                                continue;
                            }
                            if (crsMode == 1) {
                                String[] utmParts = CoordinateFormatter.toUtm(latLng.latitude, latLng.longitude).split(" ");
                                // Every character other than digits and dots is removed, including
                                // any minus sign, so easting and northing are always non-negative
                                // here.
                                double easting = Double.parseDouble(utmParts[2].replaceAll("[^\\d.]", ""));
                                double northing = Double.parseDouble(utmParts[3].replaceAll("[^\\d.]", ""));
                                vertices.add(new Point3D(easting, northing, elevation));
                                continue;
                            }
                            String projectedText;
                            try {
                                double[] geographic = {latLng.longitude, latLng.latitude};
                                // If no operation is found this stays "NaN NaN", and parseDouble
                                // accepts it, so the vertex is added with NaN x and y.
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
                                Set<CoordinateOperation> operations = CoordinateOperationFactory.createCoordinateOperations(
                                        (GeodeticCRS) sourceCrs, (GeodeticCRS) targetCrs);
                                if (!operations.isEmpty()) {
                                    Iterator<CoordinateOperation> iterator = operations.iterator();
                                    // Only the first operation in the set's iteration order is
                                    // used.
                                    if (iterator.hasNext()) {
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
                                // A CRS lookup, PRJ parse, cast or transform failure drops only
                                // this vertex; the rest of the contour is still drawn.
                                continue;
                            }
                            try {
                                String[] projectedParts = projectedText.split(" ");
                                double x = Double.parseDouble(projectedParts[0]);
                                double y = Double.parseDouble(projectedParts[1]);
                                vertices.add(new Point3D(x, y, elevation));
                            } catch (Exception e) {
                            }
                        }
                        // The vertex count can be lower than the point count, or zero, when
                        // vertices were skipped.
                        geometryAccumulator.draw(vertices.size(), vertices, false, geometryPaint);
                    } catch (Exception e) {
                    }
                }
            }
        }
        // Returns false if building, opening or writing fails. A null stream from openOutputStream
        // makes the PrintStream constructor throw, which also ends up here.
        try {
            String type = geometryBuilder.build();
            OutputStream stream = context.getContentResolver().openOutputStream(uri);
            PrintStream printStream = new PrintStream(stream);
            printStream.print(type);
            printStream.flush();
            printStream.close();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public Object decodeSerializableElement(MemberInfo descriptor, int index, NodeRef deserializer, Object previousValue) {
        return decodeSerializableValue(deserializer);
    }

    @Override
    public final float decodeFloatElement(MemberInfo memberInfo, int ignored) {
        return decodeFloat();
    }

    @Override
    public final double decodeDoubleElement(MemberInfo memberInfo, int ignored) {
        return decodeDouble();
    }

    /**
     * By default every value counts as present; a format that encodes nulls must override this.
     */
    @Override
    public boolean decodeNotNullMark() {
        return true;
    }

    @Override
    public final long decodeLongElement(MemberInfo memberInfo, int ignored) {
        return decodeLong();
    }

    @Override
    public float decodeFloat() {
        throwUntypedError();
        throw null;
    }

    @Override
    public Void decodeNull() {
        return null;
    }

    @Override
    public final String decodeStringElement(MemberInfo memberInfo, int ignored) {
        return decodeString();
    }

    @Override
    public final boolean decodeBooleanElement(StructureDescriptor structureDescriptor, int ignored) {
        return decodeBoolean();
    }

    @Override
    public abstract int decodeInt();

    /**
     * Inline values are read from this same decoder, as are structures, and endStructure does
     * nothing.
     */
    @Override
    public Decoder decodeInline(MemberInfo descriptor) {
        return this;
    }

    @Override
    public final char decodeCharElement(StructureDescriptor structureDescriptor, int ignored) {
        return decodeChar();
    }

    @Override
    public final int decodeIntElement(MemberInfo memberInfo, int ignored) {
        return decodeInt();
    }

    @Override
    public final short decodeShortElement(StructureDescriptor structureDescriptor, int ignored) {
        return decodeShort();
    }

    @Override
    public int decodeEnum(MemberInfo descriptor) {
        throwUntypedError();
        throw null;
    }

    @Override
    public final byte decodeByteElement(StructureDescriptor structureDescriptor, int ignored) {
        return decodeByte();
    }

    @Override
    public boolean decodeBoolean() {
        throwUntypedError();
        throw null;
    }

    @Override
    public ExportTarget beginStructure(MemberInfo descriptor) {
        return this;
    }

    @Override
    public final Decoder decodeInlineElement(StructureDescriptor descriptor, int index) {
        // Uses the child descriptor at index, not the parent's.
        return decodeInline(descriptor.getChild(index));
    }

    @Override
    public abstract byte decodeByte();

    @Override
    public abstract long decodeLong();

    @Override
    public double decodeDouble() {
        throwUntypedError();
        throw null;
    }

    @Override
    public final Object decodeNullableSerializableElement(MemberInfo descriptor, int index, NodeRef deserializer, Object previousValue) {
        // Decodes when the type accepts null or a not-null mark is read, and returns null
        // otherwise. With the default mark of true, the value is always decoded.
        if (deserializer.getDescriptor().isNullable() || decodeNotNullMark()) {
            return decodeSerializableValue(deserializer);
        }
        return decodeNull();
    }

    @Override
    public abstract short decodeShort();

    /**
     * Always throws, so the "throw null" after each call is never reached. Subclasses must
     * override every typed decoder they support.
     */
    public final void throwUntypedError() {
        throw new SerializationException(Reflection.getOrCreateKotlinClass(getClass()) + " can't retrieve untyped values");
    }

    @Override
    public void endStructure(MemberInfo descriptor) {
    }

    @Override
    public String decodeString() {
        throwUntypedError();
        throw null;
    }

    @Override
    public char decodeChar() {
        throwUntypedError();
        throw null;
    }
}
