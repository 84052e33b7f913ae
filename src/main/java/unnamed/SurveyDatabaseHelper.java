/*
 * Stores a surveying app's records in one of two SQLite files through SQLiteOpenHelper. One file
 * holds saved coordinates, a CRS list and projects; the other holds measured features such as
 * routes, areas, contours, buffers and route_3d_feature shapes, each with backups. The schema byte
 * passed to the constructor picks the file name and version, the tables onCreate builds and the
 * upgrade chain onUpgrade follows. Four methods switch on it again to choose between the
 * route_3d_feature and coordinate_table families. Most other methods get the database from the
 * helper, fill ContentValues or bind ? arguments, and run one insert, update, delete or SELECT *.
 * Many scope rows to AppSettings3.activeProject, so that static value must be set before they run;
 * query methods return open Cursors that the caller must close.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import info.evdeza.utmgeomap.measureActivity;

/**
 * One instance serves one schema, and the file it opens is fixed at construction. Each method
 * names its own table and does not check schema, so a coordinate method called on a schema-0
 * helper addresses a table that onCreate and onUpgrade never build in that file.
 */
public final class SurveyDatabaseHelper extends SQLiteOpenHelper {
    /**
     * 0 selects the measure tables in onCreate, onUpgrade and the four schema switches, and 1
     * selects the coordinate tables. The switches send every value other than 0 to the coordinate
     * branch, while the constructor gives the Y2Coordinate.db name and version 14 only to exactly
     * 1.
     */
    public final byte schema;

