/*
 * Requeries the owner's cursor on each content change, but only while autoRequery is set and the
 * cursor exists and is open. The requery result is stored in dataValid.
 */
package unnamed;

import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;

public final class CursorRequeryObserver extends ContentObserver {
   public final CursorHolder owner;

   public CursorRequeryObserver(CursorHolder owner) {
      // new Handler() binds to the constructing thread's Looper, so onChange runs on that thread.
      super(new Handler());
      this.owner = owner;
   }

   @Override
   public final boolean deliverSelfNotifications() {
      return true;
   }

   @Override
   public final void onChange(boolean selfChange) {
      CursorState state = this.owner;
      boolean autoRequery = state.autoRequery;
      if (autoRequery) {
         Cursor cursor = state.cursor;
         if (cursor != null) {
            boolean closed = cursor.isClosed();
            if (!closed) {
               state.dataValid = state.cursor.requery();
            }
         }
      }
   }
}
