package unnamed;

import android.content.DialogInterface;

/** A dialog button that only closes its dialog; the kind tells which dialog it belongs to. */
public final class DismissClickListener3 implements DialogInterface.OnClickListener {
    public final byte kind;

    public DismissClickListener3(byte kind) {
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