    public SurveyDatabaseHelper(Context context, byte schema) {
        // The version given to SQLiteOpenHelper drives onUpgrade: opening a file whose stored
        // version is lower calls onUpgrade with the stored value as oldVersion. For example,
        // raising 14 to 15 passes oldVersion 14, so a new case 14 has to be added at the end of
        // the coordinate chain, or the new step never runs on existing files. The null argument
        // selects the default cursor factory.
        super(context, schema == 1 ? "Y2Coordinate.db" : "Y2Measure.db", null, schema == 1 ? 14 : 23);
        // SQLiteOpenHelper opens the file lazily, on the first getWritableDatabase or
        // getReadableDatabase call, and only then runs onCreate or onUpgrade, so schema is already
        // set when those callbacks switch on it.
        this.schema = schema;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // onCreate runs only when the file does not exist yet, so these statements give a fresh
        // database its current shape. Existing files reach the same tables through onUpgrade
        // instead, so every column added here must also be added by a new upgrade case, and the
        // reverse.
        switch (schema) {
            default:
                // Every column is TEXT. Each point is kept in several encodings at once (LATLONG,
                // DMS, UTM, MGRS), and numeric values such as ELEV or GPSACC come back from
                // cursors as strings.
                db.execSQL("create table coordinate_table (ID INTEGER PRIMARY KEY AUTOINCREMENT,LATLONG TEXT,DMS TEXT,UTM TEXT,MGRS TEXT,NOTE TEXT,DATE TEXT,ELEV TEXT,ADDRESS TEXT,PHOTO TEXT,CRS TEXT,GPSACC TEXT,NAME TEXT,GEOMETRY TEXT,ELLIPSOID TEXT,SAVEDCRS TEXT,COLOR TEXT,PHOTO2 TEXT,PHOTO3 TEXT,PROJECT TEXT)");
                // crs_table has no unique constraint on CRSCODE, so insertCrsCode can store the
                // same code more than once.
                db.execSQL("create table crs_table (ID INTEGER PRIMARY KEY AUTOINCREMENT,CRSCODE TEXT,CRSNAME TEXT)");
                // PROJECT_NAME is not declared unique, so the database itself does not reject a
                // repeated project name; projectExists is the check this class offers.
                db.execSQL("create table project_table (ID INTEGER PRIMARY KEY AUTOINCREMENT,PROJECT_NAME TEXT,PROJECT_DESC TEXT)");
                // coordinate_table_backup repeats coordinate_table's columns in the same order, so
                // a row read from one can be written to the other field by field through
                // insertCoordinateBackup.
                db.execSQL("create table coordinate_table_backup (ID INTEGER PRIMARY KEY AUTOINCREMENT,LATLONG TEXT,DMS TEXT,UTM TEXT,MGRS TEXT,NOTE TEXT,DATE TEXT,ELEV TEXT,ADDRESS TEXT,PHOTO TEXT,CRS TEXT,GPSACC TEXT,NAME TEXT,GEOMETRY TEXT,ELLIPSOID TEXT,SAVEDCRS TEXT,COLOR TEXT,PHOTO2 TEXT,PHOTO3 TEXT,PROJECT TEXT)");
                break;
            case 0:
                // Schema 0 tables all begin with TYPE, COORD, RESULT and NOTE and keep geometry
                // and results as text. Later columns differ per table, so a caller reading a
                // SELECT * cursor by column index has to use the layout of that particular table.
                db.execSQL("create table measure_table (ID INTEGER PRIMARY KEY AUTOINCREMENT,TYPE TEXT,COORD TEXT,RESULT TEXT,NOTE TEXT,ARGB TEXT,PHOTO TEXT,NAME TEXT,WIDTH TEXT,STYLE TEXT,STROKE TEXT)");
                // buffer_table and buffer_table_1 differ only in their sixth column, BUFFER_NAME
                // versus ARGB; insertArea and clearBufferTable1 work on buffer_table_1.
                db.execSQL("create table buffer_table (ID INTEGER PRIMARY KEY AUTOINCREMENT,TYPE TEXT,COORD TEXT,RESULT TEXT,NOTE TEXT, BUFFER_NAME TEXT)");
                db.execSQL("create table buffer_table_1 (ID INTEGER PRIMARY KEY AUTOINCREMENT,TYPE TEXT,COORD TEXT,RESULT TEXT,NOTE TEXT, ARGB TEXT)");
                db.execSQL("create table contour_table (ID INTEGER PRIMARY KEY AUTOINCREMENT,TYPE TEXT,COORD TEXT,RESULT TEXT,NOTE TEXT, ARGB TEXT, WIDTH TEXT)");
                // The project column of route_table is ROUTE_PROJECT, not PROJECT, so the route
                // queries and updateRouteProject bind that name.
                db.execSQL("create table route_table (ID INTEGER PRIMARY KEY AUTOINCREMENT,TYPE TEXT,COORD TEXT,RESULT TEXT,NOTE TEXT, ARGB TEXT, PHOTO TEXT, NAME TEXT, WIDTH TEXT, ROUTE_PROJECT TEXT)");
                db.execSQL("create table route_3d_feature (ID INTEGER PRIMARY KEY AUTOINCREMENT,TYPE TEXT,COORD TEXT,RESULT TEXT,NOTE TEXT,ARGB TEXT,PHOTO TEXT,NAME TEXT,WIDTH TEXT,STYLE TEXT,STROKE TEXT,PHOTO2 TEXT,PHOTO3 TEXT,PROJECT TEXT)");
                // contour_temp_table has exactly the columns of contour_table. contour_save_table
                // adds CONTOUR_PROJECT, which is the only one of the three that can be scoped to a
                // project.
                db.execSQL("create table contour_temp_table (ID INTEGER PRIMARY KEY AUTOINCREMENT,TYPE TEXT,COORD TEXT,RESULT TEXT,NOTE TEXT, ARGB TEXT, WIDTH TEXT)");
                db.execSQL("create table contour_save_table (ID INTEGER PRIMARY KEY AUTOINCREMENT,TYPE TEXT,COORD TEXT,RESULT TEXT,NOTE TEXT, ARGB TEXT, WIDTH TEXT, CONTOUR_PROJECT TEXT)");
                // route_3d_feature_backup mirrors route_3d_feature column for column, which lets
                // insertRoute3dBackup take the same argument list as insertRoute3dWithPhotos plus
                // PROJECT.
                db.execSQL("create table route_3d_feature_backup (ID INTEGER PRIMARY KEY AUTOINCREMENT,TYPE TEXT,COORD TEXT,RESULT TEXT,NOTE TEXT,ARGB TEXT,PHOTO TEXT,NAME TEXT,WIDTH TEXT,STYLE TEXT,STROKE TEXT,PHOTO2 TEXT,PHOTO3 TEXT,PROJECT TEXT)");
                break;
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The branch on schema matches onCreate. Only oldVersion is read; newVersion is never
        // consulted, so each chain always runs from the matching case through its last case.
        switch (schema) {
            default:
                // The cases have no break: a file at oldVersion N runs step N and then falls
                // through every later step. For example, a coordinate file at version 11 opened
                // with version 14 runs cases 11, 12 and 13: it adds PHOTO2, PHOTO3 and PROJECT,
                // then creates project_table and coordinate_table_backup. An oldVersion with no
                // matching case runs nothing.
                switch(oldVersion){
                    case 1:
                        // SQLite's ALTER TABLE ADD COLUMN fails with a duplicate column error when
                        // the column already exists, and execSQL then throws. Each step must
                        // therefore run exactly once per file, which the fall-through order
                        // ensures. The added columns follow the column order onCreate uses.
                        db.execSQL("ALTER TABLE coordinate_table ADD COLUMN NOTE TEXT;"); // Add NOTE column
                        db.execSQL("ALTER TABLE coordinate_table ADD COLUMN DATE TEXT;"); // Add DATE column
                    case 2:
                        db.execSQL("ALTER TABLE coordinate_table ADD COLUMN ELEV TEXT;"); // Add ELEV column
                        db.execSQL("ALTER TABLE coordinate_table ADD COLUMN ADDRESS TEXT;"); // Add ADDRESS column
                    case 3:
                        db.execSQL("ALTER TABLE coordinate_table ADD COLUMN PHOTO TEXT;"); // Add PHOTO column
                    case 4:
                        db.execSQL("ALTER TABLE coordinate_table ADD COLUMN CRS TEXT;"); // Add CRS column
                    case 5:
                        db.execSQL("ALTER TABLE coordinate_table ADD COLUMN GPSACC TEXT;"); // Add GPSACC column
                    case 6:
                        db.execSQL("ALTER TABLE coordinate_table ADD COLUMN NAME TEXT;"); // Add NAME column
                        db.execSQL("ALTER TABLE coordinate_table ADD COLUMN GEOMETRY TEXT;"); // Add GEOMETRY column
                    case 7:
                        db.execSQL("ALTER TABLE coordinate_table ADD COLUMN ELLIPSOID TEXT;"); // Add ELLIPSOID column
                    case 8:
                        // The CREATE has no IF NOT EXISTS, so it must run only on files that lack
                        // crs_table; the fall-through reaches it only for files older than version
                        // 9.
                        db.execSQL("create table crs_table (ID INTEGER PRIMARY KEY AUTOINCREMENT,CRSCODE TEXT,CRSNAME TEXT)");
                    case 9:
                        db.execSQL("ALTER TABLE coordinate_table ADD COLUMN SAVEDCRS TEXT;"); // Add SAVEDCRS column
                    case 10:
                        db.execSQL("ALTER TABLE coordinate_table ADD COLUMN COLOR TEXT;"); // Add COLOR column
                    case 11:
                        db.execSQL("ALTER TABLE coordinate_table ADD COLUMN PHOTO2 TEXT;"); // Add PHOTO2 column
                        db.execSQL("ALTER TABLE coordinate_table ADD COLUMN PHOTO3 TEXT;"); // Add PHOTO3 column
                    case 12:
                        db.execSQL("ALTER TABLE coordinate_table ADD COLUMN PROJECT TEXT;"); // Add PROJECT column
                        // PROJECT reaches coordinate_table in the same step that creates
                        // project_table. Rows saved before this upgrade keep a NULL PROJECT, so
                        // the PROJECT = ? queries leave them out until updateCoordinateProject
                        // gives them a project.
                        db.execSQL("create table project_table (ID INTEGER PRIMARY KEY AUTOINCREMENT,PROJECT_NAME TEXT,PROJECT_DESC TEXT)");
                    case 13:
                        // The backup table first appears in the last coordinate step, so it is
                        // created with every column at once. Any later column added to
                        // coordinate_table needs a new case here and a change to both CREATE
                        // statements in onCreate.
                        db.execSQL("create table coordinate_table_backup (ID INTEGER PRIMARY KEY AUTOINCREMENT,LATLONG TEXT,DMS TEXT,UTM TEXT,MGRS TEXT,NOTE TEXT,DATE TEXT,ELEV TEXT,ADDRESS TEXT,PHOTO TEXT,CRS TEXT,GPSACC TEXT,NAME TEXT,GEOMETRY TEXT,ELLIPSOID TEXT,SAVEDCRS TEXT,COLOR TEXT,PHOTO2 TEXT,PHOTO3 TEXT,PROJECT TEXT)");
                }
                break;
            case 0:
                // Same fall-through scheme for the measure file. For example, a file at version 20
                // opened with version 23 runs cases 20, 21 and 22: it creates
                // route_3d_feature_backup, adds CONTOUR_PROJECT to contour_save_table and adds
                // ROUTE_PROJECT to route_table.
                switch(oldVersion){
                    case 1:
                        db.execSQL("ALTER TABLE measure_table ADD COLUMN NOTE TEXT;"); // Add NOTE column
                    case 2:
                        // buffer_table is created here without BUFFER_NAME, which case 9 adds.
                        // Several tables below follow this pattern: they are created with the
                        // columns they had at that version, and later cases add the rest. The
                        // order of the cases is therefore part of the schema and must not be
                        // rearranged.
                        db.execSQL("create table buffer_table (ID INTEGER PRIMARY KEY AUTOINCREMENT,TYPE TEXT,COORD TEXT,RESULT TEXT,NOTE TEXT)");
                    case 3:
                        db.execSQL("create table buffer_table_1 (ID INTEGER PRIMARY KEY AUTOINCREMENT,TYPE TEXT,COORD TEXT,RESULT TEXT,NOTE TEXT)");
                    case 4:
                        db.execSQL("ALTER TABLE measure_table ADD COLUMN ARGB TEXT;"); // Add color column
                    case 5:
                        db.execSQL("ALTER TABLE measure_table ADD COLUMN PHOTO TEXT;"); // Add photo column
                    case 6:
                        // This step needs buffer_table_1 from case 3 to exist before the ALTER,
                        // and case 11 later needs this contour_table; the fall-through order
                        // provides both.
                        db.execSQL("create table contour_table (ID INTEGER PRIMARY KEY AUTOINCREMENT,TYPE TEXT,COORD TEXT,RESULT TEXT,NOTE TEXT, ARGB TEXT)");
                        db.execSQL("ALTER TABLE buffer_table_1 ADD COLUMN ARGB TEXT;"); // Add color column
                    case 7:
                        db.execSQL("ALTER TABLE measure_table ADD COLUMN NAME TEXT;"); // Add name column
                    case 8:
                        db.execSQL("create table route_table (ID INTEGER PRIMARY KEY AUTOINCREMENT,TYPE TEXT,COORD TEXT,RESULT TEXT,NOTE TEXT, ARGB TEXT, PHOTO TEXT, NAME TEXT)");
                    case 9:
                        db.execSQL("ALTER TABLE buffer_table ADD COLUMN BUFFER_NAME TEXT;"); // Add bufferName column
                    case 10:
                        db.execSQL("ALTER TABLE measure_table ADD COLUMN WIDTH TEXT;"); // Add width column
                    case 11:
                        db.execSQL("ALTER TABLE contour_table ADD COLUMN WIDTH TEXT;"); // Add width column
                    case 12:
                        db.execSQL("ALTER TABLE route_table ADD COLUMN WIDTH TEXT;"); // Add width column
                    case 13:
                        // route_3d_feature starts here with columns up to NAME. Cases 14 to 18
                        // then add WIDTH, STYLE, STROKE, PHOTO2, PHOTO3 and PROJECT, which ends at
                        // the column list onCreate uses.
                        db.execSQL("create table route_3d_feature (ID INTEGER PRIMARY KEY AUTOINCREMENT,TYPE TEXT,COORD TEXT,RESULT TEXT,NOTE TEXT, ARGB TEXT, PHOTO TEXT, NAME TEXT)");
                    case 14:
                        db.execSQL("ALTER TABLE route_3d_feature ADD COLUMN WIDTH TEXT;"); // Add width column
                    case 15:
                        db.execSQL("ALTER TABLE measure_table ADD COLUMN STYLE TEXT;"); // Add style column
                        db.execSQL("ALTER TABLE route_3d_feature ADD COLUMN STYLE TEXT;"); // Add style column
                    case 16:
                        db.execSQL("ALTER TABLE measure_table ADD COLUMN STROKE TEXT;"); // Add stroke column
                        db.execSQL("ALTER TABLE route_3d_feature ADD COLUMN STROKE TEXT;"); // Add stroke column
                    case 17:
                        db.execSQL("ALTER TABLE route_3d_feature ADD COLUMN PHOTO2 TEXT;"); // Add photo2 column
                        db.execSQL("ALTER TABLE route_3d_feature ADD COLUMN PHOTO3 TEXT;"); // Add photo3 column
                    case 18:
                        db.execSQL("ALTER TABLE route_3d_feature ADD COLUMN PROJECT TEXT;"); // Add project column
                    case 19:
                        db.execSQL("create table contour_temp_table (ID INTEGER PRIMARY KEY AUTOINCREMENT,TYPE TEXT,COORD TEXT,RESULT TEXT,NOTE TEXT, ARGB TEXT, WIDTH TEXT)");
                        // contour_temp_table is created complete. contour_save_table lacks
                        // CONTOUR_PROJECT until case 21 adds it.
                        db.execSQL("create table contour_save_table (ID INTEGER PRIMARY KEY AUTOINCREMENT,TYPE TEXT,COORD TEXT,RESULT TEXT,NOTE TEXT, ARGB TEXT, WIDTH TEXT)");
                    case 20:
                        db.execSQL("create table route_3d_feature_backup (ID INTEGER PRIMARY KEY AUTOINCREMENT,TYPE TEXT,COORD TEXT,RESULT TEXT,NOTE TEXT,ARGB TEXT,PHOTO TEXT,NAME TEXT,WIDTH TEXT,STYLE TEXT,STROKE TEXT,PHOTO2 TEXT,PHOTO3 TEXT,PROJECT TEXT)");
                    case 21:
                        db.execSQL("ALTER TABLE contour_save_table ADD COLUMN CONTOUR_PROJECT TEXT;"); // Add CONTOUR_PROJECT column
                    case 22:
                        // Routes saved before this step have NULL in ROUTE_PROJECT, so queryRoutes
                        // and queryRoutesDesc do not return them until updateRouteProject sets
                        // one.
                        db.execSQL("ALTER TABLE route_table ADD COLUMN ROUTE_PROJECT TEXT;"); // Add ROUTE_PROJECT column

                }
                break;
        }
    }

    // Saved Coordinates
    public void insertCoordinate(String LATLONG,String DMS,String UTM, String MGRS,String NOTE,String DATE,String ELEV,String ADDRESS,String PHOTO,String CRS,String GPSACC,String NAME,String GEOMETRY,String ELLIPSOID,String SAVEDCRS, String COLOR,String PHOTO2,String PHOTO3, String PROJECT){
        // Every coordinate_table column comes from the arguments, and nothing is read from
        // AppSettings3. Unlike the boolean inserts below, this method returns nothing, so the
        // caller cannot learn whether the row was added.
        SQLiteDatabase db = this.getWritableDatabase();

        // Coordinate format insertion
        ContentValues contentValues = new ContentValues();
        contentValues.put("LATLONG",LATLONG);
        contentValues.put("DMS",DMS);
        contentValues.put("UTM",UTM);
        contentValues.put("MGRS",MGRS);
        contentValues.put("NOTE",NOTE);
        contentValues.put("DATE",DATE);
        contentValues.put("ELEV",ELEV);
        contentValues.put("ADDRESS",ADDRESS);
        contentValues.put("PHOTO",PHOTO);
        contentValues.put("CRS",CRS);
        contentValues.put("GPSACC",GPSACC);
        contentValues.put("NAME",NAME);
        contentValues.put("GEOMETRY",GEOMETRY);
        contentValues.put("ELLIPSOID",ELLIPSOID);
        contentValues.put("SAVEDCRS",SAVEDCRS);
        contentValues.put("COLOR",COLOR);
        contentValues.put("PHOTO2",PHOTO2);
        contentValues.put("PHOTO3",PHOTO3);
        contentValues.put("PROJECT",PROJECT);
        db.insert("coordinate_table", null, contentValues);
    }
    public boolean insertCoordinateBackup(String LATLONG,String DMS,String UTM, String MGRS,String NOTE,String DATE,String ELEV,String ADDRESS,String PHOTO,String CRS,String GPSACC,String NAME,String GEOMETRY,String ELLIPSOID,String SAVEDCRS, String COLOR,String PHOTO2,String PHOTO3, String PROJECT){
        // Same column list as insertCoordinate, but the row goes to coordinate_table_backup.
        // PROJECT comes from the argument rather than the active project, so the caller decides
        // which project the backup row belongs to.
        SQLiteDatabase db = this.getWritableDatabase();

        // Coordinate format insertion
        ContentValues contentValues = new ContentValues();
        contentValues.put("LATLONG",LATLONG);
        contentValues.put("DMS",DMS);
        contentValues.put("UTM",UTM);
        contentValues.put("MGRS",MGRS);
        contentValues.put("NOTE",NOTE);
        contentValues.put("DATE",DATE);
        contentValues.put("ELEV",ELEV);
        contentValues.put("ADDRESS",ADDRESS);
        contentValues.put("PHOTO",PHOTO);
        contentValues.put("CRS",CRS);
        contentValues.put("GPSACC",GPSACC);
        contentValues.put("NAME",NAME);
        contentValues.put("GEOMETRY",GEOMETRY);
        contentValues.put("ELLIPSOID",ELLIPSOID);
        contentValues.put("SAVEDCRS",SAVEDCRS);
        contentValues.put("COLOR",COLOR);
        contentValues.put("PHOTO2",PHOTO2);
        contentValues.put("PHOTO3",PHOTO3);
        contentValues.put("PROJECT",PROJECT);
        long result = db.insert("coordinate_table_backup", null, contentValues);
        // SQLiteDatabase.insert returns the new row ID, or -1 when SQLite rejects the row, so true
        // means a row was stored.
        return result != -1;
    }
    public boolean insertCoordinateNoElev(String LATLONG,String DMS,String UTM, String MGRS,String NOTE,String CRS,String NAME){
        // ELEV, ADDRESS and GPSACC are written as explicit NULLs, while PHOTO, ELLIPSOID, COLOR,
        // PHOTO2 and PHOTO3 are never put. Both kinds end up NULL, because the table declares no
        // defaults. The (String) casts are needed because a bare null would match several put
        // overloads and fail to compile.
        SQLiteDatabase db = this.getWritableDatabase();

        // Coordinate format insertion
        ContentValues contentValues = new ContentValues();
        contentValues.put("LATLONG",LATLONG);
        contentValues.put("DMS",DMS);
        contentValues.put("UTM",UTM);
        contentValues.put("MGRS",MGRS);
        contentValues.put("NOTE",NOTE);
        // The stored DATE text is the label "Record Date: " followed by formatDate of
        // AppSettings3.timeFormat. A reader that wants only the date has to drop that label.
        String date1 = "Record Date: " + CoordinateFormatter.formatRecordDate(AppSettings3.timeFormat);
        contentValues.put("DATE",date1);
        contentValues.put("ELEV",(String) null);
        contentValues.put("ADDRESS",(String) null);
        contentValues.put("CRS",CRS);
        contentValues.put("GPSACC",(String) null);
        contentValues.put("NAME",NAME);
        // The insert methods in this group all fix GEOMETRY at "1"; updateCoordinateGeometry is
        // the only method here that changes it later.
        contentValues.put("GEOMETRY","1");
        // SAVEDCRS and PROJECT are read from AppSettings3 at the moment of the call, so the row is
        // tied to whatever CRS and project are active then.
        contentValues.put("SAVEDCRS", AppSettings3.activeCrsCode);
        contentValues.put("PROJECT", AppSettings3.activeProject);
        long result = db.insert("coordinate_table", null, contentValues);
        return result != -1;
    }
    public boolean insertCoordinateDefault(String LATLONG, String DMS, String UTM, String MGRS, String ELEV, String ADDRESS, String CRS, String GPSACC, String NAME, String ELLIPSOID){
        // Works like insertCoordinateNoElev, but ELEV, ADDRESS, GPSACC and ELLIPSOID come from the
        // arguments and NOTE is left NULL. DATE is again stamped with the current time and carries
        // the same label prefix.
        SQLiteDatabase db = this.getWritableDatabase();

        // Coordinate format insertion
        ContentValues contentValues = new ContentValues();
        contentValues.put("LATLONG",LATLONG);
        contentValues.put("DMS",DMS);
        contentValues.put("UTM",UTM);
        contentValues.put("MGRS",MGRS);
        String date = "Record Date: " + CoordinateFormatter.formatRecordDate(AppSettings3.timeFormat);
        contentValues.put("DATE",date);
        contentValues.put("ELEV",ELEV);
        contentValues.put("ADDRESS",ADDRESS);
        contentValues.put("CRS",CRS);
        contentValues.put("GPSACC",GPSACC);
        contentValues.put("NAME",NAME);
        contentValues.put("GEOMETRY","1");
        contentValues.put("ELLIPSOID",ELLIPSOID);
        contentValues.put("SAVEDCRS", AppSettings3.activeCrsCode);
        contentValues.put("PROJECT", AppSettings3.activeProject);
        long result = db.insert("coordinate_table", null, contentValues);
        return result != -1;
    }
    public boolean insertCoordinateWithPhoto(String LATLONG, String DMS, String UTM, String MGRS, String ELEV, String ADDRESS, String CRS, String GPSACC, String NAME, String ELLIPSOID, String PHOTO){
        // Identical to insertCoordinateDefault except that PHOTO is also filled; PHOTO2, PHOTO3,
        // NOTE and COLOR stay NULL.
        SQLiteDatabase db = this.getWritableDatabase();

        // Coordinate format insertion
        ContentValues contentValues = new ContentValues();
        contentValues.put("LATLONG",LATLONG);
        contentValues.put("DMS",DMS);
        contentValues.put("UTM",UTM);
        contentValues.put("MGRS",MGRS);
        String date = "Record Date: " + CoordinateFormatter.formatRecordDate(AppSettings3.timeFormat);
        contentValues.put("DATE",date);
        contentValues.put("ELEV",ELEV);
        contentValues.put("ADDRESS",ADDRESS);
        contentValues.put("PHOTO",PHOTO);
        contentValues.put("CRS",CRS);
        contentValues.put("GPSACC",GPSACC);
        contentValues.put("NAME",NAME);
        contentValues.put("GEOMETRY","1");
        contentValues.put("ELLIPSOID",ELLIPSOID);
        contentValues.put("SAVEDCRS", AppSettings3.activeCrsCode);
        contentValues.put("PROJECT", AppSettings3.activeProject);
        long result = db.insert("coordinate_table", null, contentValues);
        return result != -1;
    }
    public boolean insertCoordinateWithSaved(String LATLONG, String DMS, String UTM, String MGRS, String NOTE, String DATE, String ELEV, String ADDRESS, String CRS, String GPSACC, String NAME,String SAVEDCRS){
        // NOTE, DATE and SAVEDCRS come from the caller instead of from the clock and
        // AppSettings3.activeCrsCode, so DATE is stored exactly as given, whether or not it
        // carries the Record Date label. PROJECT still comes from the active project, and
        // ELLIPSOID is left NULL.
        SQLiteDatabase db = this.getWritableDatabase();

        // Coordinate format insertion
        ContentValues contentValues = new ContentValues();
        contentValues.put("LATLONG",LATLONG);
        contentValues.put("DMS",DMS);
        contentValues.put("UTM",UTM);
        contentValues.put("MGRS",MGRS);
        contentValues.put("NOTE",NOTE);
        contentValues.put("DATE",DATE);
        contentValues.put("ELEV",ELEV);
        contentValues.put("ADDRESS",ADDRESS);
        contentValues.put("CRS",CRS);
        contentValues.put("GPSACC",GPSACC);
        contentValues.put("NAME",NAME);
        contentValues.put("GEOMETRY","1");
        contentValues.put("SAVEDCRS", SAVEDCRS);
        contentValues.put("PROJECT", AppSettings3.activeProject);
        long result = db.insert("coordinate_table", null, contentValues);
        return result != -1;
    }
    public boolean updateCoordinateRecord(String ID,String LATLONG, String DMS, String UTM, String MGRS, String ELEVATION, String ADDRESS, String CRS){
        // Rewrites the four position encodings and ELEV, ADDRESS and CRS of one row, and stamps
        // DATE with the current time. NAME, NOTE, the photos, COLOR, SAVEDCRS and PROJECT keep
        // their values.
        SQLiteDatabase db = this.getWritableDatabase();

        // Coordinate format insertion
        ContentValues contentValues = new ContentValues();
        contentValues.put("LATLONG",LATLONG);
        contentValues.put("DMS",DMS);
        contentValues.put("UTM",UTM);
        contentValues.put("MGRS",MGRS);
        String date = "Record Date: " + CoordinateFormatter.formatRecordDate(AppSettings3.timeFormat);
        contentValues.put("DATE",date);
        contentValues.put("ELEV",ELEVATION);
        contentValues.put("ADDRESS",ADDRESS);
        contentValues.put("CRS",CRS);
        // The ID is bound as text. SQLite applies the ID column's integer affinity to the bound
        // value, so "5" matches row 5 and a string read from a cursor can be passed straight in.
        // An ID with no row updates nothing and raises no error.
        long result = db.update("coordinate_table",contentValues,"ID =?",new String[]{ID});
        return result != -1;
    }
    public Cursor searchCoordinatesByName(String search){
        // getReadableDatabase normally returns the same database object as getWritableDatabase;
        // the two differ only when the file can be opened just for reading.
        SQLiteDatabase db = this.getReadableDatabase();
        // The search text is wrapped in % on both sides, so it matches anywhere in NAME, and
        // SQLite's LIKE ignores ASCII case. For example, "well" finds "Well 3" and "Old dwell".
        // Any % or _ in the text also acts as a wildcard because nothing escapes it, and a null
        // search becomes the text "null" through string concatenation.
        Cursor res = db.rawQuery("SELECT * FROM coordinate_table WHERE NAME LIKE ? AND PROJECT = ?", new String[]{"%" + search + "%", AppSettings3.activeProject});
        return res;
    }
    public Cursor searchCoordinatesByNote(String search){
        SQLiteDatabase db = this.getReadableDatabase();
        // Same substring search on NOTE within the active project; rows whose NOTE is NULL never
        // satisfy LIKE.
        Cursor res = db.rawQuery("SELECT * FROM coordinate_table WHERE NOTE LIKE ? AND PROJECT = ?", new String[]{"%" + search + "%", AppSettings3.activeProject});
        return res;
    }
    public Cursor queryCoordinates(){
        // The Cursor is returned open and the caller closes it. The database stays open and is
        // shared by every method of this helper.
        SQLiteDatabase db = this.getWritableDatabase();
        // rawQuery rejects a null bind value, so this throws when AppSettings3.activeProject is null,
        // and so does every rawQuery here that binds it. Rows whose PROJECT is NULL never match
        // "PROJECT = ?".
        Cursor res = db.rawQuery("SELECT * FROM coordinate_table WHERE PROJECT = ?", new String[]{AppSettings3.activeProject});
        return res;
    }
    public Cursor queryCoordinatesByProjectId(String projectID){
        SQLiteDatabase db = this.getWritableDatabase();
        // Same filter as queryCoordinates, but the caller supplies the PROJECT text to match
        // instead of the active project. A value no row carries gives an empty cursor.
        Cursor res = db.rawQuery("SELECT * FROM coordinate_table WHERE PROJECT = ?", new String[]{projectID});
        return res;
    }
    public Cursor queryCoordinatesDesc(){
        SQLiteDatabase db = this.getWritableDatabase();
        // With AUTOINCREMENT, IDs only grow and are never reused, so descending ID lists the rows
        // newest first.
        Cursor res = db.rawQuery("SELECT * FROM coordinate_table WHERE PROJECT = ? ORDER BY ID DESC", new String[]{AppSettings3.activeProject});
        return res;
    }
    public Cursor queryLatestCoordinate(){
        SQLiteDatabase db = this.getWritableDatabase();
        // Returns the highest ID in the active project, which is the most recently inserted row
        // there. The cursor is empty when the project has no rows, and it starts before its row,
        // so the caller has to call moveToFirst.
        Cursor res = db.rawQuery("SELECT * FROM coordinate_table WHERE PROJECT = ? ORDER BY ID  DESC LIMIT 1", new String[]{AppSettings3.activeProject});
        return res;
    }
    public Cursor queryCoordinatesByName(String name){
        SQLiteDatabase db = this.getWritableDatabase();
        // Matches NAME exactly across all projects, unlike the search methods. Several rows can
        // share a name, so the cursor may hold more than one row.
        Cursor res = db.rawQuery("select * from coordinate_table where NAME = ?",new String[]{name});
        return res;
    }
    public Cursor queryCoordinateById(String ID){
        SQLiteDatabase db = this.getWritableDatabase();
        // The lower-case id refers to the ID column, since SQLite column names are
        // case-insensitive. This lookup is not limited to the active project.
        Cursor res = db.rawQuery("select * from coordinate_table where id = ?",new String[]{ID});
        return res;
    }
    public void updateCoordinateName(String ID,String name){
        // The single-column updates from here on share one shape: one ContentValues entry, a WHERE
        // on ID and no result returned. An ID that matches no row changes nothing.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues CV = new ContentValues();
        CV.put("NAME",name);
        db.update("coordinate_table",CV,"ID =?",new String[]{ID});
    }
    public void updateCoordinateElev(String ID,String elev){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues CV = new ContentValues();
        CV.put("ELEV",elev);
        db.update("coordinate_table",CV,"ID =?",new String[]{ID});
    }
    public void updateCoordinateAddress(String ID,String address){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues CV = new ContentValues();
        CV.put("ADDRESS",address);
        db.update("coordinate_table",CV,"ID =?",new String[]{ID});
    }
    public void updateCoordinateGeometry(String ID,String geometry){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues CV = new ContentValues();
        // Replaces the "1" that the insert methods write into GEOMETRY.
        CV.put("GEOMETRY",geometry);
        db.update("coordinate_table",CV,"ID =?",new String[]{ID});
    }
    public void updateCoordinatePhoto(String ID,String photo){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues CV = new ContentValues();
        CV.put("PHOTO",photo);
        db.update("coordinate_table",CV,"ID =?",new String[]{ID});
    }

    public void updateCoordinatePhoto2(String ID,String PHOTO2){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues CV = new ContentValues();
        CV.put("PHOTO2",PHOTO2);
        db.update("coordinate_table",CV,"ID =?",new String[]{ID});
    }

    public void updateCoordinatePhoto3(String ID,String PHOTO3){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues CV = new ContentValues();
        CV.put("PHOTO3",PHOTO3);
        db.update("coordinate_table",CV,"ID =?",new String[]{ID});
    }
    public void updateCoordinateNote(String ID,String NOTE){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues CV = new ContentValues();
        CV.put("NOTE",NOTE);
        db.update("coordinate_table",CV,"ID =?",new String[]{ID});
    }
    public void updateCoordinateColor(String ID,String COLOR){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues CV = new ContentValues();
        CV.put("COLOR",COLOR);
        db.update("coordinate_table",CV,"ID =?",new String[]{ID});
    }
    public void updateCoordinateProject(String ID,String PROJECT){
        // Moving a row to another project removes it from every active-project query until that
        // project becomes the active one.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues CV = new ContentValues();
        CV.put("PROJECT",PROJECT);
        db.update("coordinate_table",CV,"ID =?",new String[]{ID});
    }
    public Integer deleteCoordinate(String ID){
        SQLiteDatabase db = this.getWritableDatabase();
        // Returns the number of rows deleted. Because ID is the primary key, the count is 1 for an
        // existing ID and 0 otherwise.
        return db.delete("coordinate_table","ID = ?",new String[]{ID});
    }
    public Integer deleteCoordinateByName(String projectName) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Deletes every row in the active project whose NAME equals the argument, so rows sharing
        // that name are removed together. Rows with the same name in other projects stay.
        return db.delete("coordinate_table", "NAME = ? AND PROJECT = ?", new String[]{projectName,AppSettings3.activeProject});
    }

