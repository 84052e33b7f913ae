/*
 * Stores the item chosen in a spinner of a fullscreen map dialog as a field on
 * MapFullscreenActivity, with kind picking which field changes.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import info.evdeza.utmgeomap.MapFullscreenActivity;

/**
 * Spinners of the fullscreen map's dialogs. Kind 0: the altitude mode of the 3D KML export
 * (menu_array_3d_kml_altitude_mode order); 3: whether the smart selector acts on the objects
 * inside (item 0) or outside (item 1) the selected shape.
 */
public final class SpinnerSelectListener implements AdapterView.OnItemSelectedListener {
    public final byte kind;
    public final MapFullscreenActivity activity;

    /**
     * kind must match the spinner this listens to, since the same position means different things
     * under kind 0 and kind 3.
     */
    public SpinnerSelectListener(MapFullscreenActivity activity, byte kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Kinds other than 0 and 3 change nothing, and in each kind an out-of-range position
        // leaves the earlier value in place.
        switch (kind) {
            case 0:
                switch (position) {
                    case 0:
                        // The strings are KML altitudeMode values, so the spinner items must stay
                        // in this order; position 2, for example, gives relativeToSeaFloor.
                        activity.altitudeMode = "relativeToGround";
                        break;
                    case 1:
                        activity.altitudeMode = "absolute";
                        break;
                    case 2:
                        activity.altitudeMode = "relativeToSeaFloor";
                        break;
                    case 3:
                        activity.altitudeMode = "clampToGround";
                        break;
                    case 4:
                        activity.altitudeMode = "clampToSeaFloor";
                        break;
                }
                break;
            case 3:
                if (position == 0) {
                    activity.actOnInside = true;
                } else if (position == 1) {
                    activity.actOnInside = false;
                }
                break;
        }
    }

    /**
     * When nothing is selected, the last stored value stays.
     */
    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
