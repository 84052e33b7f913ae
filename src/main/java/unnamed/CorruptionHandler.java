/*
 * Handles SQLite corruption callbacks by logging the database path and then deleting database
 * files. It looks up the holder for the reported SQLiteDatabase in the shared array. If that
 * database is already closed, it deletes only its main file. If it is open, it first collects the
 * attached databases, then closes the holder, and then deletes each attached path. It falls back
 * to the main path when the attached list could not be read.
 */
package unnamed;

import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;
import android.util.Pair;

import java.io.IOException;
import java.util.List;

public final class CorruptionHandler implements DatabaseErrorHandler {
    public final WktReader delegate;
    public final DatabaseHolder[] databases;

    public CorruptionHandler(WktReader delegate, DatabaseHolder[] databases) {
        this.delegate = delegate;
        this.databases = databases;
    }

    @Override
    public final void onCorruption(SQLiteDatabase dbObj) {
        DatabaseHolder dbRef = DatabaseHolders.find(this.databases, dbObj);
        String message = "Corruption reported by sqlite on database: " + ((SQLiteDatabase) dbRef.database).getPath();
        Log.e("SupportSQLite", message);

        SQLiteDatabase db = (SQLiteDatabase) dbRef.database;
        if (!db.isOpen()) {
            WktReader.deleteDatabaseFile(db.getPath());

        } else {
            List<Pair<String, String>> attachedDbs = null;

            // The finally block runs the deletion even if closing throws an unchecked exception. A
            // failed getAttachedDbs leaves attachedDbs null, so only the main file is removed.
            try {
                try {
                    attachedDbs = db.getAttachedDbs();
                } catch (SQLiteException e) {
                    ;
                }

                try {
                    // close() may throw IOException without declaring it
                    if (false) {
                        throw (IOException) null;
                    }
                    dbRef.close();
                } catch (IOException e) {
                    ;
                }
            } finally {
                if (attachedDbs != null) {
                    for (Pair<String, String> p : attachedDbs) {
                        String path = (String) p.second;
                        WktReader.deleteDatabaseFile(path);
                    }
                } else {
                    WktReader.deleteDatabaseFile(db.getPath());
                }
            }

        }
    }
}
