/*
 * Wraps another KeyListener and forwards every call to it, except that onKeyDown first offers two
 * specific key codes to GpxRouteData.handleDelete. When that handler reports success, the meta key
 * state is adjusted and the event is consumed without reaching the delegate.
 */
package unnamed;

import android.text.Editable;
import android.text.method.KeyListener;
import android.text.method.MetaKeyKeyListener;
import android.view.KeyEvent;
import android.view.View;

public final class KeyListenerWrapper
  implements KeyListener
{
  public final KeyListener delegate;

  public KeyListenerWrapper(KeyListener delegate)
  {
    this.delegate = delegate;
  }

  public final void clearMetaKeyState(View view, Editable editable, int states)
  {
    delegate.clearMetaKeyState(view, editable, states);
  }

  public final int getInputType()
  {
    return delegate.getInputType();
  }

  public final boolean onKeyDown(View view, Editable editable, int keyCode, KeyEvent event)
  {
    boolean handled;
    // Code 112 passes true and code 67 passes false to handleDelete; all other codes go straight
    // to the delegate.
    switch (keyCode) {
    default:
      handled = false;
      break;
    case 112:
      handled = GpxRouteData.handleDelete(editable, event, true);
      break;
    case 67:
      handled = GpxRouteData.handleDelete(editable, event, false);
    }

    // Presses of those two codes that handleDelete does not handle also fall through to the
    // delegate.
    if (handled)
    {
      MetaKeyKeyListener.adjustMetaAfterKeypress(editable);
      return true;
    }
    return delegate.onKeyDown(view, editable, keyCode, event);
  }

  public final boolean onKeyOther(View view, Editable editable, KeyEvent event)
  {
    return delegate.onKeyOther(view, editable, event);
  }

  public final boolean onKeyUp(View view, Editable editable, int keyCode, KeyEvent event)
  {
    return delegate.onKeyUp(view, editable, keyCode, event);
  }
}
