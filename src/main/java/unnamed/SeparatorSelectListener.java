package unnamed;

import android.view.View;
import android.widget.AdapterView;

import info.evdeza.utmgeomap.OverlayActivity;

/**
 * Spinners of the overlay screen's export and import dialogs: kinds 0, 1 and 2 pick the altitude
 * mode of a 3D KML export (menu_array_3d_kml_altitude_mode order), kind 3 the separator of a CSV
 * import (comma, semicolon, tab, space, pipe).
 */
public final class SeparatorSelectListener implements AdapterView.OnItemSelectedListener {
    public final OverlayActivity activity;
    public final byte kind;

    public SeparatorSelectListener(OverlayActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (kind) {
            case 3:
                activity.csvSeparator = new String[]{",", ";", "\t", " ", "|"}[position];
                break;
            default:
                activity.altitudeMode = position;
                break;
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
