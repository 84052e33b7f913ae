/*
 * Display listener whose kind byte picks its reaction. Kind 0 treats the target as a
 * DisplaySizeCache and clears its cached max display and preview size on every display add, change
 * or removal. Any other kind treats the target as a PreviewView and, only on a change to that
 * view's default display, calls its a(). For those other kinds, adds and removals do nothing.
 */
package unnamed;

import android.hardware.display.DisplayManager;
import android.view.Display;

import androidx.camera.view.PreviewView;

public final class DisplayChangeListener implements DisplayManager.DisplayListener {
   public final byte kind;
   public final Object target;

   /**
    * The target's type must match kind: a DisplaySizeCache for 0, a PreviewView for any other
    * value, or the casts in the callbacks fail.
    */
   public DisplayChangeListener(Object target, byte kind) {
      this.kind = kind;
      this.target = target;
   }

   private final void ignoreDisplayEvent(int displayId) {}

   private final void ignoreOtherDisplayEvent(int displayId) {}

   @Override
   public final void onDisplayAdded(int displayId) {
      byte kind = this.kind;
      Object target = this.target;
      switch(kind) {
      case 0:
         DisplaySizeCache cache = (DisplaySizeCache)target;
         Object lock = cache.lock;
         // Both fields are cleared while holding the cache's lock, so code synchronized on the
         // same lock never sees one cleared and the other still set.
         synchronized(lock) {
            cache.maxDisplay = null;
            cache.previewSize = null;
            return;
         }
      default:
         return;
      }
   }

   @Override
   public final void onDisplayChanged(int displayId) {
      byte kind = this.kind;
      Object target = this.target;
      switch(kind) {
      case 0:
         DisplaySizeCache cache = (DisplaySizeCache)target;
         Object lock = cache.lock;
         synchronized(lock) {
            cache.maxDisplay = null;
            cache.previewSize = null;
            return;
         }
      default:
         PreviewView previewView = (PreviewView)target;
         Display display = previewView.getDefaultDisplay();
         // Events for other displays, or a view with no default display, are ignored.
         if (display != null && display.getDisplayId() == displayId) {
            previewView.a();
            return;
         }
      }

   }

   @Override
   public final void onDisplayRemoved(int displayId) {
      byte kind = this.kind;
      Object target = this.target;
      switch(kind) {
      case 0:
         DisplaySizeCache cache = (DisplaySizeCache)target;
         Object lock = cache.lock;
         synchronized(lock) {
            cache.maxDisplay = null;
            cache.previewSize = null;
            return;
         }
      default:
      }
   }
}
