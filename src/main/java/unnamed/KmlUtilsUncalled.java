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

/**
 * Members of {@link KmlUtils} that nothing in the app calls and that need types no part has
 * written (library internals merged into KmlUtils). Kept here as they were, out of the build.
 */
abstract class KmlUtilsUncalled {

    // Folds the array with the callback; walks backwards when forward is false
    public static ScriptValue reduce(ScriptArray scriptArray, ExecutionContext ctx, ArrayList args, boolean forward) {
        ScriptValue callback;
        ScriptValue evaluate;
        ScriptValue accumulator;

        // Check the number of function arguments
        ArgumentChecks.requireAtLeast(1, "reduce", args);
        ArgumentChecks.requireAtMost("reduce", 2, args);

        // The argument count was checked above, so index 0 exists. Index 1 is read only when
        // exactly two arguments were passed.
        callback = ((ScriptInterpreter) ctx.interpreter).evaluate(ctx, (ScriptValue) args.get(0));

        // Check if the callback function is valid
        if (callback instanceof ScriptCallback) {
            accumulator = null;

            // If an initial value is provided, use it as accumulator
            if (args.size() == 2) {
                evaluate = ((ScriptInterpreter) ctx.interpreter).evaluate(ctx, (ScriptValue) args.get(1));
                if (evaluate instanceof ScriptError) {
                    ScriptErrors.throwIllegalArgument("Failed to parse initial value");
                    // This is reached only if throwIllegalArgument returns instead of throwing.
                    // The caller then gets null.
                    return null;
                }
                accumulator = evaluate;
            } else if (scriptArray.size() == 0) {
                // An empty array without initial value is an error
                Logger2.throwIllegalState("Empty array with no initial value error");
                return null;
            }

            ScriptCallback scriptCallback = (ScriptCallback) callback;
            int i = 0 ;
            // This is the last index, one less than the element count. For an empty array it is
            // -1, so both start and end lie outside the array.
            int size = scriptArray.size() - 1;
            int end = forward ? size : i;
            if (!forward) {
                i = size;
            }
            // The loop below runs while (end - i) * stepDir is not negative, that is, until i
            // passes end in the walking direction. Example with three elements walking backwards:
            // i takes 2, 1, 0 and stops at -1, because (0 - (-1)) * -1 = -1. With an empty array
            // and an initial value, the loop never runs and the initial value is returned.
            int stepDir = !forward ? -1 : 1;

            // Without initial value the first visited element is the accumulator
            if (accumulator == null) {
                // The first element is taken without the hasValue check the loop applies. i is
                // then moved past it so that element is not folded into itself.
                accumulator = scriptArray.get(i);
                i += stepDir;
            }

            // Iterate over the elements of the array
            while ((end - i) * stepDir >= 0) {
                // Indices without a value are skipped but still advance i. The index handed to the
                // callback is therefore the array position, not a count of visited elements.
                if (scriptArray.hasValue(i)) {
                    ScriptValue scriptValue = scriptArray.get(i);

                    // Prepare callback arguments: [previousValue, currentValue, index, array]
                    accumulator = scriptCallback.invoke(ctx, Arrays.asList(new ScriptValue[]{accumulator, scriptValue, new ScriptNumber((double) i), scriptArray}));

                    // If the callback returns an error, handle it
                    if (accumulator instanceof ScriptError) {
                        Logger2.throwIllegalState("Reduce operation failed");
                        return null;
                    }
                }
                i += stepDir;
            }

            return accumulator;
        } else {
            // If the callback isn't valid, report an error
            ScriptErrors.throwIllegalArgument("Callback should be a method");
            return null;
        }
    }

    // Check if null
    public static void checkProvidesNonNull(Object obj) {
        // Any non-null value returns at once; only null reaches ProvidesChecks.fail.
        if (obj != null) {
            return;
        }
        ProvidesChecks.fail("Cannot return null from a non-@Nullable @Provides method");
    }

