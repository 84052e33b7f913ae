package unnamed;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

/**
 * The drawer's recycle bin switch on the main screen (kind 0). While it is on, deleted data is
 * kept in the backup tables so the recycle bin can restore it; the choice is saved to "myPref".
 */
public final class RecycleSettingListener implements CompoundButton.OnCheckedChangeListener {
    public final byte kind;
    public final SharedPreferences.Editor editor;

    public RecycleSettingListener(SharedPreferences.Editor editor, byte kind) {
        this.kind = kind;
        this.editor = editor;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (this.kind) {
            case 0:
                AppSettings3.backupBeforeDelete = isChecked;
                this.editor.putBoolean("isRecycleBinValue", isChecked);
                this.editor.apply();
                return;
            default:
                return;
        }
    }
}
