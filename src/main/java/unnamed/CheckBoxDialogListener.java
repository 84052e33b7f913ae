package unnamed;

import android.content.DialogInterface;
import android.widget.CheckBox;

import info.evdeza.utmgeomap.MapFullscreenActivity;

/**
 * OK button of a dialog with one check box on the fullscreen map. Kind 1: the advanced TIN dialog,
 * whose box turns the constrained triangulation on or off.
 */
public final class CheckBoxDialogListener implements DialogInterface.OnClickListener {
    public final byte kind;
    public final MapFullscreenActivity activity;
    public final CheckBox checkBox;

    public CheckBoxDialogListener(MapFullscreenActivity activity, CheckBox checkBox, byte kind) {
        this.kind = kind;
        this.activity = activity;
        this.checkBox = checkBox;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 1:
                dialog.dismiss();
                activity.constrainedTin = checkBox.isChecked();
                activity.resetMapData();
                break;
        }
    }
}
