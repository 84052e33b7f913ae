package unnamed;

import android.view.View;
import android.widget.AdapterView;

import info.evdeza.utmgeomap.MapFullscreenActivity;
import info.evdeza.utmgeomap.MapsGpsActivity;
import info.evdeza.utmgeomap.R;

/**
 * Coordinate type spinners of the file dialogs on the two map screens; view is the dialog's view.
 * Kind 4: DXF import, 5: shapefile import (0 latitude/longitude, 1 UTM with zone and hemisphere,
 * 2 other EPSG code); 6: shapefile export (2 asks for an EPSG code). Only the fields the chosen
 * type needs are shown, and the choice is kept on the activity for the dialog's OK button.
 */
public final class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
    public final byte kind;
    public final BaseActivity activity;
    public final View view;

    public SpinnerSelectionListener(BaseActivity activity, View view, byte kind) {
        this.kind = kind;
        this.activity = activity;
        this.view = view;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View selected, int position, long id) {
        if (position < 0 || position > 2) {
            return;
        }
        switch (kind) {
            case 4:
                if (activity instanceof MapFullscreenActivity) {
                    ((MapFullscreenActivity) activity).importCoordinateType = position;
                } else {
                    ((MapsGpsActivity) activity).utmMode = position;
                }
                showFields(position, R.id.editText_dxf_UTM_ZoneCaption, R.id.editText_dxf_UTM_Zone, R.id.checkBox_dxf_hemi,
                        R.id.editText_dxf_EPSG_Caption, R.id.editText_dxf_EPSG_code);
                break;
            case 5:
                if (activity instanceof MapFullscreenActivity) {
                    ((MapFullscreenActivity) activity).lineSymbolType = position;
                } else {
                    ((MapsGpsActivity) activity).utmMode = position;
                }
                showFields(position, R.id.editText_shp_UTM_ZoneCaption, R.id.editText_shp_UTM_Zone, R.id.checkBox_shp_hemi,
                        R.id.editText_shp_EPSG_Caption, R.id.editText_shp_EPSG_code);
                break;
            case 6:
                if (activity instanceof MapFullscreenActivity) {
                    ((MapFullscreenActivity) activity).polygonSymbolType = position;
                } else {
                    ((MapsGpsActivity) activity).crsMode = (byte) position;
                }
                DialogUtils.setVisibilities(view, R.id.editText_shp_EPSG_Caption, position == 2 ? View.VISIBLE : View.GONE,
                        R.id.editText_shp_EPSG_code, position == 2 ? View.VISIBLE : View.GONE);
                break;
        }
    }

    /** The zone and hemisphere are shown for UTM (1), the EPSG code for other EPSG code (2). */
    private void showFields(int position, int zoneCaptionId, int zoneId, int hemisphereId, int epsgCaptionId, int epsgId) {
        int utm = position == 1 ? View.VISIBLE : View.GONE;
        int epsg = position == 2 ? View.VISIBLE : View.GONE;
        DialogUtils.setVisibilities(view, zoneCaptionId, utm, zoneId, utm);
        DialogUtils.setVisibilities(view, hemisphereId, utm, epsgCaptionId, epsg);
        view.findViewById(epsgId).setVisibility(epsg);
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