    // Filter array values based on conditions
    public static ScriptArray filterArray(ScriptArray scriptArray, ExecutionContext ctx, ScriptFunction scriptFunction, Boolean stopCondition, Boolean keepValue) {
        // Create a result array to store filtered values
        ScriptArray result = new ScriptArray();

        // Iterate over each element in the input array
        Iterator<Integer> it = scriptArray.keys();
        while (it.hasNext()) {
            int index = it.next();

            // If the array does not have a value at this index, skip to the next
            if (!scriptArray.hasValue(index)) {
                continue;
            }

            // Invoke the function on the array element and get the return value
            ScriptValue scriptValue = scriptArray.get(index);
            // The callback receives (element, index, array). Unlike reduce, there is no
            // accumulator in front.
            ScriptValue invokeResult = scriptFunction.invoke(ctx, Arrays.asList(new ScriptValue[]{scriptValue, new ScriptNumber((double) index), scriptArray}));

            // If the function result matches the stop condition, stop the loop
            if (invokeResult.value().equals(stopCondition)) {
                // The element whose result matches stopCondition is not stored itself. A null
                // stopCondition never matches under equals, so the whole array is visited.
                break;
            }

            // Collect the element if it should be kept or no keepValue is passed
            if (keepValue == null || invokeResult.value().equals(keepValue)) {
                // The callback's result is stored, not the original element, under the original
                // index. Skipped or rejected indices leave gaps in the result.
                result.put(index, invokeResult);
            }
        }

        // filtered array
        return result;
    }

    // Method to check if a required field is set
    public static void checkRequiredField(Object obj, Class cls) {
        if (obj != null) {
            return;
        }
        // getCanonicalName returns null for anonymous and local classes. String.valueOf then gives
        // the message "null must be set".
        Logger2.throwIllegalState(String.valueOf(cls.getCanonicalName()).concat(" must be set"));
    }

    // Cuts each triangle by the given altitude and collects the crossing segments
    public static ArrayList splitSegmentsAtAltitude(ArrayList segments, double altitude) {
        MapProjection kt = new MapProjection();

        // A list to store the resulting split segments
        ArrayList geometryList = new ArrayList<>();

        // line segments and split them based on the altitude
        for (Object item : segments) {
            IndexedSegment segment = (IndexedSegment) item;
            // The triangle's corners are the segment's two ends plus the far end of its twin.
            Vertex[] vertices = {
                    segment.origin,
                    segment.destination(),
                    segment.twin.destination()
            };

            // Track vertices below and above the altitude
            List<Integer> down = new ArrayList<>(3);
            List<Integer> up = new ArrayList<>(3);

            // Loop through
            for (int i = 0; i < 3; i++) {
                double alt = vertices[i].point.altitude;
                // A corner exactly at the altitude counts as up. A NaN altitude fails both tests
                // and lands in neither list.
                if (alt < altitude) {
                    down.add(i);
                } else if (alt >= altitude) {
                    up.add(i);
                }
            }

            // skip if all vertices are on the same side
            if (down.size() == 3 || up.size() == 3 || down.isEmpty() || up.isEmpty()) {
                // Only a triangle with two corners on one side and one on the other crosses the
                // level. A corner with NaN altitude leaves the counts short, and that case falls
                // to the else branch below.
                continue;
            }

            // Prepare the two edges that cross the altitude, oriented from low to high
            IndexedSegment[] splitEdges = new IndexedSegment[2];

            // Both branches orient each edge from the corner below the level to the corner at or
            // above it. So the origin altitude is always the lower one in the interpolation below.
            if (up.size() == 2 && down.size() == 1) {
                int lo1 = down.get(0);
                int hi1 = up.get(0);
                int hi2 = up.get(1);
                splitEdges[0] = IndexedSegment.of(vertices[lo1], vertices[hi1]);
                splitEdges[1] = IndexedSegment.of(vertices[lo1], vertices[hi2]);
            } else if (down.size() == 2 && up.size() == 1) {
                int lo = up.get(0);
                int hi1 = down.get(0);
                int hi2 = down.get(1);
                splitEdges[0] = IndexedSegment.of(vertices[hi1], vertices[lo]);
                splitEdges[1] = IndexedSegment.of(vertices[hi2], vertices[lo]);
            } else {
                continue;
            }

            // Each crossing triangle adds one two-point piece to the result. The pieces are not
            // joined into longer lines here.
            GeoPoint[] geoPoints = new GeoPoint[2];

            for (int i = 0; i < 2; i++) {
                IndexedSegment segmentSplit = splitEdges[i];

                // Since altitude1 < altitude <= altitude2, the denominator is positive and delta
                // lies in (0, 1]. Example: ends at 10 and 30 with level 15 give delta (15 - 10) /
                // 20 = 0.25.
                double altitude1 = segmentSplit.origin.point.altitude;
                double altitude2 = segmentSplit.destination().point.altitude;

                // Interpolating point based on altitude
                double delta = (altitude - altitude1) / (altitude2 - altitude1);
                geoPoints[i] = splitEdges[i].segment().interpolate(delta);
            }

            // Add the split geometry to the list
            geometryList.add(kt.createGeometry(geoPoints));
        }

        //list of Geometry
        return geometryList;
    }

