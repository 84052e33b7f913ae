/*
 * Handles key events on a dialog by cancelling it when the back key is released and then clearing
 * one boolean on the host activity, chosen by the kind byte: isMeasuring for kind 0,
 * showVariableBuffers for kinds 1 and 2, and isBufferEnabled for any other kind.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

import info.evdeza.utmgeomap.MapFullscreenActivity;
import info.evdeza.utmgeomap.MapsGpsActivity;

public final class KeyDismissListener implements DialogInterface.OnKeyListener {
  public final byte kind;
  /**
   * Must be a MapFullscreenActivity for kinds 0 to 2 and a MapsGpsActivity otherwise, or the cast
   * in onKey throws ClassCastException.
   */
  public final BaseActivity host;
  
  public KeyDismissListener(BaseActivity activity, byte eventType) {
    this.kind = eventType;
    this.host = activity;
  }
  
  @Override
  public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
    boolean handled = true;
    
    switch (kind) {
      case 0: {
        // Key code 4 is KEYCODE_BACK and action 1 is ACTION_UP; canceled events and every other
        // key or action return false and are left unconsumed.
        if (keyCode == 4 && event.getAction() == 1 && !event.isCanceled()) {
          dialog.cancel();
          ((MapFullscreenActivity) host).isMeasuring = false;
        } else {
          handled = false;
        }
        
        return handled;
      }
      case 1: {
        if (keyCode == 4 && event.getAction() == 1 && !event.isCanceled()) {
          dialog.cancel();
          ((MapFullscreenActivity) host).showVariableBuffers = false;
        } else {
          handled = false;
        }
        
        return handled;
      }
      case 2: {
        if (keyCode == 4 && event.getAction() == 1 && !event.isCanceled()) {
          dialog.cancel();
          ((MapFullscreenActivity) host).showVariableBuffers = false;
        } else {
          handled = false;
        }
        
        return handled;
      }
      default: {
        if (keyCode == 4 && event.getAction() == 1 && !event.isCanceled()) {
          dialog.cancel();
          ((MapsGpsActivity) host).isBufferEnabled = false;
        } else {
          handled = false;
        }
        
        return handled;
      }
    }
  }
}
