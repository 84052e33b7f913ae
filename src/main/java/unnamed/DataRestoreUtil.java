package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.io.WKTReader;

import java.io.OutputStream;
import java.io.PrintStream;

/**
 * The CSV exports, whatever the method names say. Each writes a header line and one row per
 * point or vertex to the Uri that ACTION_CREATE_DOCUMENT returned, and returns null when the
 * file is written or the exception that stopped it.
 */
public final class DataRestoreUtil {

    /** Saved points of the active project (request 1151): one row per point. */
    public static Exception exportPointsCsv(Context context, Uri uri) {
        try {
            SurveyDatabaseHelper db = new SurveyDatabaseHelper(context, (byte) 1);
            Cursor cursor = db.queryCoordinates();
            StringBuilder csv = new StringBuilder("ID,Name,Latitude,Longitude,Elevation,UTM,MGRS,Note,Date,Address\n");
            while (cursor.moveToNext()) {
                double[] latLng = parseLatLng(cursor.getString(1));
                if (latLng == null) {
                    continue;
                }
                csv.append(cursor.getString(0)).append(',').append(quote(pointName(cursor))).append(',')
                        .append(latLng[0]).append(',').append(latLng[1]).append(',')
                        .append(elevation(cursor.getString(7))).append(',')
                        .append(quote(cursor.getString(3))).append(',').append(quote(cursor.getString(4))).append(',')
                        .append(quote(cursor.getString(5))).append(',').append(quote(cursor.getString(6))).append(',')
                        .append(quote(cursor.getString(8))).append('\n');
            }
            cursor.close();
            write(context, uri, csv);
            return null;
        } catch (Exception e) {
            return e;
        }
    }

    /** Saved lines and polygons of the active project (request 1152): one row per vertex. */
    public static Exception exportFeaturesCsv(Context context, Uri uri) {
        try {
            SurveyDatabaseHelper db = new SurveyDatabaseHelper(context, (byte) 0);
            Cursor cursor = db.queryRoute3dFeatures();
            WKTReader reader = new WKTReader();
            StringBuilder csv = new StringBuilder("ID,Name,Type,Result,Vertex,Latitude,Longitude,Elevation\n");
            while (cursor.moveToNext()) {
                Geometry geometry = reader.read(cursor.getString(2));
                String name = cursor.getString(7);
                int vertex = 0;
                // The app's WKT holds latitude as x and longitude as y
                for (Coordinate c : geometry.getCoordinates()) {
                    csv.append(cursor.getString(0)).append(',').append(quote(name)).append(',')
                            .append(cursor.getString(1)).append(',').append(quote(cursor.getString(3))).append(',')
                            .append(vertex++).append(',').append(c.x).append(',').append(c.y).append(',')
                            .append(Double.isNaN(c.z) ? 0.0 : c.z).append('\n');
                }
            }
            cursor.close();
            write(context, uri, csv);
            return null;
        } catch (Exception e) {
            return e;
        }
    }

    /**
     * Contours (requests 1154 and 1155): one row per vertex with the contour's elevation. Mode 0
     * writes latitude and longitude, 1 UTM zone, easting and northing, 2 x and y in the active CRS. With temporary true the
     * unsaved contours of the last run are written, otherwise the saved ones of the project.
     */
    public static Exception exportContoursCsv(Uri uri, Context context, int mode, boolean temporary) {
        try {
            SurveyDatabaseHelper db = new SurveyDatabaseHelper(context, (byte) 0);
            Cursor cursor = temporary ? db.queryContourTemps() : db.queryContourSavesByProject();
            WKTReader reader = new WKTReader();
            StringBuilder csv = new StringBuilder(mode == 0 ? "Contour,Elevation,Latitude,Longitude\n"
                    : mode == 1 ? "Contour,Elevation,Zone,Easting,Northing\n" : "Contour,Elevation,X,Y\n");
            while (cursor.moveToNext()) {
                String elevation = cursor.getString(3) == null ? "" : cursor.getString(3).split(" ")[0];
                for (Coordinate c : reader.read(cursor.getString(2)).getCoordinates()) {
                    csv.append(cursor.getString(0)).append(',').append(elevation).append(',');
                    if (mode == 0) {
                        csv.append(c.x).append(',').append(c.y);
                    } else if (mode == 2) {
                        csv.append(CoordinateFormatter.convertToCrs(c.x, c.y).replace(' ', ','));
                    } else {
                        // "49 S 303215.45mE 9043412.34mN"
                        String[] utm = CoordinateFormatter.toUtm(c.x, c.y).split(" ");
                        csv.append(utm[0]).append(utm[1]).append(',').append(utm[2].replace("mE", ""))
                                .append(',').append(utm[3].replace("mN", ""));
                    }
                    csv.append('\n');
                }
            }
            cursor.close();
            write(context, uri, csv);
            return null;
        } catch (Exception e) {
            return e;
        }
    }

