package unnamed;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import info.evdeza.utmgeomap.CompassMap;

/**
 * OK in the CompassMap target line width dialog (kind 1): the width set on the seek bar is kept
 * as "targetLineLineWidthValue", which onCreate reads back, and the bearing line is redrawn.
 */
public final class SaveLineWidthListener implements DialogInterface.OnClickListener {
    public final CompassMap map;
    public final SharedPreferences.Editor editor;
    public final byte kind;

    public SaveLineWidthListener(CompassMap map, SharedPreferences.Editor editor, byte kind) {
        this.map = map;
        this.editor = editor;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        editor.putInt("targetLineLineWidthValue", map.lineWidth);
        editor.apply();
        map.updateBearingLine(map.posLat, map.posLng, map.targetLat, map.targetLng);
    }
}
