package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

/**
 * Kind 1: posted to the main thread when the WMS capabilities could not be read. The dialog's
 * "Get layers" button works again and the status line tells why; nothing happens once the dialog
 * is closed.
 */
public final class LoadFailureTask implements Runnable {
    public final AlertDialog dialog;
    public final Button button;
    public final ProgressBar progressBar;
    public final TextView statusView;
    public final Exception error;
    public final byte kind;

    public LoadFailureTask(AlertDialog dialog, Button button, ProgressBar progressBar, TextView statusView, Exception error, byte kind) {
        this.dialog = dialog;
        this.button = button;
        this.progressBar = progressBar;
        this.statusView = statusView;
        this.error = error;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 1:
                if (!dialog.isShowing()) {
                    return;
                }
                button.setEnabled(true);
                progressBar.setVisibility(View.GONE);
                String message = error.getMessage();
                statusView.setText("Failed to get layers: " + (message == null ? error.getClass().getSimpleName() : message));
                return;
            default:
                return;
        }
    }
}
