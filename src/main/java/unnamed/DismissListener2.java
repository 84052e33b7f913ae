package unnamed;

import android.content.DialogInterface;

/**
 * Listener of the overlay and map dialogs' Cancel, No and OK buttons that only close the dialog, and of
 * a dialog's dismissal. `kind` only tells the instances apart.
 */
public final class DismissListener2 implements DialogInterface.OnClickListener, DialogInterface.OnDismissListener {
    public final byte kind;

    public DismissListener2(byte kind) {
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
    }
}
