/*
 * Runnable that reports a failure on an OverlayActivity. It first closes the activity's custom
 * progress dialog, then shows the exception's message. Types 0 and 1 show it as a short toast on
 * the application context, and any other type shows it in the activity's error dialog.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

import info.evdeza.utmgeomap.OverlayActivity;

public final class ErrorToastTask implements Runnable {
  public final OverlayActivity activity;

  public final Exception exception;

  /**
   * Chooses how run() reports the error: 0 or 1 give a toast, and every other value gives the
   * error dialog.
   */
  public final byte type;

  public ErrorToastTask(OverlayActivity activity, Exception exception, byte type) {
    this.type = type;
    this.activity = activity;
    this.exception = exception;
  }

  @Override
  public final void run() {
    byte type = this.type;
    Exception exception = this.exception;
    OverlayActivity activity = this.activity;
    // Every branch dismisses the progress dialog before it reports anything, so the dialog closes
    // whichever way the message is shown.
    switch (type) {
      case 0:
        activity.dismissCustomProgressDialog();
        Toast.makeText((Context)activity.getApplicationContext(), (CharSequence)((Throwable)exception).getMessage(), Toast.LENGTH_SHORT).show();
        break;
      case 1:
        activity.dismissCustomProgressDialog();
        Toast.makeText((Context)activity.getApplicationContext(), (CharSequence)((Throwable)exception).getMessage(), Toast.LENGTH_SHORT).show();
        break;
      case 2:
        activity.dismissCustomProgressDialog();
        activity.showErrorDialog(((Throwable)exception).getMessage());
        break;
      default:
        activity.dismissCustomProgressDialog();
        activity.showErrorDialog(((Throwable)exception).getMessage());
    }
  }
}
