package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.net.Uri;
import android.util.Base64;
import android.util.Log;
import android.util.Xml;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.cts.CRSFactory;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads an ASCII DXF file into points, lines and polygons in latitude/longitude (DxfDocument).
 */
public final class DxfParser {
    public static CRSFactory crsFactory;
    public static final int ZERO_INDEX = 0;

    public static char utmLatitudeBand(double latitude) {
        int band = (int) Math.floor((latitude + 80.0) / 8.0);
        if (band < 0) {
            band = 0;
        }
        return "CDEFGHJKLMNPQRSTUVWX".charAt(band > 19 ? 19 : band);
    }

    public static String resolveLayerColor(DxfContext ctx, String layerName) {
        LayerInfo layer = (LayerInfo) ((HashMap) ctx.layers).get(layerName);
        if (layer == null) {
            return formatColor(aciColor(7));
        }
        int trueColor = layer.trueColor;
        if (trueColor >= 0) {
            return formatColor(trueColor);
        }
        return formatColor(aciColor(layer.colorIndex));
    }

    /** Returns the normalized extrusion direction, or null when it is the default +Z axis. */
    public static double[] readExtrusionNormal(DxfEntityGroup e) {
        if (e.hasCode(210) || e.hasCode(220) || e.hasCode(230)) {
            double nx = e.doubleOr(210, 0.0);
            double ny = e.doubleOr(220, 0.0);
            double nz = e.doubleOr(230, 1.0);
            double length = Math.sqrt(nz * nz + (ny * ny + nx * nx));
            if (!(length < 1e-09)) {
                double x = nx / length;
                double y = ny / length;
                double z = nz / length;
                if (!(Math.abs(x) < 1e-12) || !(Math.abs(y) < 1e-12) || !(z > 0.0)) {
                    return new double[]{x, y, z};
                }
            }
        }
        return null;
    }