    /** A field in double quotes when it holds a comma, quote or line break; null is empty. */
    private static String quote(String value) {
        if (value == null || value.equals("null")) {
            return "";
        }
        if (value.contains(",") || value.contains("\"") || value.contains("\n")) {
            return "\"" + value.replace("\"", "\"\"") + "\"";
        }
        return value;
    }

    private static void write(Context context, Uri uri, CharSequence text) throws Exception {
        OutputStream outputStream = context.getContentResolver().openOutputStream(uri);
        PrintStream out = new PrintStream(outputStream, false, "UTF-8");
        out.print(text);
        out.close();
        if (out.checkError()) {
            throw new java.io.IOException("Write failed");
        }
    }

    // ---------------------------------------------------------------------------------------
    // Rows
    // ---------------------------------------------------------------------------------------

    /** Column 1 "latitude,longitude" as numbers; null when it does not parse. */
    public static double[] parseLatLng(String text) {
        if (text == null) {
            return null;
        }
        String[] parts = text.split(",");
        if (parts.length < 2) {
            return null;
        }
        try {
            return new double[]{Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())};
        } catch (NumberFormatException e) {
            try {
                return new double[]{Double.parseDouble(CoordinateFormatter.normalizeNumber(parts[0].trim())),
                        Double.parseDouble(CoordinateFormatter.normalizeNumber(parts[1].trim()))};
            } catch (Exception unused) {
                return null;
            }
        }
    }

    /** The saved name (column 12), or the id when there is none. */
    public static String pointName(Cursor cursor) {
        String name = cursor.getString(12);
        if (name == null || name.isEmpty() || name.equals("null")) {
            return cursor.getString(0);
        }
        return name;
    }

    /** The first token of the elevation text as a number; 0 when there is none. */
    public static double elevation(String text) {
        if (text == null || text.isEmpty() || text.equals("null")) {
            return 0;
        }
        try {
            return Double.parseDouble(text.split(" ")[0]);
        } catch (Exception e) {
            return 0;
        }
    }

    // ---------------------------------------------------------------------------------------
    // Recycle bin: copies of rows about to be deleted
    // ---------------------------------------------------------------------------------------

    /** Copies the saved point with this id into coordinate_table_backup before it is deleted. */
    public static void backupPoint(Context context, String id) {
        copyRows(new SurveyDatabaseHelper(context, (byte) 1), "coordinate_table", "ID = ?", new String[]{id});
    }

    /** Copies the line or polygon with this id into route_3d_feature_backup before it is deleted. */
    public static void backupFeature(Context context, String id) {
        copyRows(new SurveyDatabaseHelper(context, (byte) 0), "route_3d_feature", "ID = ?", new String[]{id});
    }

    /** Copies every line and polygon of the active project into route_3d_feature_backup. */
    public static void backupData(Context context) {
        copyRows(new SurveyDatabaseHelper(context, (byte) 0), "route_3d_feature", "PROJECT = ?", new String[]{AppSettings3.activeProject});
    }

    /** Copies every saved point of the active project into coordinate_table_backup. */
    public static void backupPoints(Context context) {
        copyRows(new SurveyDatabaseHelper(context, (byte) 1), "coordinate_table", "PROJECT = ?", new String[]{AppSettings3.activeProject});
    }

    /** Inserts the rows of table that match where into table_backup, every column but ID. */
    private static void copyRows(SurveyDatabaseHelper db, String table, String where, String[] args) {
        android.database.sqlite.SQLiteDatabase database = db.getWritableDatabase();
        Cursor cursor = database.query(table, null, where, args, null, null, "ID");
        while (cursor.moveToNext()) {
            android.content.ContentValues values = new android.content.ContentValues();
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                if (!cursor.getColumnName(i).equals("ID")) {
                    values.put(cursor.getColumnName(i), cursor.getString(i));
                }
            }
            database.insert(table + "_backup", null, values);
        }
        cursor.close();
        db.close();
    }

    /** Moves the point with this backup id from coordinate_table_backup back to coordinate_table. */
    public static void restorePoint(Context context, String backupId) {
        moveBack(new SurveyDatabaseHelper(context, (byte) 1), "coordinate_table", backupId);
    }

    /** Moves the line or polygon with this backup id from route_3d_feature_backup back to route_3d_feature. */
    public static void restoreFeature(Context context, String backupId) {
        moveBack(new SurveyDatabaseHelper(context, (byte) 0), "route_3d_feature", backupId);
    }

    private static void moveBack(SurveyDatabaseHelper db, String table, String backupId) {
        android.database.sqlite.SQLiteDatabase database = db.getWritableDatabase();
        Cursor cursor = database.query(table + "_backup", null, "ID = ?", new String[]{backupId}, null, null, null);
        while (cursor.moveToNext()) {
            android.content.ContentValues values = new android.content.ContentValues();
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                if (!cursor.getColumnName(i).equals("ID")) {
                    values.put(cursor.getColumnName(i), cursor.getString(i));
                }
            }
            database.insert(table, null, values);
        }
        cursor.close();
        database.delete(table + "_backup", "ID = ?", new String[]{backupId});
        db.close();
    }
    /** Copies every line of the active project into route_3d_feature_backup. */
    public static void backupLines(Context context) {
        copyRows(new SurveyDatabaseHelper(context, (byte) 0), "route_3d_feature", "TYPE = ? AND PROJECT = ?", new String[]{"LINESTRING", AppSettings3.activeProject});
    }

    /** Copies every polygon of the active project into route_3d_feature_backup. */
    public static void backupPolygons(Context context) {
        copyRows(new SurveyDatabaseHelper(context, (byte) 0), "route_3d_feature", "TYPE = ? AND PROJECT = ?", new String[]{"POLYGON", AppSettings3.activeProject});
    }

    /** Copies every feature (lines and polygons) of the active project into route_3d_feature_backup. */
    public static void backupAll(Context context) {
        copyRows(new SurveyDatabaseHelper(context, (byte) 0), "route_3d_feature", "PROJECT = ?", new String[]{AppSettings3.activeProject});
    }

    /** Copies every saved point of the active project into coordinate_table_backup (before all points are deleted). */
    public static void backupAllPoints(Context context) {
        copyRows(new SurveyDatabaseHelper(context, (byte) 1), "coordinate_table", "PROJECT = ?", new String[]{AppSettings3.activeProject});
    }

    /** Copies every feature of the active project into route_3d_feature_backup (before the feature table is emptied). */
    public static void saveBackupDatabase(Context context) {
        copyRows(new SurveyDatabaseHelper(context, (byte) 0), "route_3d_feature", "PROJECT = ?", new String[]{AppSettings3.activeProject});
    }

    /** Copies the point features of the active project into route_3d_feature_backup. */
    public static void saveBackupPoints(Context context) {
        copyRows(new SurveyDatabaseHelper(context, (byte) 0), "route_3d_feature", "TYPE = ? AND PROJECT = ?", new String[]{"POINT", AppSettings3.activeProject});
    }

    /** Moves every backed-up line and polygon of the active project back; false when there was none. */
    public static boolean restoreAllDeleted(Context context) {
        SurveyDatabaseHelper db = new SurveyDatabaseHelper(context, (byte) 0);
        Cursor cursor = db.getWritableDatabase().query("route_3d_feature_backup", new String[]{"ID"}, "PROJECT = ?", new String[]{AppSettings3.activeProject}, null, null, "ID");
        boolean restored = false;
        while (cursor.moveToNext()) {
            moveBack(db, "route_3d_feature", cursor.getString(0));
            restored = true;
        }
        cursor.close();
        return restored;
    }

    /** Moves the most recently backed-up line or polygon of the active project back; false when there was none. */
    public static boolean restoreLastDeleted(Context context) {
        SurveyDatabaseHelper db = new SurveyDatabaseHelper(context, (byte) 0);
        Cursor cursor = db.getWritableDatabase().query("route_3d_feature_backup", new String[]{"ID"}, "PROJECT = ?", new String[]{AppSettings3.activeProject}, null, null, "ID DESC", "1");
        boolean restored = cursor.moveToNext();
        if (restored) {
            moveBack(db, "route_3d_feature", cursor.getString(0));
        }
        cursor.close();
        return restored;
    }

    /** Moves the most recently backed-up point of the active project back; false when there was none. */
    public static boolean restoreLastDeletedPoint(Context context) {
        SurveyDatabaseHelper db = new SurveyDatabaseHelper(context, (byte) 1);
        Cursor cursor = db.getWritableDatabase().query("coordinate_table_backup", new String[]{"ID"}, "PROJECT = ?", new String[]{AppSettings3.activeProject}, null, null, "ID DESC", "1");
        boolean restored = cursor.moveToNext();
        if (restored) {
            moveBack(db, "coordinate_table", cursor.getString(0));
        }
        cursor.close();
        return restored;
    }

    /** Moves every backed-up point of the active project back; false when there was none. */
    public static boolean restoreAllDeletedPoints(Context context) {
        SurveyDatabaseHelper db = new SurveyDatabaseHelper(context, (byte) 1);
        Cursor cursor = db.getWritableDatabase().query("coordinate_table_backup", new String[]{"ID"}, "PROJECT = ?", new String[]{AppSettings3.activeProject}, null, null, "ID");
        boolean restored = false;
        while (cursor.moveToNext()) {
            moveBack(db, "coordinate_table", cursor.getString(0));
            restored = true;
        }
        cursor.close();
        return restored;
    }
}