    // Project
    public boolean insertProject(String name,String desc){
        // Nothing in the schema or in this method stops a second row with the same PROJECT_NAME;
        // each call that succeeds adds one row and returns true.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("PROJECT_NAME",name);
        contentValues.put("PROJECT_DESC",desc);
        long result = db.insert("project_table", null, contentValues);
        return result != -1;
    }
    public Cursor queryProjects(){
        SQLiteDatabase db = this.getWritableDatabase();
        // Lists all projects without a filter; selectionArgs is null because the query has no
        // placeholders.
        Cursor res = db.rawQuery("SELECT * FROM project_table",null);
        return res;
    }
    public Cursor queryProjectByName(String name){
        SQLiteDatabase db = this.getWritableDatabase();
        // Exact PROJECT_NAME match. Because names are not unique, the cursor can hold several
        // rows.
        Cursor res = db.rawQuery("select * from project_table where PROJECT_NAME = ?", new String[]{name});
        return res;
    }

    public boolean projectExists(String projectName) {
        SQLiteDatabase db = this.getWritableDatabase();
        String query = "SELECT * FROM project_table WHERE PROJECT_NAME = ?";
        Cursor cursor = db.rawQuery(query, new String[]{projectName});
        // moveToFirst is true as soon as one row matches, so one row or several rows with that
        // name both give true.
        boolean exists = cursor.moveToFirst();
        cursor.close();
        // This closes the helper's shared database object. The next getWritableDatabase or
        // getReadableDatabase call on this helper opens it again.
        db.close();
        return exists;
    }

