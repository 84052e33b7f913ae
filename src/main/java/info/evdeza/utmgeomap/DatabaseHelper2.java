/*
 * Stores measurement records in one SQLite file with three tables that share the TYPE, COORD,
 * RESULT and NOTE text columns: the main measure table, which also has ARGB, and two buffer
 * tables. SQLiteOpenHelper opens the file at schema version 5 and calls onCreate for a new file or
 * onUpgrade for an older one before it hands out the first handle. Each public method opens the
 * writable database itself, so callers may use them in any order. Insert, update and delete
 * methods write rows, the get methods return live Cursors, and the reset methods clear a table and
 * restart its ID numbering.
 */
package info.evdeza.utmgeomap;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper2 extends SQLiteOpenHelper {

    /**
     * All three tables live in this one database file.
     */
    public static final String DATABASE_NAME = "Y2Measure.db";
    public static final String TABLE_NAME = "measure_table";
    /**
     * These names are the ContentValues keys and must match the column names in the CREATE and
     * ALTER statements.
     */
    public static final String COL_1 = "ID";
    public static final String COL_2 = "TYPE";
    public static final String COL_3 = "COORD";
    public static final String COL_4 = "RESULT";
    public static final String COL_5 = "NOTE";
    public static final String COL_6 = "ARGB";
    /**
     * Adds NOTE to a measure table made before that column existed; only onUpgrade runs it,
     * because onCreate already includes NOTE.
     */
    private static final String DATABASE_ALTER_NOTE = "ALTER TABLE "
            + TABLE_NAME + " ADD COLUMN NOTE TEXT;";
    private static final String DATABASE_ALTER_BGCOLOR = "ALTER TABLE "
            + TABLE_NAME + " ADD COLUMN ARGB TEXT;";
    public static final String TABLE_BUFFER = "buffer_table";
    /**
     * Despite its ALTER name, this creates the first buffer table, with the measure columns but no
     * ARGB; both onCreate and the version 2 upgrade step use it.
     */
    private static final String DATABASE_ALTER_BUFFER =
            "create table " + TABLE_BUFFER +" (ID INTEGER PRIMARY KEY AUTOINCREMENT,TYPE TEXT,COORD TEXT,RESULT TEXT,NOTE TEXT)";
    public static final String TABLE_BUFFER_1 = "buffer_table_1";
    private static final String DATABASE_ALTER_BUFFER_1 =
            "create table " + TABLE_BUFFER_1 +" (ID INTEGER PRIMARY KEY AUTOINCREMENT,TYPE TEXT,COORD TEXT,RESULT TEXT,NOTE TEXT)";

    public DatabaseHelper2(Context context) {
        // Version 5 must match the last onUpgrade step; raising it needs a new case there, or
        // upgraded files will lack what onCreate adds.
        super(context, DATABASE_NAME, null, 5);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // A fresh install gets the full version 5 schema here, so no ALTER step ever runs on it;
        // any new column must go both here and into an upgrade step.
        db.execSQL("create table " + TABLE_NAME +" (ID INTEGER PRIMARY KEY AUTOINCREMENT,TYPE TEXT,COORD TEXT,RESULT TEXT,NOTE TEXT, ARGB TEXT)");
        db.execSQL(DATABASE_ALTER_BUFFER);
        db.execSQL(DATABASE_ALTER_BUFFER_1);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int i, int i1) {
        // Cases fall through so every later migration step is applied too
        switch (i) {
            // The old version alone picks the entry point. For example, a file at version 3 enters
            // at case 3, creates buffer_table_1, then falls into case 4 and adds ARGB, which
            // reaches the version 5 schema.
            case 1:
                db.execSQL(DATABASE_ALTER_NOTE);
            case 2:
                db.execSQL(DATABASE_ALTER_BUFFER);
            case 3:
                db.execSQL(DATABASE_ALTER_BUFFER_1);
            case 4:
                db.execSQL(DATABASE_ALTER_BGCOLOR);
        }
    }

    public boolean insertData(String type, String coord, String result, String note) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(COL_2,type);
        contentValues.put(COL_3,coord);
        contentValues.put(COL_4,result);
        contentValues.put(COL_5,note);

        // insert returns the new row ID, or -1 on failure, so the boolean reports only success.
        // ARGB stays NULL for rows added here.
        long result2 = db.insert(TABLE_NAME,null ,contentValues);

        return result2 != -1;
    }

    public boolean insertDataWithColor(String type, String coord, String result, String note, String bgcolor) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(COL_2,type);
        contentValues.put(COL_3,coord);
        contentValues.put(COL_4,result);
        contentValues.put(COL_5,note);
        // Same as insertData, but also fills ARGB, the column that the step from version 4 adds.
        contentValues.put(COL_6,bgcolor);

        long result2 = db.insert(TABLE_NAME,null ,contentValues);

        return result2 != -1;
    }

    public boolean insertBufferData(String type, String coord, String result, String note) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(COL_2,type);
        contentValues.put(COL_3,coord);
        contentValues.put(COL_4,result);
        contentValues.put(COL_5,note);

        // buffer_table has no ARGB column, so only the four text fields go in.
        long result2 = db.insert(TABLE_BUFFER,null ,contentValues);

        return result2 != -1;
    }

    public boolean insertBufferTempData(String type, String coord, String result, String note) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(COL_2,type);
        contentValues.put(COL_3,coord);
        contentValues.put(COL_4,result);
        contentValues.put(COL_5,note);

        long result2 = db.insert(TABLE_BUFFER_1,null ,contentValues);

        return result2 != -1;
    }

    public Integer resetBufferTemp() {
        SQLiteDatabase db = this.getWritableDatabase();
        // AUTOINCREMENT records the highest ID it has used in SQLITE_SEQUENCE. Removing this
        // table's entry there, and then every row, makes the next insert start again at ID 1.
        db.execSQL("DELETE FROM SQLITE_SEQUENCE WHERE NAME = '"+ TABLE_BUFFER_1+"'");
        return db.delete(TABLE_BUFFER_1,null,null);
    }

    public Cursor getAllBufferTempData() {
        SQLiteDatabase db = this.getWritableDatabase();
        // The caller owns the returned Cursor and must close it.
        Cursor res = db.rawQuery("select * from " + TABLE_BUFFER_1,null);
        return res;
    }

    public Cursor getAllData() {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor res = db.rawQuery("select * from " + TABLE_NAME,null);
        return res;
    }

    public Cursor getAllBufferData() {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor res = db.rawQuery("select * from "+TABLE_BUFFER,null);
        return res;
    }

    public Cursor getData(String id) {
        SQLiteDatabase db = this.getWritableDatabase();
        // The id is bound as a ? argument, so it is compared as a value and not spliced into the
        // SQL; an unknown id gives an empty Cursor.
        Cursor res = db.rawQuery("select * from " + TABLE_NAME + " where id = ?",new String[] {id});
        return res;
    }

    public Cursor getDataFromNote(String note) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Matches NOTE exactly, case included, and returns every row with that note.
        Cursor res = db.rawQuery("select * from "+ TABLE_NAME +" where NOTE = ?",new String[] {note});
        return res;
    }

    public Cursor getBufferData(String id) {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor res = db.rawQuery("select * from "+ TABLE_BUFFER +" where id = ?",new String[] {id});
        return res;
    }

    public boolean updateNote(String id, String note) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(COL_5, note);
        db.update(TABLE_NAME,contentValues,"ID = ?", new String[] {id});
        // This returns true whatever update changed, even for an unknown id.
        return true;
    }

    public boolean updateARGB(String id, String argb) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        // Only ARGB is set; the row's other columns keep their values.
        contentValues.put(COL_6, argb);
        db.update(TABLE_NAME,contentValues,"ID = ?", new String[] {id});
        return true;
    }

    public boolean updateBufferNote(String id, String note) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(COL_5, note);
        db.update(TABLE_BUFFER,contentValues,"ID = ?", new String[] {id});
        return true;
    }

    public boolean updateData(String id, String type, String coord, String result) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        // ID is written with the same value it is matched on, so the key is unchanged; NOTE and
        // ARGB are left as they are.
        contentValues.put(COL_1,id);
        contentValues.put(COL_2,type);
        contentValues.put(COL_3,coord);
        contentValues.put(COL_4,result);
        db.update(TABLE_NAME,contentValues,"ID = ?", new String[] {id});
        return true;
    }

    public Integer deleteData(String id) {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete(TABLE_NAME,"ID = ?",new String[] {id});
    }

    public Integer deleteBufferData(String id) {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete(TABLE_BUFFER,"ID = ?",new String[] {id});
    }

    public Integer deleteAll() {
        SQLiteDatabase db = this.getWritableDatabase();
        // Unlike resetID, this leaves SQLITE_SEQUENCE alone, so new rows keep numbering after the
        // highest ID ever used.
        return db.delete(TABLE_NAME,null,null);
    }

    public Integer deleteAllBuffer() {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete(TABLE_BUFFER,null,null);
    }

    public Integer resetID() {
        SQLiteDatabase db = this.getWritableDatabase();
        // Same two steps as resetBufferTemp, applied to the measure table.
        db.execSQL("DELETE FROM SQLITE_SEQUENCE WHERE NAME = '"+TABLE_NAME+"'");
        return db.delete(TABLE_NAME,null,null);
    }

    public Integer resetIDBuffer() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DELETE FROM SQLITE_SEQUENCE WHERE NAME = '"+TABLE_BUFFER+"'");
        return db.delete(TABLE_BUFFER,null,null);
    }
}
