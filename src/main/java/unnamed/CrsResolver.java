/*
 * Maps a coordinate reference system name to one of three kinds and projects longitude/latitude
 * pairs into it. resolve normalizes the name with normalizeCode, then picks web Mercator, plain
 * geographic, or a library-built operation from a fixed source CRS. resolveFromLayer tries a
 * layer's names in priority order and hands the chosen one to resolve. The library CRS factory is
 * built once and kept in a static field shared by all calls. project then uses the kind and
 * operation fixed at construction.
 */
package unnamed;

import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import org.cts.CRSFactory;
import org.cts.crs.CoordinateReferenceSystem;
import org.cts.crs.GeodeticCRS;
import org.cts.crs.Geographic2DCRS;
import org.cts.op.CoordinateOperation;
import org.cts.op.CoordinateOperationFactory;
import org.cts.registry.EPSGRegistry;

public final class CrsResolver {
    /**
     * Normalized codes that resolve treats as web Mercator (kind 1, no operation);
     * resolveFromLayer also checks this set first.
     */
    public static final HashSet webMercatorCodes = new HashSet(Arrays.asList("", "", "", "", "", "", "", "", ""));
    /**
     * Normalized codes that are forced to count as geographic in the library branch, even when the
     * CRS is not a Geographic2DCRS.
     */
    public static final HashSet geographicCodes = new HashSet(Arrays.asList("", "", "", "", "", "", "", "", ""));
    /**
     * Lazily created on the first library lookup and reused afterwards; read and written only
     * while holding the CrsResolver class lock.
     */
    public static CRSFactory crsFactory;
    public final String code;
    /**
     * 1, 2 or 3 as set by resolve; toString prints 1 as WEB_MERCATOR and 2 as GEOGRAPHIC.
     */
    public final int kind;
    public final boolean geographic;
    /**
     * Non-null only for kind 3; kinds 1 and 2 are built with null.
     */
    public final CoordinateOperation operation;

    public CrsResolver(String code, int kind, boolean geographic, CoordinateOperation operation) {
        this.code = code;
        this.kind = kind;
        this.geographic = geographic;
        this.operation = operation;
    }

