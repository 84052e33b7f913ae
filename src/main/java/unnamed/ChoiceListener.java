package unnamed;

import android.content.DialogInterface;
import android.content.SharedPreferences;

/**
 * Single-choice lists of the converter menus. Kind 3 is LatlongToUtmKt's UTM display format: item
 * 0 shows the zone with its latitude band letter, item 1 with the hemisphere; the choice is saved
 * as "isUTMLetterValue".
 */
public final class ChoiceListener implements DialogInterface.OnClickListener {
    public final byte kind;
    public final SharedPreferences.Editor editor;

    public ChoiceListener(SharedPreferences.Editor editor, byte kind) {
        this.kind = kind;
        this.editor = editor;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.kind) {
            case 3:
            default:
                dialog.dismiss();
                if (which == 0) {
                    AppSettings3.utmLetter = true;
                } else if (which == 1) {
                    AppSettings3.utmLetter = false;
                } else {
                    return;
                }
                this.editor.putBoolean("isUTMLetterValue", AppSettings3.utmLetter);
                this.editor.apply();
                return;
        }
    }
}
