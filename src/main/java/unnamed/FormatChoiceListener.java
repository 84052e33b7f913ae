package unnamed;

import android.content.DialogInterface;
import android.content.SharedPreferences;

/**
 * The UTM display format list of AddressToUtmKt's menu (kind 0): item 0 shows the UTM zone with its
 * latitude band letter, item 1 with the hemisphere; the choice is saved as "isUTMLetterValue".
 */
public final class FormatChoiceListener implements DialogInterface.OnClickListener {
    public final byte kind;
    public final SharedPreferences.Editor editor;

    public FormatChoiceListener(SharedPreferences.Editor editor, byte kind) {
        this.kind = kind;
        this.editor = editor;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        switch (which) {
            case 0:
                AppSettings3.utmLetter = true;
                break;
            case 1:
                AppSettings3.utmLetter = false;
                break;
            default:
                return;
        }
        this.editor.putBoolean("isUTMLetterValue", AppSettings3.utmLetter);
        this.editor.apply();
    }
}