    /**
     * The Throwable catch rethrows checked exceptions undeclared, so callers see them unchanged.
     */
    public static CrsResolver resolve(String name) {
        try {
            String normalized = normalizeCode(name);
            if (webMercatorCodes.contains(normalized)) {
                return new CrsResolver(name, 1, false, null);
            }
            // Either of two codes gives a geographic kind with geographic false; the code tested
            // next gives the same kind with geographic true.
            if (normalized.equals("") || normalized.equals("")) {
                return new CrsResolver(name, 2, false, null);
            }
            if (normalized.equals("")) {
                return new CrsResolver(name, 2, true, null);
            }
            // Names outside the supported prefix fail here, before the inner try, so their message
            // is not wrapped with "Cannot use".
            if (!normalized.startsWith("")) {
                throw new Exception(ColorUtils.concat("Unsupported CRS ", name));
            }
            try {
                CRSFactory factory;
                // The class lock ensures that only one factory, with its EPSG registry added, is
                // ever published, even when threads race on first use.
                synchronized (CrsResolver.class) {
                    factory = crsFactory;
                    if (factory == null) {
                        factory = new CRSFactory();
                        factory.getRegistryManager().addRegistry(new EPSGRegistry());
                        crsFactory = factory;
                    }
                }
                CoordinateReferenceSystem crs = factory.getCRS(normalized);
                // The source CRS is always looked up by the same fixed code, so every operation
                // transforms from that one system.
                CoordinateReferenceSystem sourceCrs = factory.getCRS("");
                if (!(crs instanceof GeodeticCRS) || !(sourceCrs instanceof GeodeticCRS)) {
                    throw new Exception("not a geodetic CRS");
                }
                Set<CoordinateOperation> operations = CoordinateOperationFactory.createCoordinateOperations((GeodeticCRS) sourceCrs, (GeodeticCRS) crs);
                if (operations != null && !operations.isEmpty()) {
                    // Only the first operation that the set's iterator returns is used; any others
                    // are ignored.
                    CoordinateOperation firstOperation = operations.iterator().next();
                    return new CrsResolver(name, 3, (crs instanceof Geographic2DCRS) || geographicCodes.contains(normalized), firstOperation);
                }
                throw new Exception("no coordinate operation from EPSG:4326");
            } catch (Exception e) {
                // Any failure in the lookup is rethrown as "Cannot use <name>: <cause message>",
                // keeping the original as its cause.
                throw new Exception(ColorUtils.builderOf("Cannot use ", name, ": ").append(e.getMessage()).toString(), e);
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Spherical Mercator northing: y = R·ln(tan(φ/2 + π/4)), with R = 6378137 m and π/4 written as
     * a literal. Latitude is clamped to ±85.0511287798066°, which keeps tan finite; at 0° the
     * result is ln(tan(π/4)) = ln 1 = 0.
     */
    public static double latitudeToMercatorY(double latitude) {
        return Math.log(Math.tan((Math.toRadians(Math.max(-85.0511287798066d, Math.min(85.0511287798066d, latitude))) / 2.0d) + 0.7853981633974483d)) * 6378137.0d;
    }

    /**
     * Null gives an empty string; other input is trimmed and upper-cased in Locale.ROOT, so
     * matching does not depend on case or the device locale.
     */
    public static String normalizeCode(String name) {
        if (name == null) {
            return "";
        }
        String upper = name.trim().toUpperCase(Locale.ROOT);
        if (upper.startsWith("")) {
            // For a colon-separated name, the fifth field (empty when there are four or fewer) and
            // the last field are combined. They are either joined with ":" or, when the special
            // case matches, the last field loses its first three characters and gets a fixed
            // prefix.
            String[] parts = upper.split(":");
            return (parts.length > 4 ? parts[4] : "").equals("") && parts[parts.length - 1].startsWith("") ? "".concat(parts[parts.length - 1].substring(3)) : ToastHelper.join(parts.length > 4 ? parts[4] : "", ":", parts[parts.length - 1]);
        }
        if (upper.startsWith("HTTP://WWW.OPENGIS.NET/DEF/CRS/")) {
            // 31 is the length of the OGC URL prefix; the remainder splits into authority, version
            // and code, and the version in segments[1] is skipped.
            String[] segments = upper.substring(31).split("/");
            if (segments.length >= 3) {
                return (segments[0].equals("") && segments[2].startsWith("")) ? "".concat(segments[2].substring(3)) : segments[0] + ":" + segments[2];
            }
        }
        return upper.equals("") ? "" : upper;
    }

    /**
     * Makes three passes: any web Mercator name, then the two preferred codes in array order, then
     * every name with the supported prefix. Exceptions from the first two passes propagate; in the
     * third they are logged and the next name is tried. Elements must be Strings or the cast
     * throws.
     */
    public static CrsResolver resolveFromLayer(ArrayList names) {
        try {
            for (Object item : names) {
                String name = (String) item;
                if (webMercatorCodes.contains(normalizeCode(name))) {
                    return resolve(name);
                }
            }
            for (String preferred : new String[]{"", ""}) {
                for (Object item : names) {
                    String name = (String) item;
                    if (normalizeCode(name).equals(preferred)) {
                        return resolve(name);
                    }
                }
            }
            Throwable lastError = null;
            for (Object item : names) {
                String name = (String) item;
                if (normalizeCode(name).startsWith("")) {
                    try {
                        return resolve(name);
                    } catch (Exception e) {
                        lastError = e;
                        Log.w("", ColorUtils.builderOf("Skipping ", name, ": ").append(e.getMessage()).toString());
                    }
                }
            }
            // An empty list, or one where no name matched, gives the message with no suffix;
            // otherwise the last failure's message is appended in parentheses.
            throw new Exception("None of the layer's coordinate systems can be used".concat(lastError != null ? " (" + lastError.getMessage() + ")" : ""));
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    // Throws a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Erasure turns the cast into a no-op, so the throwable is thrown as is; the
        // RuntimeException return type lets callers write throw rethrow(e).
        throw (T) thrown;
    }

    /**
     * Writes easting/northing into out[0] and out[1], so out needs at least two slots. On false,
     * out is left unchanged. The branch is chosen from ColorUtils.ordinalOf(kind). Example for
     * branch 0: longitude 180 gives π·6378137 ≈ 20037508.34.
     */
    public final boolean project(double longitude, double latitude, double[] out) {
        int kindIndex = ColorUtils.ordinalOf(this.kind);
        if (kindIndex == 0) {
            double clampedLatitude = Math.max(-85.0511287798066d, Math.min(85.0511287798066d, latitude));
            out[0] = Math.toRadians(longitude) * 6378137.0d;
            out[1] = latitudeToMercatorY(clampedLatitude);
            return true;
        }
        // Branch 1 falls through to the end and copies the coordinates unchanged; every other
        // branch uses the stored operation.
        if (kindIndex != 1) {
            try {
                double[] transformed;
                // Transform calls on the same operation instance run one at a time under its lock.
                synchronized (this.operation) {
                    transformed = this.operation.transform(new double[]{longitude, latitude});
                }
                // NaN or infinite output, a null result, or any exception from transform all lead
                // to false, so callers must check the result.
                if (transformed != null && transformed.length >= 2 && !Double.isNaN(transformed[0]) && !Double.isInfinite(transformed[0]) && !Double.isNaN(transformed[1])) {
                    if (!Double.isInfinite(transformed[1])) {
                        out[0] = transformed[0];
                        out[1] = transformed[1];
                        return true;
                    }
                }
            } catch (Exception e) {
            }
            return false;
        }
        out[0] = longitude;
        out[1] = latitude;
        return true;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(this.code);
        sb.append(" (");
        int kind = this.kind;
        // Kind 3 prints its literal label, and any other value prints "null".
        sb.append(kind != 1 ? kind != 2 ? kind != 3 ? "null" : "" : "GEOGRAPHIC" : "WEB_MERCATOR");
        sb.append(")");
        return sb.toString();
    }
}
