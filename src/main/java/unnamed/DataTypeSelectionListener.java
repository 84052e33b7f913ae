package unnamed;

import android.view.View;
import android.widget.AdapterView;

import info.evdeza.utmgeomap.GriddingActivity;
import info.evdeza.utmgeomap.MainActivity;
import info.evdeza.utmgeomap.R;
import info.evdeza.utmgeomap.TINActivity;
import info.evdeza.utmgeomap.TargetCompassMap;

/**
 * The coordinate type spinner of the export dialogs. For the TXT exports (kind 0 GriddingActivity,
 * 3 MainActivity, 8 TINActivity) positions 0 to 3 are lat/long, UTM, MGRS and the active CRS; the
 * choice goes to the screen's coordinateFormat ("latlong", "utm", "mgrs", "crs"), and the label
 * naming the active CRS shows only for the last one. For the DXF export of TargetCompassMap (kind
 * 10) the position is the map's exportCoordinateType, and the CRS warning shows only for position 2.
 */
public final class DataTypeSelectionListener implements AdapterView.OnItemSelectedListener {
    private static final String[] FORMATS = {"latlong", "utm", "mgrs", "crs"};

    public final byte kind;
    public final Object host;
    public final View view;

    public DataTypeSelectionListener(Object host, View view, byte kind) {
        this.kind = kind;
        this.host = host;
        this.view = view;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View selectedView, int position, long id) {
        switch (this.kind) {
            case 10:
                if (position >= 0 && position <= 2) {
                    ((TargetCompassMap) this.host).exportCoordinateType = position;
                    this.view.findViewById(R.id.text_crsexportwarning).setVisibility(position == 2 ? View.VISIBLE : View.GONE);
                }
                return;
            case 0:
                if (position >= 0 && position <= 3) {
                    ((GriddingActivity) this.host).coordinateFormat = FORMATS[position];
                    this.view.setVisibility(position == 3 ? View.VISIBLE : View.GONE);
                }
                return;
            case 3:
                if (position >= 0 && position <= 3) {
                    ((MainActivity) this.host).coordinateFormat = FORMATS[position];
                    this.view.setVisibility(position == 3 ? View.VISIBLE : View.GONE);
                }
                return;
            case 8:
                if (position >= 0 && position <= 3) {
                    ((TINActivity) this.host).coordinateFormat = FORMATS[position];
                    this.view.setVisibility(position == 3 ? View.VISIBLE : View.GONE);
                }
                return;
            default:
                return;
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
