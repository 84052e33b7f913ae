package unnamed;

import android.content.DialogInterface;

/**
 * The Cancel (or No) button of many confirmation dialogs: every kind cancels the dialog and
 * nothing else. Kind 0 is the "remove ads forever" dialog of BillingManager; the others are the
 * dialogs of the screens that pass them.
 */
public final class CancelClickListener6 implements DialogInterface.OnClickListener {
    public final byte kind;

    public CancelClickListener6(byte kind) {
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.kind) {
            case 0:
            case 3:
            case 4:
            case 6:
            case 7:
            case 13:
            case 19:
            case 20:
            case 23:
            case 24:
            case 25:
            case 26:
            case 27:
            case 28:
            case 29:
            default:
                dialog.cancel();
        }
    }
}
