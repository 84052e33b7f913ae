package unnamed;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.view.View;

import info.evdeza.utmgeomap.R;
import info.evdeza.utmgeomap.TargetCompassMap;

/**
 * The buttons of the target map. Kind 0 opens the options, 1 the map type choice and 2 asks for
 * the road route from the position to the target, which needs the direction purchase; without it
 * one free route is allowed (versionPrefs "done"), after it the direction item is offered.
 */
public final class TargetMapButtonListener implements View.OnClickListener {
    public final TargetCompassMap map;
    public final byte kind;

    public TargetMapButtonListener(TargetCompassMap map, byte kind) {
        this.map = map;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        TargetCompassMap map = this.map;
        switch (kind) {
            case 0:
                map.showOptionsDialog();
                return;
            case 1: {
                if (!map.isFinishing()) {
                    String[] mapTypeLabels = map.getResources().getStringArray(R.array.menu_array_map_type);
                    SharedPreferences.Editor editor = map.prefs.edit();
                    AlertDialog.Builder builder = new AlertDialog.Builder(map);
                    builder.setTitle(map.getString(R.string.select_map_type));
                    builder.setSingleChoiceItems(mapTypeLabels, map.prefs.getInt("mapTypeValue", 0),
                            new DialogActionListener6(this, editor, (byte) 1));
                    builder.create().show();
                }
                return;
            }
            default:
                if (AppSettings3.directionPurchased || !map.versionPrefs.contains("done")) {
                    map.calculateDirection(map.currentLatitude + "," + map.currentLongitude,
                            map.targetLatitude + "," + map.targetLongitude);
                } else if (!map.isFinishing()) {
                    map.purchaseHelper.showDirectionDialog();
                }
                return;
        }
    }
}
