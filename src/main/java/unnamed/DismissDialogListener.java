package unnamed;

import android.app.Dialog;
import android.view.View;

/**
 * A button inside a dialog's own layout that closes the dialog: kind 0 is Cancel of the exit
 * dialog on the main screen, kind 2 is OK of the "file created" dialog.
 */
public final class DismissDialogListener implements View.OnClickListener {
    public final byte kind;
    public final Dialog dialog;

    public DismissDialogListener(Dialog dialog, byte kind) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
            case 2:
                this.dialog.dismiss();
                return;
        }
    }
}
