package unnamed;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

import info.evdeza.utmgeomap.MainActivity;

/**
 * The drawer's cursor coordinates switch on the main screen (kind 4). The map screens show the
 * coordinates of the map centre while it is on; the choice is saved to "myPref".
 */
public final class CursorCoordinatesListener implements CompoundButton.OnCheckedChangeListener {
    public final byte kind;
    public final MainActivity activity;
    public final SharedPreferences.Editor editor;
    public final CompoundButton button;

    public CursorCoordinatesListener(MainActivity activity, SharedPreferences.Editor editor, CompoundButton button, byte kind) {
        this.kind = kind;
        this.activity = activity;
        this.editor = editor;
        this.button = button;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (this.kind) {
            case 4:
                AppSettings3.showCoordinates = isChecked;
                this.editor.putBoolean("isShowCoordinatesValue", isChecked);
                this.editor.apply();
                return;
            default:
                return;
        }
    }
}