    public static double parseDoubleOr(String text, double dDefault) {
        if (text == null) {
            return dDefault;
        }
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return dDefault;
        }
    }

    /** Maps a point from an object coordinate system (arbitrary axis algorithm) to world coordinates. */
    public static double[] applyOcsTransform(double x, double y, double z, double[] normal) {
        if (normal == null) {
            return new double[]{x, y, z};
        }
        double axisX;
        double axisY = 0.0;
        double axisZ;
        if (Math.abs(normal[0]) < 0.015625 && Math.abs(normal[1]) < 0.015625) {
            axisX = normal[2];
            axisZ = -normal[0];
        } else {
            axisX = -normal[1];
            axisY = normal[0];
            axisZ = 0.0;
        }
        double length = Math.sqrt(axisZ * axisZ + (axisY * axisY + axisX * axisX));
        double ax = axisX / length;
        double ay = axisY / length;
        double az = axisZ / length;
        double ny = normal[1];
        double nz = normal[2];
        double nx = normal[0];
        return new double[]{nx * z + ((ny * az - nz * ay) * y + ax * x),
                ny * z + ((nz * ax - nx * az) * y + ay * x), z * nz + (y * (nx * ay - ny * ax) + x * az)};
    }

    public static DxfDocument readDxfFile(Context context, Uri uri, DxfOptions opts) throws Exception {
        DxfDocument doc;
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) { throw new Exception("Cannot open DXF file"); }
        try {
            doc = DxfParser.parseDxfStream(in, opts);
            String last = uri.getLastPathSegment();
            if (last != null) {
                int slash = last.lastIndexOf('/');
                if (slash >= 0) last = last.substring(slash + 1);
                int dot = last.lastIndexOf('.');
                doc.name = (dot > 0) ? last.substring(0, dot) : last;
            }
        } finally {
            in.close();
        }
        return doc;
    }

    public static DxfDocument parseDxfStream(InputStream in, DxfOptions opts) throws Exception {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[16384];
        long total = 0L;
        while (true) {
            int read = in.read(chunk);
            if (read <= 0) {
                break;
            }
            total += (long) read;
            if (total > 314572800L) {
                Logger2.throwIllegalState("DXF file is too large");
                return null;
            }
            buffer.write(chunk, 0, read);
        }
        byte[] data = buffer.toByteArray();
        String head = new String(data, 0, Math.min(data.length, 65536), StandardCharsets.ISO_8859_1);
        if (head.startsWith("AutoCAD Binary DXF")) {
            throw new Exception("Binary DXF is not supported. Save the drawing as ASCII DXF.");
        }
        // AutoCAD 2007 (AC1021) and later write UTF-8; older versions use a code page.
        Matcher versionMatcher = Pattern.compile("\\$ACADVER\\s+1\\s+AC(\\d+)").matcher(head);
        Charset charset;
        detect: {
            if (versionMatcher.find()) {
                try {
                    if (Integer.parseInt(versionMatcher.group(1)) >= 1021) {
                        charset = StandardCharsets.UTF_8;
                        break detect;
                    }
                } catch (NumberFormatException e) {
                    charset = StandardCharsets.UTF_8;
                    break detect;
                }
            }
            try {
                charset = Charset.forName("windows-1252");
            } catch (Exception e) {
                charset = StandardCharsets.ISO_8859_1;
            }
        }
        BufferedReader reader = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(data), charset), 65536);
        DxfReader tokens = new DxfReader(reader);
        DxfContext ctx = new DxfContext();
        ctx.layers = new HashMap<>();
        ctx.blocks = new HashMap<>();
        ctx.records = new ArrayList<>();
        ctx.options = opts;
        ArrayList entities = new ArrayList<>();
        while (tokens.readNext() && (tokens.groupCode != 0 || !((String) tokens.value).equals("EOF"))) {
            if (tokens.groupCode != 0 || !((String) tokens.value).equals("SECTION")) {
                continue;
            }
            if (!tokens.readNext()) {
                break;
            }
            String sectionName = (String) tokens.value;
            ArrayList groups = new ArrayList<>();
            DxfEntityGroup current = null;
            while (tokens.readNext()) {
                int code = tokens.groupCode;
                if (code != 0) {
                    if (current != null) {
                        String value = (String) tokens.value;
                        current.pairs.add(new IntStringPair(code, value));
                    }
                    continue;
                }
                if (((String) tokens.value).equals("ENDSEC")) {
                    break;
                }
                current = new DxfEntityGroup((String) tokens.value);
                groups.add(current);
            }
            switch (sectionName) {
                case "TABLES":
                    {
                        int size = groups.size();
                        int i = 0;
                        while (i < size) {
                            Object o = groups.get(i);
                            i++;
                            DxfEntityGroup table = (DxfEntityGroup) o;
                            if (table.entityName.equals("LAYER")) {
                                LayerInfo layer = new LayerInfo();
                                layer.colorIndex = 7;
                                layer.trueColor = -1;
                                layer.visible = true;
                                int colorIndex = table.intOr(62, 7);
                                layer.colorIndex = Math.abs(colorIndex);
                                if (table.hasCode(420)) {
                                    layer.trueColor = table.intOr(420, 0) & 0xffffff;
                                }
                                boolean off = colorIndex < 0;
                                boolean frozen = (table.intOr(70, 0) & 1) != 0;
                                layer.visible = !off && !frozen;
                                ((HashMap) ctx.layers).put(table.stringOr(2, "0"), layer);
                            }
                        }
                        continue;
                    }
                case "ENTITIES":
                    entities = groupSubEntities(groups);
                    continue;
                case "BLOCKS":
                    {
                        ArrayList blockEntities = new ArrayList<>();
                        int size = groups.size();
                        int i = 0;
                        BlockDefinition block = null;
                        while (i < size) {
                            Object o = groups.get(i);
                            i++;
                            DxfEntityGroup group = (DxfEntityGroup) o;
                            if (group.entityName.equals("BLOCK")) {
                                block = new BlockDefinition();
                                block.name = "";
                                block.entities = new ArrayList<>();
                                block.name = group.stringOr(2, group.stringOr(3, ""));
                                block.baseX = group.doubleOr(10, 0.0);
                                block.baseY = group.doubleOr(20, 0.0);
                                block.baseZ = group.doubleOr(30, 0.0);
                                blockEntities = new ArrayList<>();
                            } else if (group.entityName.equals("ENDBLK")) {
                                if (block != null) {
                                    block.entities = groupSubEntities(blockEntities);
                                    ((HashMap) ctx.blocks).put(block.name, block);
                                }
                                block = null;
                            } else if (block != null) {
                                blockEntities.add(group);
                            }
                        }
                        continue;
                    }
                default:
                    continue;
            }
        }
        ParseState rootState = new ParseState((byte) 5);
        int entityCount = entities.size();
        int entityIndex = 0;
        while (entityIndex < entityCount) {
            Object o = entities.get(entityIndex);
            entityIndex++;
            addEntity(ctx, (DxfEntityGroup) o, rootState, new Transform(), 0);
        }
        DxfOptions options = (DxfOptions) ctx.options;
        DxfDocument doc = new DxfDocument((byte) 4);
        ArrayList records = (ArrayList) ctx.records;
        if (!records.isEmpty()) {
            int recordCount = records.size();
            double maxX = -1.7976931348623157E308;
            double minX = Double.MAX_VALUE;
            double minY = Double.MAX_VALUE;
            int recordIndex = 0;
            double maxY = -1.7976931348623157E308;
            while (recordIndex < recordCount) {
                Object o = records.get(recordIndex);
                recordIndex++;
                ArrayList points = ((EntityRecord) o).points;
                int pointCount = points.size();
                int pointIndex = 0;
                while (pointIndex < pointCount) {
                    Object p = points.get(pointIndex);
                    pointIndex++;
                    double[] point = (double[]) p;
                    double x = point[0] * 1.0 + 0.0;
                    double y = point[1] * 1.0 + 0.0;
                    minX = Math.min(minX, x);
                    maxX = Math.max(maxX, x);
                    minY = Math.min(minY, y);
                    maxY = Math.max(maxY, y);
                }
            }
            boolean geographic = minX >= -180.0 && maxX <= 180.0 && minY >= -90.0 && maxY <= 90.0;
            int mode = options.coordinateMode;
            boolean projected;
            if (mode != 1 && (mode == 2 || options.utmZone <= 0 && geographic)) {
                projected = false;
            } else {
                projected = true;
            }
            String crsDefinition = options.crsDefinition;
            boolean hasCrs = crsDefinition != null && !crsDefinition.trim().isEmpty();
            if (hasCrs) {
                projected = false;
            } else if (projected) {
                int zone = options.utmZone;
                if (zone < 1 || zone > 60) {
                    throw new Exception("DXF coordinates are projected. Set Options.utmZone (1-60) and Options.southernHemisphere.");
                }
            }
            ProjectionFunction projection;
            if (hasCrs) {
                projection = new CrsProjection(options.crsDefinition);
            } else if (projected) {
                int zone = options.utmZone;
                boolean southern = options.southernHemisphere;
                projection = new UtmProjection(zone, southern, (byte) 1);
            } else {
                projection = new IdentityProjection((byte) 14);
            }
            int featureCount = records.size();
            int featureIndex = 0;
            while (featureIndex < featureCount) {
                Object o = records.get(featureIndex);
                featureIndex++;
                EntityRecord record = (EntityRecord) o;
                ArrayList sourcePoints = record.points;
                LinkedHashMap attributes = record.attributes;
                ArrayList coordinates = projectCoordinates(sourcePoints, options, projection, record.name);
                if (!coordinates.isEmpty()) {
                    byte kind = record.kind;
                    if (kind == 1) {
                        double[] first = (double[]) coordinates.get(0);
                        PointFeature point = new PointFeature();
                        point.name = record.name;
                        double latitude = first[0];
                        point.latitude = latitude;
                        double longitude = point.longitude = first[1];
                        point.elevation = first[2];
                        point.description = record.description;
                        if (projected) {
                            formatUtmString(options.utmZone, utmLatitudeBand(latitude),
                                    ((double[]) sourcePoints.get(0))[0] * 1.0 + 0.0,
                                    ((double[]) sourcePoints.get(0))[1] * 1.0 + 0.0);
                        } else {
                            appendUtmCoordinate(latitude, longitude);
                        }
                        point.layer = record.layer;
                        point.color = ColorStrings.normalize(record.color);
                        point.attributes.putAll(attributes);
                        ((ArrayList) doc.points).add(point);
                    } else if (kind == 2) {
                        String wkt;
                        if (coordinates.size() < 2) {
                            wkt = null;
                        } else {
                            StringBuilder builder = new StringBuilder("LINESTRING (");
                            appendCoordinates(builder, coordinates);
                            wkt = builder.append(")").toString();
                        }
                        if (wkt != null) {
                            LineFeature line = new LineFeature();
                            line.name = record.name;
                            line.wkt = wkt;
                            line.description = record.description;
                            line.color = ColorStrings.normalize(record.color);
                            line.layer = record.layer;
                            line.attributes.putAll(attributes);
                            ((ArrayList) doc.lines).add(line);
                        }
                    } else {
                        ArrayList holes = new ArrayList<>();
                        ArrayList rings = record.rings;
                        int ringCount = rings.size();
                        int ringIndex = 0;
                        while (ringIndex < ringCount) {
                            Object ring = rings.get(ringIndex);
                            ringIndex++;
                            holes.add(projectCoordinates((List) ring, options, projection, record.name));
                        }
                        String wkt;
                        if (coordinates.size() < 3) {
                            wkt = null;
                        } else {
                            StringBuilder builder = new StringBuilder("POLYGON ((");
                            appendCoordinates(builder, ensureClosedRing(coordinates));
                            builder.append(")");
                            int holeCount = holes.size();
                            int holeIndex = 0;
                            while (holeIndex < holeCount) {
                                Object h = holes.get(holeIndex);
                                holeIndex++;
                                List hole = (List) h;
                                if (hole != null && hole.size() >= 3) {
                                    builder.append(", (");
                                    appendCoordinates(builder, ensureClosedRing(hole));
                                    builder.append(")");
                                }
                            }
                            wkt = builder.append(")").toString();
                        }
                        if (wkt != null) {
                            PolygonFeature polygon = new PolygonFeature();
                            polygon.name = record.name;
                            polygon.wkt = wkt;
                            polygon.description = record.description;
                            polygon.strokeColor = ColorStrings.normalize(record.color);
                            String fill;
                            if (record.closed) {
                                // Filled shapes use the entity color with a translucent alpha.
                                fill = ColorStrings.normalize("#66".concat(record.color.substring(3)));
                            } else {
                                fill = null;
                            }
                            polygon.fillColor = fill;
                            if (!record.closed) {
                                fill = record.color;
                            }
                            polygon.styleColor = ColorStrings.normalize(fill);
                            polygon.layer = record.layer;
                            polygon.attributes.putAll(attributes);
                            ((ArrayList) doc.polygons).add(polygon);
                        }
                    }
                }
            }
        }
        return doc;
    }

    public static ArrayList readVertexCoords(DxfEntityGroup e, int xCode, int yCode, int zCode) {
        ArrayList points = new ArrayList<>();
        ArrayList pairs = e.pairs;
        int size = pairs.size();
        int i = 0;
        while (i < size) {
            Object o = pairs.get(i);
            i++;
            IntStringPair pair = (IntStringPair) o;
            int code = pair.index;
            String value = pair.name;
            if (code == xCode) {
                points.add(new double[]{parseDoubleOr(value, 0.0), 0.0, 0.0});
                continue;
            }
            if (code == yCode && !points.isEmpty()) {
                ((double[]) Lists.elementFromEnd(1, points))[1] = parseDoubleOr(value, 0.0);
                continue;
            }
            if (pair.index == zCode && !points.isEmpty()) {
                ((double[]) Lists.elementFromEnd(1, points))[2] = parseDoubleOr(value, 0.0);
            }
        }
        return points;
    }

    public static String formatColor(int rgb) {
        return String.format(Locale.US, "#FF%06X", Integer.valueOf(rgb & 0xffffff));
    }

    public static boolean samePoint(double[] a, double[] b) {
        return Math.abs(a[0] - b[0]) < 1.0E-12d && Math.abs(a[1] - b[1]) < 1.0E-12d;
    }

    public static ArrayList projectCoordinates(List list, DxfOptions dxfOptions, ProjectionFunction projectionFunction,
            String str) throws Exception {
        ArrayList arrayList = new ArrayList<>();
        for (double[] dArr : (List<double[]>) list) {
            double x = dArr[0] * 1.0 + 0.0;
            double y = dArr[1] * 1.0 + 0.0;
            if (!Double.isNaN(x) && !Double.isNaN(y)) {
                double[] project = projectionFunction.project(x, y);
                double latitude = project[0];
                double longitude = project[1];
                if (Double.isNaN(latitude) || Double.isInfinite(latitude) || Double.isNaN(longitude)
                        || Double.isInfinite(longitude) || latitude < -90.0 || latitude > 90.0 || longitude < -180.0
                        || longitude > 180.0) {
                    throw new Exception("Coordinate out of range in \"" + str + "\": latitude=" + latitude
                            + ", longitude=" + longitude + " (valid: latitude -90..90, longitude -180..180). Source X="
                            + x + ", Y=" + y
                            + ". Check Options.coordinateMode, utmZone, southernHemisphere, unitScale and offsets.");
                }
                arrayList.add(new double[]{latitude, longitude, Double.isNaN(dArr[2]) ? Double.NaN : dArr[2] * 1.0});
            }
        }
        return arrayList;
    }

    /** Converts a WGS84 latitude/longitude to UTM and formats it; the result is not kept. */
    public static void appendUtmCoordinate(double latitude, double longitude) {
        if (!(latitude < -80.0) && !(latitude > 84.0)) {
            int computedZone = (int) Math.floor((longitude + 180.0) / 6.0);
            int zone = 1;
            int oneBasedZone = computedZone + 1;
            if (oneBasedZone >= 1) {
                zone = oneBasedZone;
            }
            if (zone > 60) {
                zone = 60;
            }
            double centralMeridian = Math.toRadians((zone - 1) * 6 - 177);
            double phi = Math.toRadians(latitude);
            double lambda = Math.toRadians(longitude);
            double sin = Math.sin(phi);
            double cos = Math.cos(phi);
            double tan = Math.tan(phi);
            double radius = 6.378137E06 / Math.sqrt(1.0 - 0.0066943799901413165 * sin * sin);
            double t = tan * tan;
            double c = 0.006739496742276434 * cos * cos;
            double a = (lambda - centralMeridian) * cos;
            double meridianArc = (ToastUtils.evalSeries(phi, 4.0, 2.6390465943376213e-06,
                    0.9983242984527954 * phi - Math.sin(phi * 2.0) * 0.002514607060518705)
                    - Math.sin(phi * 6.0) * 3.4180460865957878e-09) * 6.378137E06;
            double eastingSeries = Math.pow(a, 3.0) * (1.0 - t + c) / 6.0 + a;
            double t2 = t * t;
            double easting = (Math.pow(a, 5.0) * (72.0 * c + (5.0 - 18.0 * t + t2) - 0.39089081105203316) / 120.0
                    + eastingSeries) * (radius * 0.9996) + 500000.0;
            double fourthTerm = CompactOps.polyTerm(c, 4.0, c, 9.0 * c + (5.0 - t));
            double northingSeries = Math.pow(a, 4.0) * fourthTerm / 24.0 + a * a / 2.0;
            double northing = ((Math.pow(a, 6.0) * (c * 600.0 + (61.0 - t * 58.0 + t2) - 2.224033924951223) / 720.0
                    + northingSeries) * (radius * tan) + meridianArc) * 0.9996;
            double adjustedNorthing = latitude < 0.0 ? northing + 1E07 : northing;
            formatUtmString(zone, utmLatitudeBand(latitude), easting, adjustedNorthing);
        }
    }

    /** Converts UTM easting/northing in the given zone to WGS84 latitude/longitude in degrees. */
    public static double[] utmToLatLon(double easting, double northing, int zone, boolean southern) {
        double x = easting - 500000.0;
        double mu = (southern ? northing - 1E07 : northing) / 0.9996 / 6.367449145960817E06;
        double phi2 = ToastUtils.evalSeries(mu, 2.0,
                0.0025188305795755435 - Math.pow(0.0016792203863836958, 3.0) * 27.0 / 32.0, mu);
        double phi4 = ToastUtils.evalSeries(mu, 4.0,
                3.7009627016861737e-06 - Math.pow(0.0016792203863836958, 4.0) * 55.0 / 32.0, phi2);
        double phi6 = ToastUtils.evalSeries(mu, 6.0, Math.pow(0.0016792203863836958, 3.0) * 151.0 / 96.0, phi4);
        double footpoint = ToastUtils.evalSeries(mu, 8.0, Math.pow(0.0016792203863836958, 4.0) * 1097.0 / 512.0, phi6);
        double sin = Math.sin(footpoint);
        double cos = Math.cos(footpoint);
        double tan = Math.tan(footpoint);
        double w = 1.0 - 0.0066943799901413165 * sin * sin;
        double radius = 6.378137E06 / Math.sqrt(w);
        double t = tan * tan;
        double c = 0.006739496742276434 * cos * cos;
        double meridianRadius = 6.3354393272928195E06 / Math.pow(w, 1.5);
        double d = x / (radius * 0.9996);
        double latitudeSeries = d * d / 2.0
                - Math.pow(d, 4.0) * (10.0 * c + (t * 3.0 + 5.0) - c * 4.0 * c - 0.060655470680487905) / 24.0;
        double threeCSquared = c * 3.0 * c;
        double latitude = footpoint - (Math.pow(d, 6.0)
                * (45.0 * t * t + (298.0 * c + (90.0 * t + 61.0)) - 1.6983531790536615 - threeCSquared) / 720.0
                + latitudeSeries) * (radius * tan / meridianRadius);
        double centralMeridian = Math.toRadians((zone - 1) * 6 - 177);
        double longitudeSeries = d - Math.pow(d, 3.0) * (t * 2.0 + 1.0 + c) / 6.0;
        double fifthTerm = CompactOps.polyTerm(t, 24.0, t, 28.0 * t + (5.0 - c * 2.0) - threeCSquared + 0.05391597393821147);
        double longitude = (Math.pow(d, 5.0) * fifthTerm / 120.0 + longitudeSeries) / cos + centralMeridian;
        return new double[]{Math.toDegrees(latitude), Math.toDegrees(longitude)};
    }

    /** Converts an AutoCAD color index to a 24-bit RGB value. */
    public static int aciColor(int index) {
        switch (index) {
            case 1:
                return 16711680;
            case 2:
                return 16776960;
            case 3:
                return 65280;
            case 4:
                return 65535;
            case 5:
                return 255;
            case 6:
                return 16711935;
            case 7:
                return 0;
            case 8:
                return 8421504;
            case 9:
                return 12632256;
            default:
                {
                    if (index >= 10 && index <= 249) {
                        int offset = index - 10;
                        double hue = offset / 10 * 15.0;
                        int shade = offset % 10;
                        double saturation = shade % 2 == 0 ? 1.0 : 0.5;
                        int valueIndex = shade / 2;
                        double value = (new double[]{1.0, 0.8, 0.6, 0.5, 0.3})[valueIndex];
                        double red = saturation * value;
                        double green = (1.0 - Math.abs(hue / 60.0 % 2.0 - 1.0)) * red;
                        double match = value - red;
                        double blue = 0.0;
                        if (!(hue < 60.0)) {
                            double swap;
                            if (!(hue < 120.0)) {
                                if (hue < 180.0) {
                                    blue = green;
                                    green = red;
                                    red = 0.0;
                                } else if (!(hue < 240.0)) {
                                    if (hue < 300.0) {
                                        blue = red;
                                        red = green;
                                        green = 0.0;
                                    } else {
                                        swap = 0.0;
                                        blue = green;
                                        green = swap;
                                    }
                                } else {
                                    blue = red;
                                    red = 0.0;
                                }
                            } else {
                                swap = red;
                                red = green;
                                green = swap;
                            }
                        }
                        return (int) Math.round((red + match) * 255.0) << 16
                                | (int) Math.round((green + match) * 255.0) << 8
                                | (int) Math.round((blue + match) * 255.0);
                    }
                    int[] grays = {3355443, 5263440, 6908265, 8553090, 12500670, 16777215};
                    if (index >= 250 && index <= 255) {
                        return grays[index - 250];
                    }
                    return 0;
                }
        }
    }

    public static void appendCoordinates(StringBuilder sb, List list) {
        for (int i = 0; i < list.size(); i++) {
            if (i > 0) {
                sb.append(", ");
            }
            double[] dArr = (double[]) list.get(i);
            sb.append(dArr[ZERO_INDEX]);
            sb.append(" ");
            sb.append(dArr[1]);
        }
    }

    /** Returns the intermediate points of the arc that a polyline bulge describes between two vertices. */
    public static ArrayList bulgeArcPoints(double[] start, double[] end, double bulge, double step) {
        ArrayList points = new ArrayList<>();
        double dx = end[0] - start[0];
        double dy = end[1] - start[1];
        double chord = Math.hypot(dx, dy);
        if (!(chord < 1e-12)) {
            double sweep = Math.atan(bulge) * 4.0;
            double centerDistance = chord / 2.0 / Math.tan(sweep / 2.0);
            double startX = start[0];
            double midX = (startX + end[0]) / 2.0;
            double startY = start[1];
            double midY = (startY + end[1]) / 2.0;
            double centerX = -dy / chord * centerDistance + midX;
            double centerY = dx / chord * centerDistance + midY;
            double radius = Math.hypot(startX - centerX, startY - centerY);
            double startAngle = Math.atan2(start[1] - centerY, start[0] - centerX);
            int segments = Math.max(2, (int) Math.ceil(Math.abs(sweep) / step));
            for (int i = 1; i < segments; i++) {
                double fraction = (double) i / segments;
                double angle = sweep * fraction + startAngle;
                double z;
                if (!Double.isNaN(start[2]) && !Double.isNaN(end[2])) {
                    double startZ = start[2];
                    z = ToastUtils.addProduct(end[2], startZ, fraction, startZ);
                } else {
                    z = 0.0;
                }
                points.add(new double[]{Math.cos(angle) * radius + centerX, ToastUtils.polarOffset(angle, radius, centerY), z});
            }
        }
        return points;
    }

    /** Decodes DXF control codes and, for MTEXT, removes inline formatting. */
    public static String stripFormatting(String str, boolean content) {
        if (str == null) {
            return "";
        }

        String stripFormatting;
        Matcher stripUnicodeEscapes = Pattern.compile("\\\\U\\+([0-9A-Fa-f]{4})").matcher(str);
        StringBuffer stringBuffer = new StringBuffer();

        while (stripUnicodeEscapes.find()) {
            stripUnicodeEscapes.appendReplacement(stringBuffer, Matcher.quoteReplacement(String.valueOf((char) Integer.parseInt(stripUnicodeEscapes.group(1), 16))));
        }

        stripUnicodeEscapes.appendTail(stringBuffer);
        str = stringBuffer.toString();

        str = str.replace("%%d", "\u00b0");
        str = str.replace("%%D", "\u00b0");
        str = str.replace("%%p", "\u00b1");
        str = str.replace("%%P", "\u00b1");
        str = str.replace("%%c", "\u00d8");
        str = str.replace("%%C", "\u00d8");
        str = str.replace("%%u", "");
        str = str.replace("%%U", "");
        str = str.replace("%%o", "");
        str = str.replace("%%O", "");

        if (content) {
            stripFormatting = str.replace("\\P", " ").replace("\\~", " ");

            stripFormatting = stripFormatting.replaceAll("\\\\[ACcFfHhQqTtWw][^;]*;", "");
            stripFormatting = stripFormatting.replaceAll("\\\\[LlOoKk]", "");
            stripFormatting = stripFormatting.replace("\\\\", "\u0001");
            stripFormatting = stripFormatting.replace("\\{", "\u0002");
            stripFormatting = stripFormatting.replace("\\}", "\u0003");
            stripFormatting = stripFormatting.replace("{", "");
            stripFormatting = stripFormatting.replace("}", "");
            stripFormatting = stripFormatting.replace("\u0001", "\\");
            stripFormatting = stripFormatting.replace("\u0002", "{");
            stripFormatting = stripFormatting.replace("\u0003", "}");
        } else {
            stripFormatting = str;
        }

        return stripFormatting.replace("\n", " ").trim();
    }

    public static List ensureClosedRing(List list) {
        double[] dArr = (double[]) list.get(ZERO_INDEX);
        double[] dArr2 = (double[]) list.get(list.size() - 1);
        if (dArr[ZERO_INDEX] == dArr2[ZERO_INDEX] && dArr[1] == dArr2[1]) {
            return list;
        }
        ArrayList arrayList = new ArrayList(list);
        arrayList.add(dArr);
        return arrayList;
    }

    public static String resolveEntityColor(DxfContext ctx, DxfEntityGroup e, String layer, ParseState ps) {
        if (e.hasCode(420)) {
            return formatColor(e.intOr(420, 0) & 0xffffff);
        }
        int colorIndex = e.intOr(62, 256);
        if (colorIndex == 0) {
            // Color "by block" uses the color of the enclosing insert.
            String inherited = (String) ps.colorOverride;
            if (inherited != null) {
                return inherited;
            }
            return resolveLayerColor(ctx, layer);
        }
        if (colorIndex != 256 && colorIndex >= 0 && colorIndex <= 255) {
            return formatColor(aciColor(colorIndex));
        }
        return resolveLayerColor(ctx, layer);
    }

    public static void addEllipse(DxfContext ctx, DxfEntityGroup e, ParseState ps, Transform tr) {
        final double cx = e.doubleOr(10, 0.0);
        final double cy = e.doubleOr(20, 0.0);
        final double cz = e.doubleOr(30, 0.0);
        final double ax = e.doubleOr(11, 0.0);
        final double ay = e.doubleOr(21, 0.0);
        final double az = e.doubleOr(31, 0.0);
        final double ratio = e.doubleOr(40, 1.0);
        double startParameter = e.doubleOr(41, 0.0);
        double endParameter = e.doubleOr(42, 6.283185307179586);
        final double nx = e.doubleOr(210, 0.0);
        final double ny = e.doubleOr(220, 0.0);
        final double nz = e.doubleOr(230, 1.0);
        // The minor axis is the extrusion direction crossed with the major axis, scaled by the ratio.
        double[] minor = new double[]{(ny * az - nz * ay) * ratio, (nz * ax - nx * az) * ratio, (nx * ay - ny * ax) * ratio};
        while (endParameter <= startParameter) endParameter += 6.283185307179586;
        double span = endParameter - startParameter;
        boolean closed = span >= 6.283184307179586;
        int segments = Math.max(12, (int) Math.ceil(span / 0.08726646259971647));
        ArrayList vertices = new ArrayList();
        int total = closed ? segments : segments + 1;
        for (int i = 0; i < total; i++) {
            double t = i * span / segments + startParameter;
            double u = Math.cos(t);
            double v = Math.sin(t);
            vertices.add(new double[]{minor[0] * v + (ax * u + cx), minor[1] * v + (ay * u + cy),
                    v * minor[2] + (u * az + cz)});
        }
        addShape(ctx, e, ps, tr, closed ? 3 : 2, vertices, null, false, null, null, 0.0);
    }

    public static void addEntity(DxfContext ctx, DxfEntityGroup e, ParseState ps, Transform tr, int depth) {
        try {
            String entityName = e.entityName;
            switch (entityName) {
                case "INSERT":
                    DxfParser.addInsert(ctx, e, ps, tr, depth);
                    return;
                case "LEADER": {
                    ArrayList vertices = new ArrayList();
                    ArrayList xs = e.doublesFor(10);
                    ArrayList ys = e.doublesFor(20);
                    ArrayList zs = e.doublesFor(30);
                    for (int i = 0; i < xs.size() && i < ys.size(); ++i) {
                        vertices.add(new double[]{((Double) xs.get(i)).doubleValue(), ((Double) ys.get(i)).doubleValue(),
                                i < zs.size() ? ((Double) zs.get(i)).doubleValue() : 0.0});
                    }
                    if (vertices.size() >= 2) {
                        DxfParser.addShape(ctx, e, ps, tr, 2, vertices, null, false, null, null, 0.0);
                    }
                    return;
                }
                case "SPLINE":
                    DxfParser.addSpline(ctx, e, ps, tr);
                    return;
                case "ELLIPSE":
                    DxfParser.addEllipse(ctx, e, ps, tr);
                    return;
                case "ARC": {
                    double[] normal = DxfParser.readExtrusionNormal(e);
                    double cx = e.doubleOr(10, 0.0);
                    double cy = e.doubleOr(20, 0.0);
                    double cz = e.doubleOr(30, 0.0);
                    double radius = e.doubleOr(40, 0.0);
                    if (radius <= 0.0) {
                        return;
                    }
                    double start = Math.toRadians(e.doubleOr(50, 0.0));
                    double end;
                    for (end = Math.toRadians(e.doubleOr(51, 360.0)); end <= start; end += 6.283185307179586) {
                    }
                    double sweep = end - start;
                    int segments = Math.max(2, (int) Math.ceil(sweep / 0.08726646259971647));
                    ArrayList arcPts = new ArrayList();
                    for (int i = 0; i <= segments; ++i) {
                        double t = i * sweep / segments + start;
                        arcPts.add(DxfParser.applyOcsTransform(Math.cos(t) * radius + cx, radius * Math.sin(t) + cy, cz, normal));
                    }
                    DxfParser.addShape(ctx, e, ps, tr, 2, arcPts, null, false, null, null, 0.0);
                    return;
                }
                case "LINE": {
                    ArrayList vertices = new ArrayList();
                    vertices.add(new double[]{e.doubleOr(10, 0.0), e.doubleOr(20, 0.0), e.doubleOr(30, 0.0)});
                    vertices.add(new double[]{e.doubleOr(11, 0.0), e.doubleOr(21, 0.0), e.doubleOr(31, 0.0)});
                    DxfParser.addShape(ctx, e, ps, tr, 2, vertices, null, false, null, null, 0.0);
                    return;
                }
                case "TEXT":
                case "MTEXT":
                case "ATTRIB":
                    DxfParser.addText(ctx, e, ps, tr);
                    return;
                case "HATCH":
                    DxfParser.addHatch(ctx, e, ps, tr);
                    return;
                case "POINT": {
                    double elevation = e.hasCode(30) ? e.doubleOr(30, 0.0) : Double.NaN;
                    ArrayList vertices = new ArrayList();
                    vertices.add(new double[]{e.doubleOr(10, 0.0), e.doubleOr(20, 0.0), elevation});
                    DxfParser.addShape(ctx, e, ps, tr, 1, vertices, null, false, null, null, 0.0);
                    return;
                }
                case "SOLID":
                case "TRACE":
                case "3DFACE":
                    break;
                case "LWPOLYLINE":
                    DxfParser.addLwPolyline(ctx, e, ps, tr);
                    return;
                case "POLYLINE":
                    DxfParser.addPolyline(ctx, e, ps, tr);
                    return;
                case "CIRCLE": {
                    double[] normal = DxfParser.readExtrusionNormal(e);
                    double cx = e.doubleOr(10, 0.0);
                    double cy = e.doubleOr(20, 0.0);
                    double cz = e.doubleOr(30, 0.0);
                    double radius = e.doubleOr(40, 0.0);
                    if (radius <= 0.0) {
                        return;
                    }
                    ArrayList circlePts = new ArrayList();
                    for (int i = 0; i < 72; ++i) {
                        double t = i * 6.283185307179586 / 72.0;
                        circlePts.add(DxfParser.applyOcsTransform(Math.cos(t) * radius + cx, Math.sin(t) * radius + cy, cz, normal));
                    }
                    DxfParser.addShape(ctx, e, ps, tr, 3, circlePts, null, false, null, null, 0.0);
                    return;
                }
                default:
                    return;
            }
            // SOLID and TRACE store their third and fourth corners in swapped order.
            boolean is3DFace = e.entityName.equals("3DFACE");
            double[] pointNormal = !is3DFace ? DxfParser.readExtrusionNormal(e) : null;
            double[] p1 = DxfParser.applyOcsTransform(e.doubleOr(10, 0.0), e.doubleOr(20, 0.0), e.doubleOr(30, 0.0), pointNormal);
            double[] p2 = DxfParser.applyOcsTransform(e.doubleOr(11, 0.0), e.doubleOr(21, 0.0), e.doubleOr(31, 0.0), pointNormal);
            double[] p3 = DxfParser.applyOcsTransform(e.doubleOr(12, 0.0), e.doubleOr(22, 0.0), e.doubleOr(32, 0.0), pointNormal);
            double[] p4;
            if (e.hasCode(13)) {
                p4 = DxfParser.applyOcsTransform(e.doubleOr(13, 0.0), e.doubleOr(23, 0.0), e.doubleOr(33, 0.0), pointNormal);
            } else {
                p4 = p3;
            }
            ArrayList vertices = new ArrayList();
            vertices.add(p1);
            vertices.add(p2);
            if (!is3DFace) {
                vertices.add(p4);
                if (!DxfParser.samePoint(p3, p4)) {
                    vertices.add(p3);
                }
            } else {
                vertices.add(p3);
                if (!DxfParser.samePoint(p3, p4)) {
                    vertices.add(p4);
                }
            }
            DxfParser.addShape(ctx, e, ps, tr, 3, vertices, null, true, null, null, 0.0);
            return;
        }
        catch (RuntimeException ex) {
            Log.w("SimpleDXFParser", "Skipping " + e.entityName + ": " + ex);
            return;
        }
    }

    public static void addHatch(DxfContext ctx, DxfEntityGroup e, ParseState ps, Transform tr) {
        ArrayList pairs = e.pairs;
        int defsStart = 0;
        while (defsStart < pairs.size() && ((IntStringPair) pairs.get(defsStart)).index != 91) {
            ++defsStart;
        }
        if (defsStart >= pairs.size()) {
            return;
        }
        double[] normal = DxfParser.readExtrusionNormal(e);
        HatchPathBuilder b = new HatchPathBuilder(0.08726646259971647, e.doubleOr(30, 0.0));
        for (int i = defsStart + 1; i < pairs.size(); ++i) {
            int code = ((IntStringPair) pairs.get(i)).index;
            String value = ((IntStringPair) pairs.get(i)).name;
            if (code == 75 || code == 98) break;
            switch (code) {
                case 92: {
                    int flags = (int)DxfParser.parseDoubleOr(value, 0.0);
                    b.finishBoundary();
                    b.started = true;
                    b.polylinePath = (flags & 2) != 0;
                    b.external = (flags & 1) != 0;
                    b.polyVertices = new ArrayList();
                    b.polyBulges = new ArrayList();
                    b.edgeType = 0;
                    break;
                }
                case 72: {
                    if (!b.started || b.polylinePath) break;
                    int edgeType = (int)DxfParser.parseDoubleOr(value, 0.0);
                    b.finishEdge();
                    b.edgeType = edgeType;
                    b.endAngle = 0.0;
                    b.startAngle = 0.0;
                    b.radius = 0.0;
                    b.endY = 0.0;
                    b.endX = 0.0;
                    b.startY = 0.0;
                    b.startX = 0.0;
                    b.counterClockwise = true;
                    b.splineControls = new ArrayList();
                    break;
                }
                case 10: {
                    if (!b.started) break;
                    double elevation = b.elevation;
                    if (b.polylinePath) {
                        double x = DxfParser.parseDoubleOr(value, 0.0);
                        b.polyVertices.add(new double[]{x, 0.0, elevation});
                        b.polyBulges.add(Double.valueOf(0.0));
                        break;
                    }
                    if (b.edgeType == 4) {
                        b.splineControls.add(new double[]{DxfParser.parseDoubleOr(value, 0.0), 0.0, elevation});
                        break;
                    }
                    b.startX = DxfParser.parseDoubleOr(value, 0.0);
                    break;
                }
                case 20: {
                    if (!b.started) break;
                    if (b.polylinePath) {
                        double y = DxfParser.parseDoubleOr(value, 0.0);
                        if (b.polyVertices.isEmpty()) break;
                        ((double[]) Lists.elementFromEnd(1, b.polyVertices))[1] = y;
                        break;
                    }
                    if (b.edgeType == 4) {
                        if (b.splineControls.isEmpty()) break;
                        ((double[]) Lists.elementFromEnd(1, b.splineControls))[1] = DxfParser.parseDoubleOr(value, 0.0);
                        break;
                    }
                    b.startY = DxfParser.parseDoubleOr(value, 0.0);
                    break;
                }
                case 42: {
                    if (!b.started || !b.polylinePath) break;
                    double bulge = DxfParser.parseDoubleOr(value, 0.0);
                    if (b.polyBulges.isEmpty()) break;
                    b.polyBulges.set(b.polyBulges.size() - 1, bulge);
                    break;
                }
                case 40: {
                    if (!b.started || b.polylinePath || b.edgeType == 4) break;
                    b.radius = DxfParser.parseDoubleOr(value, 0.0);
                    break;
                }
                case 11: {
                    if (!b.started || b.polylinePath) break;
                    b.endX = DxfParser.parseDoubleOr(value, 0.0);
                    break;
                }
                case 21: {
                    if (!b.started || b.polylinePath) break;
                    b.endY = DxfParser.parseDoubleOr(value, 0.0);
                    break;
                }
                case 50: {
                    if (!b.started || b.polylinePath) break;
                    b.startAngle = DxfParser.parseDoubleOr(value, 0.0);
                    break;
                }
                case 51: {
                    if (!b.started || b.polylinePath) break;
                    b.endAngle = DxfParser.parseDoubleOr(value, 0.0);
                    break;
                }
                case 73: {
                    if (!b.started || b.polylinePath) break;
                    b.counterClockwise = DxfParser.parseDoubleOr(value, 1.0) != 0.0;
                }
            }
        }
        b.finishBoundary();
        ArrayList paths = b.paths;
        if (paths.isEmpty()) {
            return;
        }
        // The first external boundary is the outline; all other paths become holes.
        int outer = 0;
        for (int p = 0; p < b.externalFlags.size(); ++p) {
            if (!((Boolean)b.externalFlags.get(p))) continue;
            outer = p;
            break;
        }
        ArrayList outerWorld = new ArrayList();
        for (double[] point : (List<double[]>)paths.get(outer)) {
            outerWorld.add(DxfParser.applyOcsTransform(point[0], point[1], point[2], normal));
        }
        ArrayList holes = new ArrayList();
        for (int p = 0; p < paths.size(); ++p) {
            if (p == outer) continue;
            ArrayList hole = new ArrayList();
            for (double[] point : (List<double[]>)paths.get(p)) {
                hole.add(DxfParser.applyOcsTransform(point[0], point[1], point[2], normal));
            }
            holes.add(hole);
        }
        DxfParser.addShape(ctx, e, ps, tr, 3, outerWorld, holes, true, null, null, 0.0);
    }

    public static void addInsert(DxfContext ctx, DxfEntityGroup e, ParseState ps, Transform tr, int depth) {
        for (Object o : e.children) {
            DxfEntityGroup child = (DxfEntityGroup) o;
            if (!child.entityName.equals("ATTRIB")) continue;
            DxfParser.addEntity(ctx, child, ps, tr, depth);
        }
        if (depth >= 8) {
            return;
        }
        String blockName = e.stringOr(2, "");
        BlockDefinition block = (BlockDefinition) ((HashMap) ctx.blocks).get(blockName);
        if (block == null) {
            return;
        }
        double[] normal = DxfParser.readExtrusionNormal(e);
        double[] wIns = DxfParser.applyOcsTransform(e.doubleOr(10, 0.0), e.doubleOr(20, 0.0), e.doubleOr(30, 0.0), normal);
        double sx = e.doubleOr(41, 1.0);
        double sy = e.doubleOr(42, 1.0);
        double sz = e.doubleOr(43, 1.0);
        double rotRad = Math.toRadians(e.doubleOr(50, 0.0));
        double rc = Math.cos(rotRad);
        double rs = Math.sin(rotRad);
        double m11 = rc * sx;
        double m12 = -rs * sy;
        double m21 = rs * sx;
        double m22 = rc * sy;
        double tx = wIns[0] - (m12 * block.baseY + m11 * block.baseX);
        double ty = wIns[1] - (block.baseY * m22 + block.baseX * m21);
        double tz = wIns[2] - block.baseZ * sz;
        String currentLayer = e.stringOr(8, "0");
        if (currentLayer.equals("0")) {
            String inheritedLayer = (String) ps.layerOverride;
            if (inheritedLayer != null) {
                currentLayer = inheritedLayer;
            }
        }
        ParseState inheritedState = new ParseState((byte) 5);
        inheritedState.layerOverride = currentLayer;
        inheritedState.colorOverride = DxfParser.resolveEntityColor(ctx, e, currentLayer, ps);
        boolean inheritsVisibility;
        if (ps.applyLayerFlags) {
            LayerInfo layerInfo = (LayerInfo) ((HashMap) ctx.layers).get(currentLayer);
            inheritsVisibility = (layerInfo == null || layerInfo.visible) && e.intOr(60, 0) == 0;
        } else {
            inheritsVisibility = false;
        }
        inheritedState.applyLayerFlags = inheritsVisibility;
        inheritedState.blockName = ((String) ps.blockName).isEmpty() ? block.name : (String) ps.blockName + " / " + block.name;
        Transform childTransform = new Transform();
        childTransform.a = tr.c * m21 + tr.a * m11;
        childTransform.b = tr.d * m21 + tr.b * m11;
        childTransform.c = tr.c * m22 + tr.a * m12;
        childTransform.d = m22 * tr.d + m12 * tr.b;
        childTransform.e = tr.c * ty + tr.a * tx + tr.e;
        childTransform.f = tr.d * ty + tr.b * tx + tr.f;
        childTransform.g = tr.g * sz;
        childTransform.h = tr.g * tz + tr.h;
        for (Object entity : block.entities) {
            DxfParser.addEntity(ctx, (DxfEntityGroup) entity, inheritedState, childTransform, depth + 1);
        }
    }

    public static void addLwPolyline(DxfContext ctx, DxfEntityGroup e, ParseState ps, Transform tr) {
        int flags = e.intOr(70, 0);
        double elevation = e.doubleOr(38, 0.0);
        ArrayList points = new ArrayList();
        ArrayList bulges = new ArrayList();
        for (Object o : e.pairs) {
            IntStringPair pair = (IntStringPair) o;
            if (pair.index == 10) {
                points.add(new double[]{DxfParser.parseDoubleOr(pair.name, 0.0), 0.0, elevation});
                bulges.add(Double.valueOf(0.0));
                continue;
            }
            if (pair.index == 20) {
                if (points.isEmpty()) continue;
                ((double[]) Lists.elementFromEnd(1, points))[1] = DxfParser.parseDoubleOr(pair.name, 0.0);
                continue;
            }
            if (pair.index != 42 || bulges.isEmpty()) continue;
            bulges.set(bulges.size() - 1, DxfParser.parseDoubleOr(pair.name, 0.0));
        }
        DxfParser.addPolylineVertices(ctx, e, ps, tr, points, bulges, (flags & 1) != 0, DxfParser.readExtrusionNormal(e));
    }

    public static void addPolyline(DxfContext ctx, DxfEntityGroup e, ParseState ps, Transform tr) {
        int flags = e.intOr(70, 0);
        // Polygon meshes and polyface meshes are not supported.
        if ((flags & 0x50) != 0) {
            return;
        }
        boolean has3dVertices = (flags & 8) != 0;
        double elevation = e.doubleOr(30, 0.0);
        ArrayList points = new ArrayList();
        ArrayList bulges = new ArrayList();
        for (Object o : e.children) {
            DxfEntityGroup child = (DxfEntityGroup) o;
            if (!child.entityName.equals("VERTEX")) continue;
            int vertexFlags = child.intOr(70, 0);
            if ((vertexFlags & 0x90) != 0) continue;
            points.add(new double[]{child.doubleOr(10, 0.0), child.doubleOr(20, 0.0), has3dVertices ? child.doubleOr(30, 0.0) : elevation});
            bulges.add(Double.valueOf(child.doubleOr(42, 0.0)));
        }
        double[] normal = has3dVertices ? null : DxfParser.readExtrusionNormal(e);
        DxfParser.addPolylineVertices(ctx, e, ps, tr, points, bulges, (flags & 1) != 0, normal);
    }

    public static void addSpline(DxfContext ctx, DxfEntityGroup e, ParseState ps, Transform tr) {
        ArrayList point;
        int degree = e.intOr(71, 3);
        boolean closed = (e.intOr(70, 0) & 1) != 0;
        ArrayList controls = DxfParser.readVertexCoords(e, 10, 20, 30);
        ArrayList fit = DxfParser.readVertexCoords(e, 11, 21, 31);
        ArrayList knots = e.doublesFor(40);
        point = controls;
        if (controls.size() >= degree + 1 && knots.size() == controls.size() + degree + 1 && degree >= 1) {
            int samples = Math.max(24, controls.size() * 12);
            int p = degree;
            int n = controls.size() - 1;
            double uStart = (Double) knots.get(p);
            double uEnd = (Double) knots.get(n + 1);
            ArrayList sampled = new ArrayList();
            if (!(uEnd <= uStart)) {
                // De Boor evaluation at evenly spaced parameters.
                for (int s = 0; s <= samples; ++s) {
                    double u = (uEnd - uStart) * s / samples + uStart;
                    int span = p;
                    for (int i = p; i <= n; ++i) {
                        if ((Double) knots.get(i) > u) continue;
                        span = i;
                    }
                    if (s == samples) {
                        span = n;
                    }
                    double[][] basisPoints = new double[p + 1][];
                    for (int i = 0; i <= p; ++i) {
                        double[] source = (double[]) controls.get(i + span - p);
                        basisPoints[i] = new double[]{source[0], source[1], source[2]};
                    }
                    for (int level = 1; level <= p; ++level) {
                        for (int i = p; i >= level; --i) {
                            double leftKnot = (Double) knots.get(i + span - p);
                            double denominator = (Double) knots.get(i + 1 + span - level) - leftKnot;
                            double alpha = 0.0;
                            if (denominator != 0.0) {
                                alpha = (u - leftKnot) / denominator;
                            }
                            for (int axis = 0; axis < 3; ++axis) {
                                double[] target = basisPoints[i];
                                double previous = (1.0 - alpha) * basisPoints[i - 1][axis];
                                target[axis] = target[axis] * alpha + previous;
                            }
                        }
                    }
                    sampled.add(basisPoints[p]);
                }
                point = sampled;
            }
        } else if (fit.size() >= 2) {
            point = fit;
        }
        if (point.size() < 2) {
            return;
        }
        if (closed && !DxfParser.samePoint((double[])point.get(0), (double[])point.get(point.size() - 1))) {
            point = new ArrayList(point);
            point.add((double[])point.get(0));
        }
        DxfParser.addShape(ctx, e, ps, tr, 2, point, null, false, null, null, 0.0);
    }

    public static void addText(DxfContext ctx, DxfEntityGroup e, ParseState ps, Transform tr) {
        String content;
        String type = e.entityName;
        // Invisible attributes are skipped.
        if (type.equals("ATTRIB") && (e.intOr(70, 0) & 1) != 0) {
            return;
        }
        double rotation = e.doubleOr(50, 0.0);
        if (type.equals("MTEXT")) {
            StringBuilder raw = new StringBuilder();
            for (Object o : e.pairs) {
                IntStringPair pair = (IntStringPair) o;
                if (pair.index != 3) continue;
                raw.append(pair.name);
            }
            content = DxfParser.stripFormatting(raw.append(e.stringOr(1, "")).toString(), true);
            if (!e.hasCode(50) && e.hasCode(11)) {
                rotation = Math.toDegrees(Math.atan2(e.doubleOr(21, 0.0), e.doubleOr(11, 0.0)));
            }
        } else {
            content = DxfParser.stripFormatting(e.stringOr(1, ""), false);
        }
        if (content.isEmpty()) {
            return;
        }
        double[] normal = type.equals("MTEXT") ? null : DxfParser.readExtrusionNormal(e);
        double elevation = e.hasCode(30) ? e.doubleOr(30, 0.0) : Double.NaN;
        ArrayList vertices = new ArrayList();
        vertices.add(DxfParser.applyOcsTransform(e.doubleOr(10, 0.0), e.doubleOr(20, 0.0), Double.isNaN(elevation) ? 0.0 : elevation, normal));
        if (Double.isNaN(elevation)) {
            ((double[]) vertices.get(0))[2] = Double.NaN;
        }
        LinkedHashMap extra = new LinkedHashMap();
        extra.put("text", content);
        if (e.hasCode(40)) {
            extra.put("height", String.valueOf(e.doubleOr(40, 0.0)));
        }
        if (type.equals("ATTRIB") && e.hasCode(2)) {
            extra.put("tag", e.stringOr(2, ""));
        }
        DxfParser.addShape(ctx, e, ps, tr, 1, vertices, null, false, content, extra, rotation);
    }

    public static void addShape(DxfContext ctx, DxfEntityGroup e, ParseState ps, Transform tr, int kind, ArrayList points, ArrayList holes, boolean closed, String name, LinkedHashMap extraAttributes, double labelRotation) {
        EntityRecord record = new EntityRecord();
        record.points = new ArrayList();
        record.rings = new ArrayList();
        String empty = "";
        record.name = "";
        record.layer = "0";
        record.color = "";
        record.closed = false;
        record.description = "";
        record.attributes = new LinkedHashMap();
        record.kind = (byte) kind;
        for (Object sourcePoint : points) {
            record.points.add(tr.apply((double[]) sourcePoint));
        }
        if (holes != null) {
            for (Object sourceRing : holes) {
                ArrayList transformedRing = new ArrayList();
                for (double[] sourcePoint : (List<double[]>) sourceRing) {
                    transformedRing.add(tr.apply(sourcePoint));
                }
                record.rings.add(transformedRing);
            }
        }
        String layer = e.stringOr(8, "0");
        if (layer.equals("0")) {
            String inheritedLayer = (String) ps.layerOverride;
            if (inheritedLayer != null) {
                layer = inheritedLayer;
            }
        }
        String type = e.entityName;
        String handle = e.stringOr(5, "");
        record.layer = layer;
        record.color = DxfParser.resolveEntityColor(ctx, e, layer, ps);
        if (ps.applyLayerFlags) {
            LayerInfo layerInfo = (LayerInfo) ((HashMap) ctx.layers).get(layer);
            if ((layerInfo != null && !layerInfo.visible) || e.intOr(60, 0) != 0) {
                return;
            }
        } else {
            return;
        }
        record.closed = closed;
        record.name = name != null ? name
                : new StringBuilder().append(type).append(handle.isEmpty() ? "" : TextConcat.concat3(" [", handle, "]")).toString();
        record.attributes.put("type", type);
        record.attributes.put("layer", layer);
        if (!handle.isEmpty()) {
            record.attributes.put("handle", handle);
        }
        String linetype = e.stringOr(6, "");
        if (!linetype.isEmpty()) {
            record.attributes.put("linetype", linetype);
        }
        if (!((String) ps.blockName).isEmpty()) {
            record.attributes.put("block", (String) ps.blockName);
        }
        if (extraAttributes != null) {
            record.attributes.putAll(extraAttributes);
        }
        record.description = StringFormatter2.newBuilder("Layer: ", layer)
                .append(!((String) ps.blockName).isEmpty() ? "\nBlock: " + (String) ps.blockName : empty).toString();
        ((ArrayList) ctx.records).add(record);
    }

    public static void addPolylineVertices(DxfContext ctx, DxfEntityGroup e, ParseState ps, Transform tr, ArrayList vertices, ArrayList bulges, boolean closed, double[] extrusion) {
        int count = vertices.size();
        if (count < 2) {
            return;
        }
        ArrayList linePoints = new ArrayList();
        for (int i = 0; i < count; ++i) {
            double[] point = (double[]) vertices.get(i);
            linePoints.add(DxfParser.applyOcsTransform(point[0], point[1], point[2], extrusion));
            boolean hasNext = (i < count - 1 || closed);
            double bulge = (Double) bulges.get(i);
            if (hasNext && Math.abs(bulge) > 1.0E-9) {
                ArrayList arc = DxfParser.bulgeArcPoints(point, (double[]) vertices.get((i + 1) % count), bulge, 0.08726646259971647);
                int arcCount = arc.size();
                for (int j = 0; j < arcCount; j++) {
                    double[] arcPoint = (double[]) arc.get(j);
                    linePoints.add(DxfParser.applyOcsTransform(arcPoint[0], arcPoint[1], arcPoint[2], extrusion));
                }
            }
        }
        if (closed) {
            if (linePoints.size() >= 3) {
                DxfParser.addShape(ctx, e, ps, tr, 3, linePoints, null, false, null, null, 0.0);
                return;
            }
            linePoints.add((double[])linePoints.get(0));
        }
        DxfParser.addShape(ctx, e, ps, tr, 2, linePoints, null, false, null, null, 0.0);
    }

    public static String formatUtmString(int i, char c, double d, double d2) {
        return String.format(Locale.US, "%d%c %d %d", new Object[]{Integer.valueOf(i), Character.valueOf(c), Long.valueOf(Math.round(d)), Long.valueOf(Math.round(d2))});
    }

    /** Moves VERTEX and ATTRIB entities that follow a POLYLINE or INSERT into its children. */
    public static ArrayList groupSubEntities(ArrayList groups) {
        ArrayList result = new ArrayList<>();
        for (int i = 0; i < groups.size(); i++) {
            DxfEntityGroup group = (DxfEntityGroup) groups.get(i);
            if (group.entityName.equals("POLYLINE") || group.entityName.equals("INSERT") && group.intOr(66, 0) == 1) {
                while (true) {
                    i++;
                    if (i >= groups.size()
                            || !((DxfEntityGroup) groups.get(i)).entityName.equals("VERTEX")
                            && !((DxfEntityGroup) groups.get(i)).entityName.equals("ATTRIB")) {
                        break;
                    }
                    group.children.add((DxfEntityGroup) groups.get(i));
                }
                if (i < groups.size() && ((DxfEntityGroup) groups.get(i)).entityName.equals("SEQEND")) {
                    i++;
                }
                i--;
            }
            result.add(group);
        }
        return result;
    }
}
