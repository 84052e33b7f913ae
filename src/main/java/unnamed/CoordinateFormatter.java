package unnamed;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import org.cts.CRSFactory;
import org.cts.crs.CoordinateReferenceSystem;
import org.cts.crs.GeodeticCRS;
import org.cts.op.CoordinateOperation;
import org.cts.op.CoordinateOperationFactory;
import org.cts.registry.EPSGRegistry;
import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.GeometryFactory;
import org.locationtech.jts.geom.Triangle;
import org.locationtech.jts.io.WKTReader;
import org.locationtech.jts.linearref.LengthIndexedLine;
import org.locationtech.jts.triangulate.DelaunayTriangulationBuilder;
import org.locationtech.jts.triangulate.quadedge.QuadEdge;
import org.locationtech.jts.triangulate.quadedge.QuadEdgeSubdivision;
import org.locationtech.jts.triangulate.quadedge.Vertex;

import java.io.InputStream;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

/**
 * Static helpers shared by the screens: geographic and grid coordinate text (decimal degrees, DMS,
 * DDM, UTM, MGRS and the active CRS through CTS), rounding and unit conversion, file names, and a
 * few checks on the stored data, the network and the purchases.
 *
 * Latitude and longitude are WGS84 degrees. Numbers are written with a dot as the decimal mark.
 */
public final class CoordinateFormatter {

    // WGS84 ellipsoid and UTM constants
    private static final double WGS84_A = 6378137.0;
    private static final double WGS84_F = 1.0 / 298.257223563;
    private static final double UTM_K0 = 0.9996;
    private static final double UTM_FALSE_EASTING = 500000.0;
    private static final double UTM_FALSE_NORTHING_SOUTH = 10000000.0;

    // Third order Krüger series: n, the rectifying radius and the series coefficients
    private static final double N = WGS84_F / (2.0 - WGS84_F);
    private static final double RECTIFYING_RADIUS = WGS84_A / (1.0 + N) * (1.0 + N * N / 4.0 + N * N * N * N / 64.0);
    private static final double[] ALPHA = {
            N / 2.0 - 2.0 * N * N / 3.0 + 5.0 * N * N * N / 16.0,
            13.0 * N * N / 48.0 - 3.0 * N * N * N / 5.0,
            61.0 * N * N * N / 240.0};
    private static final double[] BETA = {
            N / 2.0 - 2.0 * N * N / 3.0 + 37.0 * N * N * N / 96.0,
            N * N / 48.0 + N * N * N / 15.0,
            17.0 * N * N * N / 480.0};
    private static final double[] DELTA = {
            2.0 * N - 2.0 * N * N / 3.0 - 2.0 * N * N * N,
            7.0 * N * N / 3.0 - 8.0 * N * N * N / 5.0,
            56.0 * N * N * N / 15.0};

    /** Latitude bands from 80°S, 8° each; X covers 72°N to 84°N. */
    private static final String LATITUDE_BANDS = "CDEFGHJKLMNPQRSTUVWX";
    /** MGRS 100 km column letters, eight per zone set. */
    private static final String MGRS_COLUMNS = "ABCDEFGHJKLMNPQRSTUVWXYZ";
    /** MGRS 100 km row letters, a cycle of 2000 km. */
    private static final String MGRS_ROWS = "ABCDEFGHJKLMNPQRSTUV";

    private static final String[] COMPASS_POINTS = {"N", "NNE", "NE", "ENE", "E", "ESE", "SE", "SSE",
            "S", "SSW", "SW", "WSW", "W", "WNW", "NW", "NNW"};

    /** Files above this size are not imported. */
    private static final long MAX_IMPORT_BYTES = 10L * 1024L * 1024L;

    private static CRSFactory crsFactory;

    private CoordinateFormatter() {
    }

    // ---------------------------------------------------------------------------------------
    // Number text
    // ---------------------------------------------------------------------------------------

