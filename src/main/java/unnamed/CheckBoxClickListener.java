/*
 * Dialog button listener that checks or unchecks the CheckBox stored in the holder's prefixHeader
 * field. The mode byte fixed at construction picks the behavior.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.CheckBox;

public final class CheckBoxClickListener implements DialogInterface.OnClickListener {
    public final byte mode;
    public final AutoIncrementBoxListener checkBoxHolder;

    public CheckBoxClickListener(AutoIncrementBoxListener checkBoxHolder, byte mode) {
        this.mode = mode;
        this.checkBoxHolder = checkBoxHolder;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        byte b = this.mode;
        AutoIncrementBoxListener checkBoxHolder = this.checkBoxHolder;
        // Mode 0 checks the box and does not call dismiss. Every other mode dismisses the dialog
        // itself and then unchecks the box.
        switch (b) {
            case 0:
                ((CheckBox) checkBoxHolder.prefixHeader).setChecked(true);
                return;
            default:
                dialogInterface.dismiss();
                ((CheckBox) checkBoxHolder.prefixHeader).setChecked(false);
                return;
        }
    }
}
