package unnamed;

import android.content.DialogInterface;

/**
 * The cancel buttons of the measure screens' dialogs (measureActivity and its menus): they only
 * close their dialog. The kind tells the dialog apart (0 to 27); every kind closes its dialog and
 * changes nothing.
 */
public final class CancelClickListener3 implements DialogInterface.OnClickListener {
    public final byte kind;

    public CancelClickListener3(byte kind) {
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