    /**
     * Turns number text written with another locale's digits or decimal mark into text that
     * Double.parseDouble accepts: "12,5" gives "12.5", Arabic-Indic digits become 0-9, and spaces,
     * grouping marks and a Unicode minus are mended.
     */
    public static String normalizeNumber(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (Character.isDigit(c)) {
                sb.append((char) ('0' + Character.digit(c, 10)));
            } else if (c == ',' || c == '\u066b' || c == '\u060c') {
                sb.append('.');
            } else if (c == '\u2212' || c == '\u2013') {
                sb.append('-');
            } else if (Character.isWhitespace(c) || Character.isSpaceChar(c) || c == '\u066c' || c == '\'') {
                // grouping marks and spaces are dropped
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /** Encodes an address or place name for the query part of a geocoding URL. */
    public static String normalizeAddress(String address) {
        String trimmed = address == null ? "" : address.trim().replaceAll("\\s+", " ");
        try {
            return URLEncoder.encode(trimmed, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            return trimmed.replace(" ", "+");
        }
    }

    /** Two decimals, e.g. 12.345 gives "12.35". */
    public static String formatNumber(double value) {
        return String.format(Locale.US, "%.2f", value);
    }

    /** Decimal degrees with eight decimals (about a millimetre). */
    public static String formatDecimalDegrees(double degrees) {
        return String.format(Locale.US, "%.8f", degrees);
    }

    /** Projected metres with three decimals. */
    public static String formatProjected(double value) {
        return String.format(Locale.US, "%.3f", value);
    }

    /** Rounds degrees to eight decimals. */
    public static double roundCoordinate(double degrees) {
        return Math.round(degrees * 1e8) / 1e8;
    }

    /** Rounds metres (distances, elevations, projected values) to three decimals. */
    public static double roundValue(double value) {
        return Math.round(value * 1000.0) / 1000.0;
    }

    public static double metersToFeet(double meters) {
        return meters / 0.3048;
    }

    /** A length in metres written in the distance unit of the settings, with its unit. */
    public static String formatLength(double meters) {
        switch (AppSettings3.distanceUnits) {
            case 1:
                return formatNumber(meters / 1000.0) + " km";
            case 2:
                return formatNumber(meters / 1609.344) + " mi";
            case 3:
                return formatNumber(meters / 1852.0) + " NM";
            case 4:
                return formatNumber(meters / 0.9144) + " yd";
            case 5:
                return formatNumber(meters / 0.3048) + " ft";
            default:
                return formatNumber(meters) + " m";
        }
    }

    /** An area in square metres written in the area unit of the settings, with its unit. */
    public static String formatArea(double squareMeters) {
        switch (AppSettings3.areaUnits) {
            case 1:
                return formatNumber(squareMeters / 1e6) + " km\u00b2";
            case 2:
                return formatNumber(squareMeters / (1609.344 * 1609.344)) + " mi\u00b2";
            case 3:
                return formatNumber(squareMeters / (0.9144 * 0.9144)) + " yd\u00b2";
            case 4:
                return formatNumber(squareMeters / (0.3048 * 0.3048)) + " ft\u00b2";
            case 5:
                return formatNumber(squareMeters / 10000.0) + " ha";
            case 6:
                return formatNumber(squareMeters / 4046.8564224) + " ac";
            default:
                return formatNumber(squareMeters) + " m\u00b2";
        }
    }

    // ---------------------------------------------------------------------------------------
    // Angles
    // ---------------------------------------------------------------------------------------

    /** An angle in degrees as degrees, minutes and seconds, e.g. 123°45'06.0". */
    public static String formatAngleDms(double degrees) {
        double value = Math.abs(degrees);
        int d = (int) value;
        double minutesTotal = (value - d) * 60.0;
        int m = (int) minutesTotal;
        double s = (minutesTotal - m) * 60.0;
        // 59.95" rounds up to the next minute
        if (Math.round(s * 10.0) >= 600) {
            s = 0.0;
            m++;
        }
        if (m >= 60) {
            m -= 60;
            d++;
        }
        return (degrees < 0 ? "-" : "") + d + "\u00b0" + String.format(Locale.US, "%02d'%04.1f\"", m, s);
    }

    /** An angle in degrees as degrees and decimal minutes, e.g. 123°45.10'. */
    public static String formatAngleDm(double degrees) {
        double value = Math.abs(degrees);
        int d = (int) value;
        double m = (value - d) * 60.0;
        if (Math.round(m * 100.0) >= 6000) {
            m = 0.0;
            d++;
        }
        return (degrees < 0 ? "-" : "") + d + "\u00b0" + String.format(Locale.US, "%05.2f'", m);
    }

    /** A bearing in NATO mils (6400 to a circle). */
    public static String formatMils(double degrees) {
        return String.format(Locale.US, "%.1f mil", degrees * 6400.0 / 360.0);
    }

    /** A bearing in gradians (400 to a circle). */
    public static String formatGradians(double degrees) {
        return String.format(Locale.US, "%.2f grad", degrees * 400.0 / 360.0);
    }

    /** The nearest of the 16 compass points, e.g. 30° gives "NNE". */
    public static String cardinalDirection(double bearing) {
        double b = ((bearing % 360.0) + 360.0) % 360.0;
        return COMPASS_POINTS[(int) Math.round(b / 22.5) % 16];
    }

    /**
     * Degrees from the three fields of a DMS input, taken in the order minutes, seconds, degrees.
     * The sign of the degrees applies to the whole value: (30, 0.0, -8) gives -8.5.
     */
    public static double dmsToDecimal(int minutes, double seconds, int degrees) {
        double value = Math.abs(degrees) + minutes / 60.0 + seconds / 3600.0;
        return degrees < 0 ? -value : value;
    }

    /**
     * The point reached from (latitude, longitude) along a bearing (degrees from north) after a
     * distance in metres on a sphere of the WGS84 mean radius. Returns {latitude, longitude}.
     */
    public static double[] destinationPoint(double latitude, double longitude, double bearing, double distance) {
        double radius = 6371008.8;
        double delta = distance / radius;
        double theta = Math.toRadians(bearing);
        double phi1 = Math.toRadians(latitude);
        double lambda1 = Math.toRadians(longitude);
        double phi2 = Math.asin(Math.sin(phi1) * Math.cos(delta) + Math.cos(phi1) * Math.sin(delta) * Math.cos(theta));
        double lambda2 = lambda1 + Math.atan2(Math.sin(theta) * Math.sin(delta) * Math.cos(phi1),
                Math.cos(delta) - Math.sin(phi1) * Math.sin(phi2));
        double lon = (Math.toDegrees(lambda2) + 540.0) % 360.0 - 180.0;
        return new double[]{Math.toDegrees(phi2), lon};
    }

    // ---------------------------------------------------------------------------------------
    // Degrees, minutes and seconds
    // ---------------------------------------------------------------------------------------

    private static String dms(double degrees, char positive, char negative) {
        double value = Math.abs(degrees);
        int d = (int) value;
        double minutesTotal = (value - d) * 60.0;
        int m = (int) minutesTotal;
        double s = (minutesTotal - m) * 60.0;
        if (Math.round(s * 100.0) >= 6000) {
            s = 0.0;
            m++;
        }
        if (m >= 60) {
            m -= 60;
            d++;
        }
        return d + "\u00b0" + String.format(Locale.US, "%02d'%05.2f\"", m, s) + (degrees < 0 ? negative : positive);
    }

    private static String ddm(double degrees, char positive, char negative) {
        double value = Math.abs(degrees);
        int d = (int) value;
        double m = (value - d) * 60.0;
        if (Math.round(m * 10000.0) >= 600000) {
            m = 0.0;
            d++;
        }
        return d + "\u00b0" + String.format(Locale.US, "%07.4f'", m) + (degrees < 0 ? negative : positive);
    }

    /** Latitude and longitude in DMS, separated by " | ": 8°39'00.00"S | 115°12'00.00"E. */
    public static String toDms(double latitude, double longitude) {
        return dms(latitude, 'N', 'S') + " | " + dms(longitude, 'E', 'W');
    }

    /** Latitude and longitude in degrees and decimal minutes, separated by " | ". */
    public static String toDdm(double latitude, double longitude) {
        return ddm(latitude, 'N', 'S') + " | " + ddm(longitude, 'E', 'W');
    }

    // ---------------------------------------------------------------------------------------
    // UTM and MGRS
    // ---------------------------------------------------------------------------------------

    /** The UTM zone of a point, with the Norway and Svalbard exceptions. */
    public static int utmZone(double latitude, double longitude) {
        double lon = (longitude + 540.0) % 360.0 - 180.0;
        int zone = (int) Math.floor((lon + 180.0) / 6.0) + 1;
        if (zone > 60) {
            zone = 60;
        }
        if (latitude >= 56.0 && latitude < 64.0 && lon >= 3.0 && lon < 12.0) {
            zone = 32;
        }
        if (latitude >= 72.0 && latitude <= 84.0 && lon >= 0.0 && lon < 42.0) {
            if (lon < 9.0) {
                zone = 31;
            } else if (lon < 21.0) {
                zone = 33;
            } else if (lon < 33.0) {
                zone = 35;
            } else {
                zone = 37;
            }
        }
        return zone;
    }

    /** The latitude band letter, C to X; outside 80°S to 84°N the nearest band is given. */
    public static char latitudeBand(double latitude) {
        int index = (int) Math.floor((latitude + 80.0) / 8.0);
        if (index < 0) {
            index = 0;
        }
        if (index > 19) {
            index = 19;
        }
        return LATITUDE_BANDS.charAt(index);
    }

    /** Easting and northing of a point in the given zone: {easting, northing}. */
    private static double[] project(double latitude, double longitude, int zone) {
        double phi = Math.toRadians(latitude);
        double lambda = Math.toRadians(longitude - (zone * 6 - 183));
        lambda = Math.atan2(Math.sin(lambda), Math.cos(lambda));
        double twoRootN = 2.0 * Math.sqrt(N) / (1.0 + N);
        double sinPhi = Math.sin(phi);
        double t = Math.sinh(atanh(sinPhi) - twoRootN * atanh(twoRootN * sinPhi));
        double xiPrime = Math.atan2(t, Math.cos(lambda));
        double etaPrime = atanh(Math.sin(lambda) / Math.sqrt(1.0 + t * t));
        double xi = xiPrime;
        double eta = etaPrime;
        for (int j = 1; j <= 3; j++) {
            xi += ALPHA[j - 1] * Math.sin(2 * j * xiPrime) * Math.cosh(2 * j * etaPrime);
            eta += ALPHA[j - 1] * Math.cos(2 * j * xiPrime) * Math.sinh(2 * j * etaPrime);
        }
        double easting = UTM_FALSE_EASTING + UTM_K0 * RECTIFYING_RADIUS * eta;
        double northing = UTM_K0 * RECTIFYING_RADIUS * xi;
        if (latitude < 0) {
            northing += UTM_FALSE_NORTHING_SOUTH;
        }
        return new double[]{easting, northing};
    }

    private static double atanh(double x) {
        return 0.5 * Math.log((1.0 + x) / (1.0 - x));
    }

    /**
     * UTM to latitude and longitude on WGS84. The result goes into latLon as {latitude, longitude}
     * in degrees.
     */
    public static void utmToLatLon(double easting, double northing, int zone, boolean southern, double[] latLon) {
        double xi = (northing - (southern ? UTM_FALSE_NORTHING_SOUTH : 0.0)) / (UTM_K0 * RECTIFYING_RADIUS);
        double eta = (easting - UTM_FALSE_EASTING) / (UTM_K0 * RECTIFYING_RADIUS);
        double xiPrime = xi;
        double etaPrime = eta;
        for (int j = 1; j <= 3; j++) {
            xiPrime -= BETA[j - 1] * Math.sin(2 * j * xi) * Math.cosh(2 * j * eta);
            etaPrime -= BETA[j - 1] * Math.cos(2 * j * xi) * Math.sinh(2 * j * eta);
        }
        double chi = Math.asin(Math.sin(xiPrime) / Math.cosh(etaPrime));
        double phi = chi;
        for (int j = 1; j <= 3; j++) {
            phi += DELTA[j - 1] * Math.sin(2 * j * chi);
        }
        double lambda = Math.atan2(Math.sinh(etaPrime), Math.cos(xiPrime));
        latLon[0] = Math.toDegrees(phi);
        latLon[1] = (zone * 6 - 183) + Math.toDegrees(lambda);
    }

    private static String metres(double value) {
        return String.format(Locale.US, "%.2f", value);
    }

    /** UTM with the hemisphere letter: "49 S 303215.45mE 9043412.34mN" (zone, N or S, easting, northing). */
    public static String toUtm(double latitude, double longitude) {
        int zone = utmZone(latitude, longitude);
        double[] en = project(latitude, longitude, zone);
        return zone + " " + (latitude < 0 ? "S" : "N") + " " + metres(en[0]) + "mE " + metres(en[1]) + "mN";
    }

    /** UTM with the latitude band letter: "49 M 303215.45mE 9043412.34mN". */
    public static String toUtmWithLetter(double latitude, double longitude) {
        int zone = utmZone(latitude, longitude);
        double[] en = project(latitude, longitude, zone);
        return zone + " " + latitudeBand(latitude) + " " + metres(en[0]) + "mE " + metres(en[1]) + "mN";
    }

    /**
     * UTM laid out for the two coordinate labels of the map screens: easting, northing, then zone
     * and hemisphere, e.g. "303215.45mE 9043412.34mN 49S".
     */
    public static String formatUtm(double latitude, double longitude) {
        int zone = utmZone(latitude, longitude);
        double[] en = project(latitude, longitude, zone);
        return metres(en[0]) + "mE " + metres(en[1]) + "mN " + zone + (latitude < 0 ? "S" : "N");
    }

    /** The grid zone designation and 100 km square of a point, or null outside 80°S to 84°N. */
    private static String[] mgrsParts(double latitude, double longitude) {
        if (latitude < -80.0 || latitude > 84.0) {
            return null;
        }
        int zone = utmZone(latitude, longitude);
        double[] en = project(latitude, longitude, zone);
        int e100k = (int) Math.floor(en[0] / 100000.0);
        int n100k = (int) Math.floor(en[1] / 100000.0);
        int set = (zone - 1) % 3;
        char column = MGRS_COLUMNS.charAt((set * 8 + e100k - 1 + MGRS_COLUMNS.length()) % MGRS_COLUMNS.length());
        int rowOffset = zone % 2 == 0 ? 5 : 0;
        char row = MGRS_ROWS.charAt((n100k + rowOffset) % 20);
        long e = (long) Math.floor(en[0] - e100k * 100000.0);
        long n = (long) Math.floor(en[1] - n100k * 100000.0);
        return new String[]{zone + String.valueOf(latitudeBand(latitude)), "" + column + row,
                String.format(Locale.US, "%05d", e), String.format(Locale.US, "%05d", n)};
    }

    /** MGRS to one metre: "49MCU 12345 67890". Outside 80°S to 84°N, where MGRS uses UPS, "Error". */
    public static String toMgrs(double latitude, double longitude) {
        String[] p = mgrsParts(latitude, longitude);
        return p == null ? "Error" : p[0] + p[1] + " " + p[2] + " " + p[3];
    }

    /** MGRS with the grid zone and the 100 km square apart: "49M CU 12345 67890". */
    public static String formatMgrs(double latitude, double longitude) {
        String[] p = mgrsParts(latitude, longitude);
        return p == null ? "Error" : p[0] + " " + p[1] + " " + p[2] + " " + p[3];
    }

    /**
     * Reads an MGRS reference, with or without spaces ("49MCU1234567890", "49M CU 12345 67890"),
     * to {latitude, longitude} at the south-west corner of its last digit. Throws
     * IllegalArgumentException on text that is not MGRS.
     */
    public static double[] mgrsToLatLon(String mgrs) {
        String s = mgrs.replaceAll("\\s+", "").toUpperCase(Locale.US);
        int i = 0;
        while (i < s.length() && i < 2 && Character.isDigit(s.charAt(i))) {
            i++;
        }
        if (i == 0 || s.length() < i + 3) {
            throw new IllegalArgumentException("Not an MGRS reference: " + mgrs);
        }
        int zone = Integer.parseInt(s.substring(0, i));
        char band = s.charAt(i);
        int bandIndex = LATITUDE_BANDS.indexOf(band);
        int columnIndex = MGRS_COLUMNS.indexOf(s.charAt(i + 1));
        int rowIndex = MGRS_ROWS.indexOf(s.charAt(i + 2));
        String digits = s.substring(i + 3);
        if (zone < 1 || zone > 60 || bandIndex < 0 || columnIndex < 0 || rowIndex < 0
                || digits.length() % 2 != 0 || digits.length() > 10 || !digits.matches("\\d*")) {
            throw new IllegalArgumentException("Not an MGRS reference: " + mgrs);
        }
        int half = digits.length() / 2;
        double scale = Math.pow(10, 5 - half);
        double e = half == 0 ? 0 : Long.parseLong(digits.substring(0, half)) * scale;
        double n = half == 0 ? 0 : Long.parseLong(digits.substring(half)) * scale;
        int set = (zone - 1) % 3;
        int e100k = columnIndex - set * 8 + 1;
        if (e100k < 1 || e100k > 8) {
            throw new IllegalArgumentException("Not an MGRS reference: " + mgrs);
        }
        double easting = e100k * 100000.0 + e;
        int rowOffset = zone % 2 == 0 ? 5 : 0;
        double northingInCycle = ((rowIndex - rowOffset + 20) % 20) * 100000.0 + n;
        boolean southern = bandIndex < 10;
        double bandSouth = -80.0 + bandIndex * 8.0;
        double bandNorth = band == 'X' ? 84.0 : bandSouth + 8.0;
        double[] latLon = new double[2];
        // The row letters repeat every 2000 km; the cycle that falls in the band is the one.
        for (int k = 0; k < 10; k++) {
            utmToLatLon(easting, northingInCycle + k * 2000000.0, zone, southern, latLon);
            if (latLon[0] >= bandSouth - 0.5 && latLon[0] < bandNorth + 0.5) {
                return new double[]{latLon[0], latLon[1]};
            }
        }
        throw new IllegalArgumentException("Not an MGRS reference: " + mgrs);
    }

    // ---------------------------------------------------------------------------------------
    // CRS through CTS
    // ---------------------------------------------------------------------------------------

    private static synchronized CRSFactory crsFactory() {
        if (crsFactory == null) {
            CRSFactory factory = new CRSFactory();
            factory.getRegistryManager().addRegistry(new EPSGRegistry());
            crsFactory = factory;
        }
        return crsFactory;
    }

    /** The active CRS of the settings: the custom PRJ when one is in use, otherwise the code. */
    private static CoordinateReferenceSystem activeCrs() throws Exception {
        return AppSettings3.useCustomPrj ? crsFactory().createFromPrj(AppSettings3.customPrjText)
                : crsFactory().getCRS(AppSettings3.activeCrsCode);
    }

    private static boolean activeCrsIsGeographic() {
        return !AppSettings3.useCustomPrj && "EPSG:4326".equals(AppSettings3.activeCrsCode);
    }

    /** Transforms x, y from one CRS to the other with the first operation CTS offers, or null. */
    private static double[] transform(CoordinateReferenceSystem source, CoordinateReferenceSystem target, double x, double y) throws Exception {
        Set<CoordinateOperation> ops = CoordinateOperationFactory.createCoordinateOperations((GeodeticCRS) source, (GeodeticCRS) target);
        if (ops.isEmpty()) {
            return null;
        }
        double[] result = ops.iterator().next().transform(new double[]{x, y});
        return result.length < 2 ? null : result;
    }

    /**
     * A WGS84 point in the active CRS as "x y": degrees with eight decimals for EPSG:4326, metres
     * with three otherwise. "NaN NaN" when CTS has no operation, "Error" when the CRS setting
     * cannot be read.
     */
    public static String convertToCrs(double latitude, double longitude) {
        try {
            double[] xy = transform(crsFactory().getCRS("EPSG:4326"), activeCrs(), longitude, latitude);
            if (xy == null) {
                return "NaN NaN";
            }
            return activeCrsIsGeographic() ? formatDecimalDegrees(xy[0]) + " " + formatDecimalDegrees(xy[1])
                    : formatProjected(xy[0]) + " " + formatProjected(xy[1]);
        } catch (Exception e) {
            return "Error";
        }
    }

    /**
     * A point of the active CRS to WGS84 as "longitude latitude" in decimal degrees. "NaN NaN"
     * when CTS has no operation, "Error" when the CRS setting cannot be read.
     */
    public static String transformToWgs84(double x, double y) {
        try {
            double[] lonLat = transform(activeCrs(), crsFactory().getCRS("EPSG:4326"), x, y);
            if (lonLat == null) {
                return "NaN NaN";
            }
            return formatDecimalDegrees(lonLat[0]) + " " + formatDecimalDegrees(lonLat[1]);
        } catch (Exception e) {
            return "Error";
        }
    }

    /**
     * x, y from the source code to the target code (for example "EPSG:4326" to "EPSG:32750") as
     * "x y", degrees with eight decimals for EPSG:4326 and metres with three otherwise. "NaN NaN"
     * when CTS has no operation, "Error" when a code is unknown.
     */
    public static String transform(double x, double y, String sourceCode, String targetCode) {
        try {
            double[] xy = transform(crsFactory().getCRS(sourceCode), crsFactory().getCRS(targetCode), x, y);
            if (xy == null) {
                return "NaN NaN";
            }
            return "EPSG:4326".equals(targetCode) ? formatDecimalDegrees(xy[0]) + " " + formatDecimalDegrees(xy[1])
                    : formatProjected(xy[0]) + " " + formatProjected(xy[1]);
        } catch (Exception e) {
            return "Error";
        }
    }

    /** The name the EPSG registry gives a code, e.g. "WGS 84" for EPSG:4326. */
    public static String getCrsName(String code) {
        try {
            return crsFactory().getCRS(code).getName();
        } catch (Exception e) {
            return "Unknown CRS name.";
        }
    }

    // ---------------------------------------------------------------------------------------
    // Geometry
    // ---------------------------------------------------------------------------------------

    /** True when the first and last points are equal (points or LatLng: equal in x and y). */
    public static boolean isClosed(List<?> points) {
        return !points.isEmpty() && points.get(0).equals(points.get(points.size() - 1));
    }

    /**
     * A label point of stored WKT, as {x, y} of the app's points ({latitude, longitude}). "Area"
     * gives a point inside the polygon the points enclose; "Distance" the point halfway along the
     * line.
     */
    public static double[] getCenter(String wkt, String mode) {
        return getCenter(readWkt(wkt).getCoordinates(), mode);
    }

    /**
     * Reads WKT; text that is not WKT is read as an encoded polyline (routes, buffers and snap
     * lines are stored that way), its points as {latitude, longitude}.
     */
    private static Geometry readWkt(String wkt) {
        try {
            return new WKTReader().read(wkt);
        } catch (org.locationtech.jts.io.ParseException e) {
            List<com.google.android.gms.maps.model.LatLng> decoded = com.google.maps.android.PolyUtil.decode(wkt);
            Coordinate[] points = new Coordinate[decoded.size()];
            for (int i = 0; i < points.length; i++) {
                points[i] = new Coordinate(decoded.get(i).latitude, decoded.get(i).longitude);
            }
            GeometryFactory factory = new GeometryFactory();
            return points.length == 1 ? factory.createPoint(points[0]) : factory.createLineString(points);
        }
    }

    /** As getCenter(String, String), from the points themselves. */
    public static double[] getCenter(Coordinate[] points, String mode) {
        GeometryFactory factory = new GeometryFactory();
        Coordinate c;
        if ("Area".equalsIgnoreCase(mode)) {
            Coordinate[] ring = points;
            if (!ring[0].equals2D(ring[ring.length - 1])) {
                ring = java.util.Arrays.copyOf(points, points.length + 1);
                ring[points.length] = points[0];
            }
            c = factory.createPolygon(ring).getInteriorPoint().getCoordinate();
        } else {
            Geometry line = factory.createLineString(points);
            c = new LengthIndexedLine(line).extractPoint(line.getLength() / 2.0);
        }
        return new double[]{c.x, c.y};
    }

    /** The centroid of stored WKT, as {x, y} of the app's points ({latitude, longitude}). */
    public static double[] getCentroid(String wkt) {
        Geometry geometry = readWkt(wkt);
        Coordinate c = geometry.getCentroid().getCoordinate();
        if (c == null) {
            c = geometry.getCoordinate();
        }
        return new double[]{c.x, c.y};
    }

    /**
     * The elevation of a TIN at a point, interpolated in the triangle that holds it; NaN outside
     * the surface or without one.
     */
    public static double interpolateElevation(DelaunayTriangulationBuilder surface, Coordinate point) {
        if (surface == null) {
            return Double.NaN;
        }
        QuadEdgeSubdivision subdivision = surface.getSubdivision();
        QuadEdge edge = subdivision.locate(point);
        if (edge == null) {
            return Double.NaN;
        }
        // A point on the hull lies on the located edge, or is one of its ends: the triangle on
        // either side of the edge that is not outside the TIN holds it.
        for (Vertex end : new Vertex[]{edge.orig(), edge.dest()}) {
            if (!subdivision.isFrameVertex(end) && end.getCoordinate().equals2D(point)) {
                return end.getZ();
            }
        }
        for (QuadEdge side : new QuadEdge[]{edge, edge.sym()}) {
            Vertex a = side.orig();
            Vertex b = side.dest();
            Vertex c = side.lNext().dest();
            if (subdivision.isFrameVertex(a) || subdivision.isFrameVertex(b) || subdivision.isFrameVertex(c)) {
                continue;
            }
            Coordinate p0 = a.getCoordinate();
            Coordinate p1 = b.getCoordinate();
            Coordinate p2 = c.getCoordinate();
            if (org.locationtech.jts.algorithm.PointLocation.isInRing(point, new Coordinate[]{p0, p1, p2, p0})) {
                return Triangle.interpolateZ(point, p0, p1, p2);
            }
        }
        return Double.NaN;
    }

    /** An "r,g,b" colour from blue at min through green to red at max. */
    public static String formatGradientColor(double level, double min, double max) {
        double fraction = max > min ? (level - min) / (max - min) : 0.0;
        fraction = Math.max(0.0, Math.min(1.0, fraction));
        int color = Color.HSVToColor(new float[]{(float) (240.0 * (1.0 - fraction)), 1.0f, 1.0f});
        return Color.red(color) + "," + Color.green(color) + "," + Color.blue(color);
    }

    // ---------------------------------------------------------------------------------------
    // Dates and file names
    // ---------------------------------------------------------------------------------------

    /** The current time as a file name stem, e.g. "20240131_142530". */
    public static String timestampName() {
        return new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
    }

    /**
     * The current date and time for a record: in GMT or UTC when the time setting names one,
     * otherwise in the device's zone.
     */
    public static String formatRecordDate(String timeFormat) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        if ("GMT".equals(timeFormat) || "UTC".equals(timeFormat)) {
            format.setTimeZone(TimeZone.getTimeZone(timeFormat));
            return format.format(new Date()) + " " + timeFormat;
        }
        return format.format(new Date());
    }

    /** The display name a content provider gives a document, or the last path segment. */
    public static String displayName(ContentResolver resolver, Uri uri) {
        try (Cursor cursor = resolver.query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                return cursor.getString(0);
            }
        } catch (Exception ignored) {
            // fall back to the path
        }
        return uri.getLastPathSegment();
    }

    /** True when a document is larger than the import limit. */
    public static boolean isFileTooLarge(Context context, Uri uri) {
        ContentResolver resolver = context.getContentResolver();
        try (Cursor cursor = resolver.query(uri, new String[]{OpenableColumns.SIZE}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                return cursor.getLong(0) > MAX_IMPORT_BYTES;
            }
        } catch (Exception ignored) {
            // counted below
        }
        long size = 0;
        try (InputStream in = resolver.openInputStream(uri)) {
            byte[] buffer = new byte[64 * 1024];
            int read;
            while (in != null && (read = in.read(buffer)) != -1) {
                size += read;
                if (size > MAX_IMPORT_BYTES) {
                    return true;
                }
            }
        } catch (Exception ignored) {
            // an unreadable document is left for the importer to report
        }
        return false;
    }

    // ---------------------------------------------------------------------------------------
    // Screen, network and location
    // ---------------------------------------------------------------------------------------

    /** Pixels for a size in density-independent pixels. */
    public static float toPixels(Context context, int dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /** A bitmap of what a view shows. */
    public static Bitmap viewToBitmap(View view) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Hides the soft keyboard of the activity's focused view. */
    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** True when the active network can reach the internet. */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkCapabilities capabilities = cm.getNetworkCapabilities(cm.getActiveNetwork());
        return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    /** The freshest last known fix of the GPS or network provider, or null. */
    public static Location getLastKnownLocation(Context context) {
        if (context.checkSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        Location best = null;
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        return best;
    }

    // ---------------------------------------------------------------------------------------
    // Stored data and purchases
    // ---------------------------------------------------------------------------------------

    private static int count(Cursor cursor) {
        try {
            return cursor.getCount();
        } finally {
            cursor.close();
        }
    }

    /** The number of points stored in the active project. */
    public static int countPoints(Context context) {
        return count(new SurveyDatabaseHelper(context, (byte) 1).queryCoordinates());
    }

    public static boolean hasPointData(Context context) {
        return countPoints(context) > 0;
    }

    /** Lines and polygons of the active project. */
    public static boolean hasLinearData(Context context) {
        return count(new SurveyDatabaseHelper(context, (byte) 0).queryRoute3dFeatures()) > 0;
    }

    /** Saved contours of the active project. */
    public static boolean hasContourData(Context context) {
        return count(new SurveyDatabaseHelper(context, (byte) 0).queryContourSavesByProject()) > 0;
    }

    /** Routes of the active project. */
    public static boolean hasRouteData(Context context) {
        return count(new SurveyDatabaseHelper(context, (byte) 0).queryRoutes()) > 0;
    }

    public static boolean hasAnyData(Context context) {
        return hasPointData(context) || hasLinearData(context) || hasContourData(context) || hasRouteData(context);
    }

    /** The id of the line or polygon saved last in the active project, or null. */
    public static String latestFeatureId(Context context) {
        Cursor cursor = new SurveyDatabaseHelper(context, (byte) 0).queryLatestRoute3d();
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    /** True when the stored line or polygon with this id reads as a valid JTS geometry. */
    public static boolean isValidPolygon(Context context, String id) {
        Cursor cursor = new SurveyDatabaseHelper(context, (byte) 0).queryRoute3dById(id);
        try {
            return cursor.moveToFirst() && readWkt(cursor.getString(2)).isValid();
        } catch (Exception e) {
            return false;
        } finally {
            cursor.close();
        }
    }

    /** True when every premium item has been bought. */
    public static boolean isAllPremiumPurchased() {
        return (AppSettings3.lifetimeAdsRemoved || AppSettings3.removeAdsPurchased) && AppSettings3.contourPurchased
                && AppSettings3.elevationPurchased && AppSettings3.geocodingPurchased && AppSettings3.directionPurchased
                && AppSettings3.watermarkPurchased;
    }

    /** Easting and northing in metres of a point in the given UTM zone: {easting, northing}. */
    public static double[] toUtmMeters(double latitude, double longitude, int zone) {
        return project(latitude, longitude, zone);
    }
}
