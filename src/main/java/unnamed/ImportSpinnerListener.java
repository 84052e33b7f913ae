package unnamed;

import android.view.View;
import android.widget.AdapterView;

import info.evdeza.utmgeomap.GriddingActivity;

/**
 * The spinners of the gridding screen's import dialogs (GriddingDialogClickListener mode 6). Kind 0
 * is the coordinate type of a TXT file: positions 0 to 3 are lat/long, UTM, MGRS and a CRS, and go
 * to coordinateFormat ("latlong", "utm", "mgrs", "crs"). Kind 1 is the field separator of a CSV
 * file: comma, semicolon, tab, space or pipe, kept in importSeparator.
 */
public final class ImportSpinnerListener implements AdapterView.OnItemSelectedListener {
    private static final String[] FORMATS = {"latlong", "utm", "mgrs", "crs"};
    private static final String[] SEPARATORS = {",", ";", "\t", " ", "|"};

    public final GriddingActivity activity;
    public final byte kind;

    public ImportSpinnerListener(GriddingActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (kind) {
            case 0:
                if (position >= 0 && position < FORMATS.length) {
                    activity.coordinateFormat = FORMATS[position];
                }
                return;
            default:
                if (position >= 0 && position < SEPARATORS.length) {
                    activity.importSeparator = SEPARATORS[position];
                }
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