    // Route & Area Record
    public boolean insertRoute(String COORD,String RESULT) {
        // Writes a fixed TYPE and NAME of "Route" and explicit NULLs for NOTE and ARGB. PHOTO and
        // WIDTH are never put, and ROUTE_PROJECT records the active project.
        SQLiteDatabase db = this.getWritableDatabase();

        // Route & Area Feature insertion
        ContentValues contentValues = new ContentValues();
        contentValues.put("TYPE","Route");
        contentValues.put("COORD",COORD);
        contentValues.put("RESULT",RESULT);
        contentValues.put("NOTE",(String) null);
        contentValues.put("ARGB",(String) null);
        contentValues.put("NAME","Route");
        contentValues.put("ROUTE_PROJECT", AppSettings3.activeProject);
        long result = db.insert("route_table", null, contentValues);
        return result != -1;
    }
    public Cursor queryRoutes() {
        SQLiteDatabase db = this.getWritableDatabase();
        // Like the coordinate queries, this throws if AppSettings3.activeProject is null.
        Cursor res = db.rawQuery("SELECT * FROM route_table WHERE ROUTE_PROJECT = ?",new String[]{AppSettings3.activeProject});
        return res;
    }
    public Cursor queryRoutesDesc() {
        SQLiteDatabase db = this.getWritableDatabase();
        // Newest first, by the same AUTOINCREMENT ordering as queryCoordinatesDesc.
        Cursor res = db.rawQuery("SELECT * FROM route_table WHERE ROUTE_PROJECT = ? ORDER BY ID DESC",new String[]{AppSettings3.activeProject});
        return res;
    }
    public void updateRouteCoord(String ID,String update) {
        // Replaces the whole COORD text; this class does not merge it with the old value.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues CV = new ContentValues();
        CV.put("COORD",update);
        db.update("route_table",CV,"ID =?",new String[]{ID});
    }
    public void updateRoutePhoto(String ID,String update) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues CV = new ContentValues();
        CV.put("PHOTO",update);
        db.update("route_table",CV,"ID =?",new String[]{ID});
    }
    public void updateRouteNote(String ID,String update) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues CV = new ContentValues();
        CV.put("NOTE",update);
        db.update("route_table",CV,"ID =?",new String[]{ID});
    }
    public void updateRouteName(String ID,String update) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues CV = new ContentValues();
        CV.put("NAME",update);
        db.update("route_table",CV,"ID =?",new String[]{ID});
    }
    public void updateRouteArgb(String ID,String update) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues CV = new ContentValues();
        CV.put("ARGB",update);
        db.update("route_table",CV,"ID =?",new String[]{ID});
    }
    public void updateRouteWidth(String ID,String update) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues CV = new ContentValues();
        CV.put("WIDTH",update);
        db.update("route_table",CV,"ID =?",new String[]{ID});
    }
    public void updateRouteProject(String ID,String update) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues CV = new ContentValues();
        // Writes ROUTE_PROJECT, the route_table name of the project column; the project queries
        // for routes filter on it.
        CV.put("ROUTE_PROJECT",update);
        db.update("route_table",CV,"ID =?",new String[]{ID});
    }
    public Cursor queryRouteById(String ID){
        SQLiteDatabase db = this.getWritableDatabase();
        // Looks the route up by primary key in any project, not just the active one.
        Cursor res = db.rawQuery("select * from route_table where id = ?",new String[]{ID});
        return res;
    }

    public Integer deleteRoute(String ID){
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete("route_table","ID = ?",new String[]{ID});
    }

    public void insertContourTemp(String COORD,String RESULT,String ARGB) {
        // Staging rows go to contour_temp_table with TYPE "Contour". WIDTH is never put, the table
        // has no project column, and the result of insert is discarded.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("TYPE","Contour");
        contentValues.put("COORD",COORD);
        contentValues.put("RESULT",RESULT);
        contentValues.put("NOTE",(String) null);
        contentValues.put("ARGB",ARGB);
        db.insert("contour_temp_table", null, contentValues);
    }
    public void insertContourTempFull(String COORD,String RESULT,String NOTE,String ARGB,String WIDTH){
        // Same as insertContourTemp, except that NOTE and WIDTH are also taken from the arguments.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("TYPE","Contour");
        contentValues.put("COORD",COORD);
        contentValues.put("RESULT",RESULT);
        contentValues.put("NOTE",NOTE);
        contentValues.put("ARGB",ARGB);
        contentValues.put("WIDTH",WIDTH);
        db.insert("contour_temp_table", null, contentValues);
    }
    public Cursor queryContourTemps() {
        SQLiteDatabase db = this.getWritableDatabase();
        // Returns all staged rows with no project filter, since contour_temp_table has no project
        // column.
        return db.rawQuery("select * from contour_temp_table",null);
    }
    public void clearContourTempTable() {
        SQLiteDatabase db = this.getWritableDatabase();
        // Deleting the table's SQLITE_SEQUENCE entry and then all of its rows makes the next
        // insert start at ID 1 again. Without that, AUTOINCREMENT would continue from the highest
        // ID ever used: after forty staged rows were deleted, the next one would get 41. If the
        // table never received a row, there is no sequence entry and this statement deletes
        // nothing.
        db.execSQL("DELETE FROM SQLITE_SEQUENCE WHERE NAME = 'contour_temp_table'");
        db.delete("contour_temp_table", null, null);
    }
    public boolean insertContour(String COORD,String RESULT,String NOTE,String ARGB,String WIDTH) {
        // A permanent contour row goes to contour_save_table, tagged with the active project in
        // CONTOUR_PROJECT; the save queries and deletes below read this table.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put("TYPE","Contour");
        contentValues.put("COORD",COORD);
        contentValues.put("RESULT",RESULT);
        contentValues.put("NOTE",NOTE);
        contentValues.put("ARGB",ARGB);
        contentValues.put("WIDTH",WIDTH);
        contentValues.put("CONTOUR_PROJECT", AppSettings3.activeProject);
        long result = db.insert("contour_save_table", null, contentValues);
        return result != -1;
    }
    public Cursor queryContours(){
        SQLiteDatabase db = this.getWritableDatabase();
        // Reads contour_table, not the staging or saved tables, and returns every row in it.
        return db.rawQuery("select * from contour_table",null);
    }
    public void clearContourTable() {
        SQLiteDatabase db = this.getWritableDatabase();
        // Same ID reset as clearContourTempTable, applied to contour_table.
        db.execSQL("DELETE FROM SQLITE_SEQUENCE WHERE NAME = 'contour_table'");
        db.delete("contour_table", null, null);
    }
    public Cursor queryContourSaves(){
        SQLiteDatabase db = this.getWritableDatabase();
        // Returns every saved contour in all projects; queryContourSavesByProject is the filtered
        // form.
        return db.rawQuery("select * from contour_save_table",null);
    }
    public Cursor queryContourSavesByProject() {
        SQLiteDatabase db = this.getWritableDatabase();
        // Only saved contours whose CONTOUR_PROJECT equals the active project; rows with NULL
        // there, saved before the upgrade that added the column, are left out.
        Cursor res = db.rawQuery("SELECT * FROM contour_save_table WHERE CONTOUR_PROJECT = ?", new String[]{AppSettings3.activeProject});
        return res;
    }
    public Cursor queryContourSaveById(String ID){
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor res = db.rawQuery("select * from contour_save_table where id = ?",new String[]{ID});
        return res;
    }
    public void deleteContourSave(String ID){
        SQLiteDatabase db = this.getWritableDatabase();
        // Removes at most one row by primary key; unlike the other deletes, it returns no count.
        db.delete("contour_save_table","ID = ?",new String[]{ID});
    }
    public Integer deleteContourSavesByProject(){
        SQLiteDatabase db = this.getWritableDatabase();
        // Deletes every saved contour of the active project and returns how many rows went.
        return db.delete("contour_save_table","CONTOUR_PROJECT = ?",new String[]{AppSettings3.activeProject});
    }
    public boolean updateContourSaveArgb(String ID,String ARGB){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues CV = new ContentValues();
        CV.put("ARGB",ARGB);
        long result = db.update("contour_save_table",CV,"ID =?",new String[]{ID});
        return result != -1;
    }
    public void updateContourSaveProject(String ID,String ARGB){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues CV = new ContentValues();
        // The second argument is stored as CONTOUR_PROJECT, so this moves a saved contour into
        // another project's scope.
        CV.put("CONTOUR_PROJECT",ARGB);
        db.update("contour_save_table",CV,"ID =?",new String[]{ID});
    }
    public void updateContourSaveCoord(String ID,String update) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues CV = new ContentValues();
        CV.put("COORD",update);
        // Replaces the saved contour's COORD text only; RESULT keeps its earlier value.
        db.update("contour_save_table",CV,"ID =?",new String[]{ID});
    }
    /**
     * PROJECT is taken as an argument here. The other route_3d_feature inserts read it from
     * AppSettings3.activeProject.
     */
    public void insertRoute3dFeature(String TYPE,String coord, String result, String note, String ARGB, String PHOTO, String NAME,String WIDTH,String STYLE,String STROKE,String PHOTO2,String PHOTO3,String PROJECT) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Route & Area Feature insertion
        ContentValues contentValues = new ContentValues();
        contentValues.put("TYPE",TYPE);
        contentValues.put("COORD",coord);
        contentValues.put("RESULT",result);
        contentValues.put("NOTE",note);
        contentValues.put("ARGB",ARGB);
        contentValues.put("PHOTO",PHOTO);
        contentValues.put("NAME",NAME);
        contentValues.put("WIDTH",WIDTH);
        contentValues.put("STYLE",STYLE);
        contentValues.put("STROKE",STROKE);
        contentValues.put("PHOTO2",PHOTO2);
        contentValues.put("PHOTO3",PHOTO3);
        contentValues.put("PROJECT",PROJECT);
        // Every route_3d_feature column is written from the arguments. The insert result is
        // discarded, so nothing tells the caller whether the row was stored.
        db.insert("route_3d_feature", null, contentValues);
    }
    public boolean insertRoute3dNamed(String TYPE,String coord, String result, String note, String ARGB, String NAME,String WIDTH) {
        // PHOTO, STYLE, STROKE, PHOTO2 and PHOTO3 are left NULL, and PROJECT comes from the active
        // project.
        SQLiteDatabase db = this.getWritableDatabase();
        // Route & Area Feature insertion
        ContentValues contentValues = new ContentValues();
        contentValues.put("TYPE",TYPE);
        contentValues.put("COORD",coord);
        contentValues.put("RESULT",result);
        contentValues.put("NOTE",note);
        contentValues.put("ARGB",ARGB);
        contentValues.put("NAME",NAME);
        contentValues.put("WIDTH",WIDTH);
        contentValues.put("PROJECT", AppSettings3.activeProject);
        long result1 = db.insert("route_3d_feature", null, contentValues);
        return result1 != -1;
    }
    public boolean insertRoute3dSimple(String TYPE, String coord, String result, String note, String ARGB, String PHOTO, String NAME, String WIDTH, String STYLE, String STROKE) {
        // Fills everything except PHOTO2 and PHOTO3, which stay NULL; PROJECT comes from the
        // active project.
        SQLiteDatabase db = this.getWritableDatabase();
        // Route & Area Feature insertion
        ContentValues contentValues = new ContentValues();
        contentValues.put("TYPE",TYPE);
        contentValues.put("COORD",coord);
        contentValues.put("RESULT",result);
        contentValues.put("NOTE",note);
        contentValues.put("ARGB",ARGB);
        contentValues.put("PHOTO",PHOTO);
        contentValues.put("NAME",NAME);
        contentValues.put("WIDTH",WIDTH);
        contentValues.put("STYLE",STYLE);
        contentValues.put("STROKE",STROKE);
        contentValues.put("PROJECT", AppSettings3.activeProject);
        long result1 = db.insert("route_3d_feature", null, contentValues);
        return result1 != -1;
    }
    /**
     * insertRoute3dSimple in the drawing settings' style, colours as "a,r,g,b" as every reader parses them:
     * a POLYGON keeps the fill, outline colour, width and style, any other type the line's colour, width and style.
     */
    public boolean insertRoute3dDrawn(String TYPE, String coord, String result, String note, String NAME) {
        // The comparison is exact and case-sensitive, so only a TYPE of exactly "POLYGON" takes
        // the polygon settings. "LINESTRING", "polygon" in lower case and any other text take the
        // line settings. STROKE is filled from drawingPolygonStrokeColor in both cases, and PHOTO
        // is passed as null.
        boolean polygon = "POLYGON".equals(TYPE);
        // WIDTH is stored as the String.valueOf text of the chosen numeric setting. The row
        // inherits the active project through insertRoute3dSimple.
        return insertRoute3dSimple(TYPE, coord, result, note, measureActivity.argbText(polygon ? AppSettings3.drawingPolygonColor : AppSettings3.drawingLineColor), null, NAME,
                String.valueOf(polygon ? AppSettings3.drawingPolygonStrokeWidth : AppSettings3.drawingLineWidth),
                polygon ? AppSettings3.drawingPolygonStrokeStyle : AppSettings3.drawingLineStyle, measureActivity.argbText(AppSettings3.drawingPolygonStrokeColor));
    }
    public boolean insertRoute3dWithPhotos(String TYPE, String coord, String result, String note, String ARGB, String PHOTO, String NAME, String WIDTH, String STYLE, String STROKE, String PHOTO2, String PHOTO3) {
        // Fills every route_3d_feature column from the arguments except PROJECT, which comes from
        // the active project.
        SQLiteDatabase db = this.getWritableDatabase();
        // Route & Area Feature insertion
        ContentValues contentValues = new ContentValues();
        contentValues.put("TYPE",TYPE);
        contentValues.put("COORD",coord);
        contentValues.put("RESULT",result);
        contentValues.put("NOTE",note);
        contentValues.put("ARGB",ARGB);
        contentValues.put("PHOTO",PHOTO);
        contentValues.put("NAME",NAME);
        contentValues.put("WIDTH",WIDTH);
        contentValues.put("STYLE",STYLE);
        contentValues.put("STROKE",STROKE);
        contentValues.put("PHOTO2",PHOTO2);
        contentValues.put("PHOTO3",PHOTO3);
        contentValues.put("PROJECT", AppSettings3.activeProject);
        long result1 = db.insert("route_3d_feature", null, contentValues);
        return result1 != -1;
    }
    public boolean insertRoute3dBackup(String TYPE, String coord, String result, String note, String ARGB, String PHOTO, String NAME, String WIDTH, String STYLE, String STROKE, String PHOTO2, String PHOTO3, String PROJECT) {
        // Writes to route_3d_feature_backup, with PROJECT taken from the argument so the caller
        // chooses the backup's project. It is the schema-0 counterpart of insertCoordinateBackup.
        SQLiteDatabase db = this.getWritableDatabase();
        // Route & Area Feature insertion
        ContentValues contentValues = new ContentValues();
        contentValues.put("TYPE",TYPE);
        contentValues.put("COORD",coord);
        contentValues.put("RESULT",result);
        contentValues.put("NOTE",note);
        contentValues.put("ARGB",ARGB);
        contentValues.put("PHOTO",PHOTO);
        contentValues.put("NAME",NAME);
        contentValues.put("WIDTH",WIDTH);
        contentValues.put("STYLE",STYLE);
        contentValues.put("STROKE",STROKE);
        contentValues.put("PHOTO2",PHOTO2);
        contentValues.put("PHOTO3",PHOTO3);
        contentValues.put("PROJECT",PROJECT);
        long result1 = db.insert("route_3d_feature_backup", null, contentValues);
        return result1 != -1;
    }
    public Cursor searchRoute3dByNote(String search){
        SQLiteDatabase db = this.getReadableDatabase();
        // Substring search on NOTE in the active project, using the same % wrapping, case handling
        // and wildcard behaviour as searchCoordinatesByName.
        Cursor res = db.rawQuery("SELECT * FROM route_3d_feature WHERE NOTE LIKE ? AND PROJECT = ?", new String[]{"%" + search + "%", AppSettings3.activeProject});
        return res;
    }
    public Cursor searchRoute3dByName(String search){
        SQLiteDatabase db = this.getReadableDatabase();
        // The same search on NAME.
        Cursor res = db.rawQuery("SELECT * FROM route_3d_feature WHERE NAME LIKE ? AND PROJECT = ?", new String[]{"%" + search + "%", AppSettings3.activeProject});
        return res;
    }
    public Cursor queryRoute3dFeatures(){
        SQLiteDatabase db = this.getWritableDatabase();
        // Returns all features of the active project; features whose PROJECT is NULL are not
        // returned.
        Cursor res = db.rawQuery("SELECT * FROM route_3d_feature WHERE PROJECT = ?", new String[]{AppSettings3.activeProject});
        return res;
    }
    public Cursor queryRoute3dFeaturesDesc(){
        SQLiteDatabase db = this.getWritableDatabase();
        // Newest first within the active project.
        Cursor res = db.rawQuery("SELECT * FROM route_3d_feature WHERE PROJECT = ? ORDER BY ID DESC", new String[]{AppSettings3.activeProject});
        return res;
    }
    public Cursor queryRoute3dByProjectId(String projectID){
        SQLiteDatabase db = this.getWritableDatabase();
        // The caller supplies the PROJECT text instead of the active project; an unmatched value
        // gives an empty cursor.
        Cursor res = db.rawQuery("SELECT * FROM route_3d_feature WHERE PROJECT = ?", new String[]{projectID});
        return res;
    }
    public Cursor queryLatestRoute3d(){
        SQLiteDatabase db = this.getWritableDatabase();
        // Returns the single newest feature of the active project, or an empty cursor when there
        // is none.
        Cursor res = db.rawQuery("SELECT * FROM route_3d_feature WHERE PROJECT = ? ORDER BY ID  DESC LIMIT 1", new String[]{AppSettings3.activeProject});
        return res;
    }
    public Cursor queryRoute3dById(String ID){
        SQLiteDatabase db = this.getWritableDatabase();
        // Looks the feature up by primary key in any project.
        Cursor res = db.rawQuery("select * from route_3d_feature where id = ?",new String[]{ID});
        return res;
    }
    public boolean updateRoute3dCoord(String ID,String update) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues CV = new ContentValues();
        CV.put("COORD",update);
        // Replaces the COORD text and leaves RESULT as it was; updateRoute3dCoordResult changes
        // both together.
        long result = db.update("route_3d_feature",CV,"ID =?",new String[]{ID});
        return result != -1;
    }
    public boolean updateRoute3dCoordResult(String ID,String COORD,String RESULT) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues CV = new ContentValues();
        CV.put("COORD",COORD);
        CV.put("RESULT",RESULT);
        // COORD and RESULT change in one UPDATE statement, so both new values are stored together
        // or neither is.
        long result = db.update("route_3d_feature",CV,"ID =?",new String[]{ID});
        return result != -1;
    }
    public boolean hasRoute3dForCoord(String point) {
        SQLiteDatabase db = getWritableDatabase();
        // Exact text match on COORD across all projects. The same point written with different
        // number formatting or spacing counts as a different value.
        String query = "SELECT * FROM route_3d_feature WHERE COORD =?";
        Cursor cursor = db.rawQuery(query, new String[]{point});
        boolean hasRows = false;
        // The result depends only on moveToFirst: any number of matching rows gives true, and the
        // loop merely walks the cursor to its end before hasRows is set.
        if (cursor.moveToFirst()) {
            while (cursor.moveToNext()) {
            }
            hasRows = true;
        }
        cursor.close();
        // Closes the shared database just as projectExists does; the next get call on this helper
        // reopens it.
        db.close();
        return hasRows;
    }
    public void updateRoute3dPhoto(String ID,String update) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues CV = new ContentValues();
        CV.put("PHOTO",update);
        db.update("route_3d_feature",CV,"ID =?",new String[]{ID});
    }
    public void updateRoute3dPhoto2(String ID,String update) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues CV = new ContentValues();
        CV.put("PHOTO2",update);
        db.update("route_3d_feature",CV,"ID =?",new String[]{ID});
    }
    public void updateRoute3dPhoto3(String ID,String update) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues CV = new ContentValues();
        CV.put("PHOTO3",update);
        db.update("route_3d_feature",CV,"ID =?",new String[]{ID});
    }
    public void updateRoute3dNote(String ID,String update) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues CV = new ContentValues();
        CV.put("NOTE",update);
        db.update("route_3d_feature",CV,"ID =?",new String[]{ID});
    }
    public void updateRoute3dArgb(String ID,String update) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues CV = new ContentValues();
        CV.put("ARGB",update);
        db.update("route_3d_feature",CV,"ID =?",new String[]{ID});
    }
    public void updateRoute3dName(String ID,String update) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues CV = new ContentValues();
        CV.put("NAME",update);
        db.update("route_3d_feature",CV,"ID =?",new String[]{ID});
    }
    public void updateRoute3dStyle(String ID,String update) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues CV = new ContentValues();
        CV.put("STYLE",update);
        db.update("route_3d_feature",CV,"ID =?",new String[]{ID});
    }
    public void updateRoute3dAppearance(String ID,String ARGB, String WIDTH, String STYLE, String STROKE ) {
        // ARGB, WIDTH, STYLE and STROKE change together in a single UPDATE.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues CV = new ContentValues();
        CV.put("ARGB",ARGB);
        CV.put("WIDTH",WIDTH);
        CV.put("STYLE",STYLE);
        CV.put("STROKE",STROKE);
        db.update("route_3d_feature",CV,"ID =?",new String[]{ID});
    }
    public void updateRoute3dProject(String ID,String update) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues CV = new ContentValues();
        // Moves the feature to another project; the active-project queries no longer show it
        // unless that project is active.
        CV.put("PROJECT",update);
        db.update("route_3d_feature",CV,"ID =?",new String[]{ID});
    }
    public Cursor queryRoute3dFeaturesBackup(){
        SQLiteDatabase db = this.getWritableDatabase();
        // Returns the active project's backup rows, newest first, from the backup table of this
        // helper's schema: 0 reads route_3d_feature_backup, and any other value reads
        // coordinate_table_backup.
        switch (schema) {
            case 0:
                return db.rawQuery("SELECT * FROM route_3d_feature_backup WHERE PROJECT = ? ORDER BY ID DESC", new String[]{AppSettings3.activeProject});
            default:
                return db.rawQuery("SELECT * FROM coordinate_table_backup WHERE PROJECT = ? ORDER BY ID DESC", new String[]{AppSettings3.activeProject});
        }
    }
    public Integer deleteRoute3d(String ID){
        SQLiteDatabase db = this.getWritableDatabase();
        // Returns 1 when the ID existed and 0 otherwise.
        return db.delete("route_3d_feature","ID = ?",new String[]{ID});
    }
    public Integer deleteByProject(){
        SQLiteDatabase db = this.getWritableDatabase();
        // Deletes every live row of the active project from the table that matches the schema,
        // route_3d_feature for 0 and coordinate_table otherwise. The backup tables are not
        // touched.
        switch (schema) {
            case 0:
                return db.delete("route_3d_feature","PROJECT = ?",new String[]{AppSettings3.activeProject});
            default:
                return db.delete("coordinate_table","PROJECT = ?",new String[]{AppSettings3.activeProject});
        }
    }
    public Integer deleteRoute3dByName(String projectName) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Deletes every feature in the active project whose NAME equals the argument; the same
        // name in other projects is kept.
        return db.delete("route_3d_feature", "NAME = ? AND PROJECT = ?", new String[]{projectName,AppSettings3.activeProject});
    }
    public Integer deletePolygons(){
        SQLiteDatabase db = this.getWritableDatabase();
        // Deletes only rows whose TYPE is exactly "POLYGON" in the active project; LINESTRING rows
        // and rows of any other type remain.
        return db.delete("route_3d_feature","TYPE = ? AND PROJECT = ?",new String[]{"POLYGON",AppSettings3.activeProject});
    }
    public Integer deleteLinestrings(){
        SQLiteDatabase db = this.getWritableDatabase();
        // The LINESTRING counterpart of deletePolygons; polygons and other types remain.
        return db.delete("route_3d_feature","TYPE = ? AND PROJECT = ?",new String[]{"LINESTRING",AppSettings3.activeProject});
    }
    public Integer deleteBackupByProject(){
        SQLiteDatabase db = this.getWritableDatabase();
        // Clears the active project's backup rows from the schema's backup table and returns how
        // many were deleted. Live rows stay.
        switch (schema) {
            case 0:
                return db.delete("route_3d_feature_backup","PROJECT = ?",new String[]{AppSettings3.activeProject});
            default:
                return db.delete("coordinate_table_backup","PROJECT = ?",new String[]{AppSettings3.activeProject});
        }
    }
    public Integer deleteBackupById(String ID){
        SQLiteDatabase db = this.getWritableDatabase();
        // Deletes one backup row by primary key from the schema's backup table. It is not limited
        // to the active project.
        switch (schema) {
            case 0:
                return db.delete("route_3d_feature_backup", "ID = ?", new String[]{ID});
            default:
                return db.delete("coordinate_table_backup", "ID = ?", new String[]{ID});
        }
    }
    public void clearBufferTable1() {
        SQLiteDatabase db = this.getWritableDatabase();
        // Same ID reset as clearContourTempTable, so the next area stored in buffer_table_1 gets
        // ID 1.
        db.execSQL("DELETE FROM SQLITE_SEQUENCE WHERE NAME = 'buffer_table_1'");
        db.delete("buffer_table_1", null, null);
    }
    public boolean insertArea(String COORD,String RESULT) {
        // Stores an area in buffer_table_1 with TYPE "Area". ARGB is never put and stays NULL, and
        // the table has no project column.
        SQLiteDatabase db = this.getWritableDatabase();
        // Area Record insertion
        ContentValues contentValues = new ContentValues();
        contentValues.put("TYPE","Area");
        contentValues.put("COORD",COORD);
        contentValues.put("RESULT",RESULT);
        contentValues.put("NOTE",(String) null);
        long result = db.insert("buffer_table_1", null, contentValues);
        return result != -1;

    }
    // The EPSG codes of crs_table (schema 1), for ListCRSActivity.
    public Cursor queryCrsCodes() {
        // No ORDER BY is given, so rows come in whatever order SQLite's scan produces. The cursor
        // is left open for the caller.
        return this.getWritableDatabase().rawQuery("SELECT * FROM crs_table", null);
    }
    public boolean insertCrsCode(String code, String name) {
        // No existing row with the same CRSCODE is checked, so calling this twice with one code
        // stores two rows, and updateCrsName would then rename both.
        ContentValues contentValues = new ContentValues();
        contentValues.put("CRSCODE", code);
        contentValues.put("CRSNAME", name);
        return this.getWritableDatabase().insert("crs_table", null, contentValues) != -1;
    }
    public boolean updateCrsName(String code, String name) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("CRSNAME", name);
        // Returns true only when at least one row with that CRSCODE changed. An unknown code
        // returns false and inserts nothing.
        return this.getWritableDatabase().update("crs_table", contentValues, "CRSCODE = ?", new String[]{code}) > 0;
    }
    public void clearCrsCodes() {
        SQLiteDatabase db = this.getWritableDatabase();
        // Same ID reset as the other clear methods, so the first code stored afterwards gets ID 1.
        db.execSQL("DELETE FROM SQLITE_SEQUENCE WHERE NAME = 'crs_table'");
        db.delete("crs_table", null, null);
    }
}
