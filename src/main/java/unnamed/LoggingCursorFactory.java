/*
 * Installed as an SQLiteDatabase cursor factory, it wraps each query in a QueryEvent for a
 * SelectionCallback and then returns a plain SQLiteCursor, so query results are the same as
 * without it.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

/**
 * Passes each query to the listener before creating its cursor.
 */
public final class LoggingCursorFactory implements SQLiteDatabase.CursorFactory {
  public final SelectionCallback listener;

  public LoggingCursorFactory(SelectionCallback listener) {
    this.listener = listener;
  }

  @Override
  public final Cursor newCursor(SQLiteDatabase db,
      SQLiteCursorDriver masterQuery, String editTable, SQLiteQuery query) {
    QueryEvent traceEvent = new QueryEvent(query, (byte)1);
    // The listener is called before the cursor is built, so if it throws, the query returns no
    // cursor.
    listener.dispatchEvent(traceEvent);
    return new SQLiteCursor(masterQuery, editTable, query);
  }
}
