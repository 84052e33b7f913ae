package unnamed;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import info.evdeza.utmgeomap.CompassMap;

/**
 * A unit chosen in a CompassMap settings dialog. Kind 3: the distance unit, in the order of the
 * dialog's list (metre, kilometre, mile, nautical mile, yard, foot); the choice is stored and the
 * distances on screen are recomputed at once.
 */
public final class UnitSelectListener implements DialogInterface.OnClickListener {
    public final CompassMap map;
    public final SharedPreferences.Editor editor;
    public final byte kind;

    public UnitSelectListener(CompassMap map, SharedPreferences.Editor editor, byte kind) {
        this.map = map;
        this.editor = editor;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        AppSettings3.distanceUnits = which;
        editor.putInt("newDistanceUnitsValue", which);
        editor.apply();
        map.refreshPosition();
    }
}
