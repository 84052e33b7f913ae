/*
 * Turns the spinner's selected position into a KML altitudeMode keyword and stores it on
 * ListMeasure3DActivity, so the activity's altitudeMode field always holds the last valid choice.
 * The listener keeps no state of its own beyond the screen and the kind it was built with.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import info.evdeza.utmgeomap.ListMeasure3DActivity;

/**
 * Altitude mode spinner of the 3D measure list's KML export dialog (kind 0). The positions follow
 * menu_array_3d_kml_altitude_mode and are stored as the KML altitudeMode keywords.
 */
public final class AltitudeModeSelectListener implements AdapterView.OnItemSelectedListener {
    /**
     * The screen whose altitudeMode field each selection overwrites.
     */
    public final ListMeasure3DActivity activity;
    public final byte kind;

    public AltitudeModeSelectListener(ListMeasure3DActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Only kind 0 is handled; a listener built with any other kind ignores every selection.
        switch (kind) {
            case 0:
                // Positions past 4 change nothing.
                switch (position) {
                    // For example, position 0 stores "relativeToGround" and position 3 stores
                    // "clampToGround".
                    case 0:
                        activity.altitudeMode = "relativeToGround";
                        return;
                    case 1:
                        activity.altitudeMode = "absolute";
                        return;
                    case 2:
                        activity.altitudeMode = "relativeToSeaFloor";
                        return;
                    case 3:
                        activity.altitudeMode = "clampToGround";
                        return;
                    case 4:
                        activity.altitudeMode = "clampToSeaFloor";
                        return;
                    default:
                        return;
                }
            default:
        }
    }

    /**
     * Losing the selection keeps the mode stored last rather than resetting it.
     */
    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
