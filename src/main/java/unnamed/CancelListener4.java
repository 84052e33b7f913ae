package unnamed;

import android.content.DialogInterface;

/**
 * The cancel (or no) button of the app's confirmation dialogs: it only closes the dialog. The kind
 * tells the callers apart and changes nothing.
 */
public final class CancelListener4 implements DialogInterface.OnClickListener {
    public final byte kind;

    public CancelListener4(byte kind) {
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
