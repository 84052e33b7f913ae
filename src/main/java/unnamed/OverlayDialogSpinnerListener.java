package unnamed;

import android.view.View;
import android.widget.AdapterView;

import info.evdeza.utmgeomap.OverlayActivity;
import info.evdeza.utmgeomap.R;

/**
 * Spinners of the overlay screen's dialogs; layout is the dialog's view. Kinds 0 to 3: the
 * coordinates of a DXF export (gridMode, menu_array_export_crs_spinner_new order); 4 and 5: the
 * coordinate type of a DXF or SHP import (tessellateMode, lineMode: 0 lat/long, 1 UTM with zone
 * and hemisphere, 2 other EPSG code), showing only the fields that type needs; 6: TIN shown as
 * lines (0) or polygons (1).
 */
public final class OverlayDialogSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final OverlayActivity activity;
    public final View layout;
    public final byte kind;

    public OverlayDialogSpinnerListener(OverlayActivity activity, View layout, byte kind) {
        this.activity = activity;
        this.layout = layout;
        this.kind = kind;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (kind) {
            case 4:
                activity.tessellateMode = (byte) position;
                showFields(position, R.id.editText_dxf_UTM_Zone, R.id.checkBox_dxf_hemi, R.id.editText_dxf_EPSG_code);
                break;
            case 5:
                activity.lineMode = (byte) position;
                showFields(position, R.id.editText_shp_UTM_Zone, R.id.checkBox_shp_hemi, R.id.editText_shp_EPSG_code);
                break;
            case 6:
                activity.isPolygonMode = position == 1;
                layout.findViewById(R.id.checkBox_tin_random_color).setVisibility(activity.isPolygonMode && activity.hasError ? View.VISIBLE : View.GONE);
                break;
            default:
                activity.gridMode = (byte) position;
                break;
        }
    }

    private void showFields(int position, int zoneId, int hemisphereId, int epsgId) {
        layout.findViewById(zoneId).setVisibility(position == 1 ? View.VISIBLE : View.GONE);
        layout.findViewById(hemisphereId).setVisibility(position == 1 ? View.VISIBLE : View.GONE);
        layout.findViewById(epsgId).setVisibility(position == 2 ? View.VISIBLE : View.GONE);
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
