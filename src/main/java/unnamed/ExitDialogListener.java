package unnamed;

import android.app.Dialog;
import android.view.View;

import info.evdeza.utmgeomap.MainActivity;

/**
 * OK of the exit dialogs on the main screen (kind 0 the plain one, kind 1 InfoDialog with the ad):
 * the dialog is closed and the app leaves the launcher screen.
 */
public final class ExitDialogListener implements View.OnClickListener {
    public final byte kind;
    public final MainActivity activity;
    public final Dialog dialog;

    public ExitDialogListener(MainActivity activity, Dialog dialog, byte kind) {
        this.kind = kind;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            default:
                // The dialog goes first, so its window is not leaked by the finishing activity.
                this.dialog.dismiss();
                this.activity.finish();
                return;
        }
    }
}