    // to handle different types of exceptions
    public static void logReflectionError(String methodName, Exception e) {
        // A failure thrown inside the invoked method arrives wrapped. A RuntimeException cause is
        // rethrown unchanged, so callers see its original type. Other causes go to
        // Logger2.propagate. Lookup and access failures are only logged at verbose level.
        if (e instanceof InvocationTargetException) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            } else {
                Logger2.propagate(cause);
            }
        } else {
            Log.v("Trace", "Unable to call " + methodName + " via reflection", e);
        }
    }

    private static Method isTagEnabledMethod;

    private static long traceTagApp;

    // Method checks if tracing is enabled
    public static final boolean isTracingEnabled() {
        // API 29 added a public Trace.isEnabled. Older releases need the hidden
        // isTagEnabled(long), reached by reflection.
        if (Build.VERSION.SDK_INT >= 29) {
            return TraceHelper.isEnabled();
        } else {
            try {
                // Look up the hidden Trace API once via reflection
                if (isTagEnabledMethod == null) {

                    // Get TRACE_TAG_APP field from the Trace class
                    Field fieldTraceApp = Trace.class.getField("TRACE_TAG_APP");
                    // The tag is read before the method is stored. If either lookup throws,
                    // isTagEnabledMethod stays null and the lookup is tried again on the next
                    // call. Two threads entering together may both do the lookup; they store the
                    // same values.
                    traceTagApp = fieldTraceApp.getLong(null);

                    // Get method 'isTagEnabled' from class Trace
                    Class<?>[] artTypes = new Class<?>[]{Long.TYPE};
                    isTagEnabledMethod = Trace.class.getMethod("isTagEnabled", artTypes);
                }

                Method methodIsTag = isTagEnabledMethod;
                if (methodIsTag == null) {
                    throw new IllegalArgumentException("Required value was null.");

                } else {
                    // The call passes a null receiver because isTagEnabled is static. traceTagApp
                    // is boxed to a Long to match the long parameter.
                    Object result = methodIsTag.invoke(null, traceTagApp);
                    return (Boolean) result;
                }

                // Catch any exception and call the logReflectionError method to handle it
            } catch (Exception e) {
                // A RuntimeException thrown by isTagEnabled itself is rethrown from
                // logReflectionError and escapes this catch. False is returned only when
                // logReflectionError returns normally.
                logReflectionError("isTagEnabled", e);

                return false;
            }
        }
    }

    // Function to concatenate multiple long arrays into one
    public static long[] concatLongArrays(long[]... arrays) {
        // Lengths are summed as a long so the total cannot wrap before the check. Two arrays of
        // 2^30 elements each sum to 2^31, which fails the int check instead of giving a negative
        // size.
        long totalLength = 0;

        // Step 1: Calculate the total length of all arrays combined
        for (long[] array : arrays) {
            totalLength += (long) array.length;
        }

        // Ensure the total length fits within an int
        Preconditions2.checkArgument(totalLength, "the total number of elements (%s) in the arrays must fit in an int", totalLength == (long) (int) totalLength);

        // Step 2: Create a new array with the total length and copy elements from all arrays
        long[] result = new long[(int) totalLength];
        int position = 0;

        // Arrays are copied back to back in argument order, and position ends equal to
        // totalLength. With no arguments the result is an empty array.
        for (long[] array : arrays) {
            int length = array.length;
            System.arraycopy(array, 0, result, position, length);
            position += length;
        }

        return result;
    }

    /**
     * This source is always empty. size() is 0, so every position is out of range.
     */
    public MetadataKey getMetadataAt(int position) {
        throw new IndexOutOfBoundsException("cannot read from empty metadata");
    }

    public Object getValueAt(int position) {
        throw new IndexOutOfBoundsException("cannot read from empty metadata");
    }

    /**
     * No key is ever present, so every lookup returns null.
     */
    public Object lookupMetadata(MetadataKey lookupKey) {
        return null;
    }

    public int size() {
        return 0;
    }

    public static final ModeHandler MODE_HANDLER = new ModeHandler((byte) 2);

    public static final ModeProvider MODE_PROVIDER = new ModeProvider((byte) 1);
}
