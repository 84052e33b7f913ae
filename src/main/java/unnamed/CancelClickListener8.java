package unnamed;

import android.content.DialogInterface;

/**
 * The cancel, no and OK buttons of the contour screens' dialogs that only close their dialog. The
 * kind tells the dialog apart (3 cluster settings, 4 marker style, 13 and 14 area and perimeter,
 * 16 delete contour, 17 note, 18 to 23 and 28 range, boundary and export options, 25 simplify,
 * 27 smoothing); every kind closes its dialog and changes nothing.
 */
public final class CancelClickListener8 implements DialogInterface.OnClickListener {
    public final byte kind;

    public CancelClickListener8(byte kind) {
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
