package unnamed;

import android.content.Context;
import android.graphics.Color;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.SphericalUtil;

import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.GeometryFactory;
import org.locationtech.jts.io.WKTWriter;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The CSV import of the measure screen (ImportTask2 kind 0).
 */
public final class CsvImporter {

    /** The choices of the measure screen's separator spinner, by position: comma, semicolon, tab, space, pipe. */
    private static final char[] SEPARATORS = {',', ';', '\t', ' ', '|'};

    /**
     * Reads a CSV file and saves its rows to the active project. separator is the position chosen in
     * the separator spinner (measureActivity.csvSeparator). When the first line has a Latitude and a
     * Longitude column (Lat, Lon and Lng also do), it names the columns; otherwise the columns are
     * latitude, longitude and elevation and the first line is a row.
     * Rows whose Type column is LINESTRING or POLYGON (the measure screen's CSV export, one row per
     * vertex) are the vertices of a feature, grouped by their ID column (else Name) and saved to
     * route_3d_feature. Every other row is a point, saved to coordinate_table with its elevation.
     * Returns {status, rows imported, rows failed}; status is "0" when anything was saved, else "1".
     * A row fails when its latitude or longitude is missing, no number or out of range; all rows
     * of a feature fail when it has too few vertices or is not saved.
     */
    public static String[] importCsv(Context context, InputStream inputStream, int separator) {
        char sep = SEPARATORS[separator >= 0 && separator < SEPARATORS.length ? separator : 0];
        int imported = 0;
        int failed = 0;
        SurveyDatabaseHelper pointDatabase = new SurveyDatabaseHelper(context, (byte) 1);
        SurveyDatabaseHelper featureDatabase = new SurveyDatabaseHelper(context, (byte) 0);
        // Vertices of each feature by its key, with the first row's type, name, note and result.
        LinkedHashMap<String, List<Coordinate>> features = new LinkedHashMap<>();
        LinkedHashMap<String, String[]> featureInfo = new LinkedHashMap<>();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
            int latColumn = 0, lonColumn = 1, elevationColumn = 2;
            int idColumn = -1, nameColumn = -1, typeColumn = -1, resultColumn = -1, noteColumn = -1;
            String line = reader.readLine();
            if (line != null && line.startsWith("\uFEFF")) {
                line = line.substring(1);
            }
            if (line != null) {
                List<String> header = splitRow(line, sep);
                int lat = -1, lon = -1, elevation = -1;
                for (int i = 0; i < header.size(); i++) {
                    String name = header.get(i).trim().toLowerCase(Locale.ROOT);
                    if (name.equals("latitude") || name.equals("lat")) lat = i;
                    else if (name.equals("longitude") || name.equals("lon") || name.equals("lng")) lon = i;
                    else if (name.equals("elevation") || name.equals("altitude")) elevation = i;
                    else if (name.equals("id")) idColumn = i;
                    else if (name.equals("name")) nameColumn = i;
                    else if (name.equals("type")) typeColumn = i;
                    else if (name.equals("result")) resultColumn = i;
                    else if (name.equals("note") || name.equals("description")) noteColumn = i;
                }
                if (lat >= 0 && lon >= 0) {
                    latColumn = lat;
                    lonColumn = lon;
                    elevationColumn = elevation;
                    line = reader.readLine();
                } else {
                    idColumn = nameColumn = typeColumn = resultColumn = noteColumn = -1;
                }
            }
            for (; line != null; line = reader.readLine()) {
                if (line.trim().isEmpty()) {
                    continue;
                }
                List<String> row = splitRow(line, sep);
                double latitude, longitude;
                double elevation = 0.0;
                try {
                    latitude = Double.parseDouble(row.get(latColumn).trim());
                    longitude = Double.parseDouble(row.get(lonColumn).trim());
                    if (elevationColumn >= 0 && elevationColumn < row.size() && !row.get(elevationColumn).trim().isEmpty()) {
                        elevation = Double.parseDouble(row.get(elevationColumn).trim());
                    }
                } catch (RuntimeException e) {
                    failed++;
                    continue;
                }
                if (Double.isNaN(latitude) || Double.isNaN(longitude) || Math.abs(latitude) > 90.0 || Math.abs(longitude) > 180.0) {
                    failed++;
                    continue;
                }
                String type = field(row, typeColumn).toUpperCase(Locale.ROOT);
                String name = field(row, nameColumn);
                if (type.equals("LINESTRING") || type.equals("POLYGON")) {
                    String key = idColumn >= 0 ? field(row, idColumn) : name;
                    key = type + "\n" + key;
                    if (!features.containsKey(key)) {
                        features.put(key, new ArrayList<>());
                        featureInfo.put(key, new String[]{type, name, field(row, noteColumn), field(row, resultColumn)});
                    }
                    // The app's coordinates hold latitude as x and longitude as y.
                    features.get(key).add(new Coordinate(latitude, longitude, elevation));
                    continue;
                }
                String elevationText = elevation + "";
                String latLong = latitude + "," + longitude;
                String utm = AppSettings3.utmLetter ? CoordinateFormatter.toUtmWithLetter(latitude, longitude) : CoordinateFormatter.toUtm(latitude, longitude);
                if (pointDatabase.insertCoordinateDefault(latLong, CoordinateFormatter.toDms(latitude, longitude), utm,
                        CoordinateFormatter.toMgrs(latitude, longitude), elevationText, null, CoordinateFormatter.convertToCrs(latitude, longitude),
                        null, name, null)) {
                    imported++;
                } else {
                    failed++;
                }
            }
            reader.close();
        } catch (Exception e) {
            // A stream that cannot be read keeps the counts reached so far.
        }
        GeometryFactory factory = new GeometryFactory();
        WKTWriter writer = new WKTWriter(3);
        for (Map.Entry<String, List<Coordinate>> entry : features.entrySet()) {
            String[] info = featureInfo.get(entry.getKey());
            List<Coordinate> vertices = entry.getValue();
            boolean polygon = info[0].equals("POLYGON");
            Coordinate[] points = vertices.toArray(new Coordinate[0]);
            if (polygon && points.length > 2 && !points[0].equals2D(points[points.length - 1])) {
                points = Arrays.copyOf(points, points.length + 1);
                points[points.length - 1] = points[0];
            }
            if (polygon ? points.length < 4 : points.length < 2) {
                failed += vertices.size();
                continue;
            }
            Geometry geometry = polygon ? factory.createPolygon(points) : factory.createLineString(points);
            ArrayList<LatLng> latLngs = new ArrayList<>();
            for (Coordinate c : points) {
                latLngs.add(new LatLng(c.x, c.y));
            }
            String result = info[3];
            if (result.isEmpty()) {
                result = polygon ? CoordinateFormatter.formatArea(SphericalUtil.computeArea(latLngs))
                        : CoordinateFormatter.formatLength(SphericalUtil.computeLength(latLngs));
            }
            boolean saved = polygon
                    ? featureDatabase.insertRoute3dSimple("POLYGON", writer.write(geometry), result, info[2], colorText(AppSettings3.drawingPolygonColor), null, info[1],
                            String.valueOf(AppSettings3.drawingPolygonStrokeWidth), AppSettings3.drawingPolygonStrokeStyle, colorText(AppSettings3.drawingPolygonStrokeColor))
                    : featureDatabase.insertRoute3dSimple("LINESTRING", writer.write(geometry), result, info[2], colorText(AppSettings3.drawingLineColor), null, info[1],
                            String.valueOf(AppSettings3.drawingLineWidth), AppSettings3.drawingLineStyle, colorText(AppSettings3.drawingLineColor));
            if (saved) {
                imported += vertices.size();
            } else {
                failed += vertices.size();
            }
        }
        return new String[]{imported > 0 ? "0" : "1", String.valueOf(imported), String.valueOf(failed)};
    }

    /** The fields of a row; a field in double quotes may hold the separator, and "" stands for one quote. */
    private static List<String> splitRow(String line, char separator) {
        ArrayList<String> fields = new ArrayList<>();
        if (separator == ' ') {
            // Runs of spaces count as one separator.
            line = line.trim().replaceAll(" +", " ");
        }
        StringBuilder field = new StringBuilder();
        boolean quoted = false;
        for (int i = 0; i < line.length(); i++) {
            char c = line.charAt(i);
            if (quoted) {
                if (c == '"' && i + 1 < line.length() && line.charAt(i + 1) == '"') {
                    field.append('"');
                    i++;
                } else if (c == '"') {
                    quoted = false;
                } else {
                    field.append(c);
                }
            } else if (c == '"') {
                quoted = true;
            } else if (c == separator) {
                fields.add(field.toString());
                field.setLength(0);
            } else {
                field.append(c);
            }
        }
        fields.add(field.toString());
        return fields;
    }

    /** The trimmed field at column, or "" when the column is absent. */
    private static String field(List<String> row, int column) {
        return column >= 0 && column < row.size() ? row.get(column).trim() : "";
    }

    /** A colour as the "alpha,red,green,blue" text the feature table keeps. */
    private static String colorText(int color) {
        return Color.alpha(color) + "," + Color.red(color) + "," + Color.green(color) + "," + Color.blue(color);
    }
}
