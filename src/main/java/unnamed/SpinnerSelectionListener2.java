package unnamed;

import android.view.View;
import android.widget.AdapterView;

import info.evdeza.utmgeomap.ListMeasure3DActivity;
import info.evdeza.utmgeomap.MapFullscreenActivity;
import info.evdeza.utmgeomap.R;

/** Spinner listener for the export dialogs; modes 0 and 1 pick the CRS option, others the EPSG option. */
public final class SpinnerSelectionListener2 implements AdapterView.OnItemSelectedListener {
    public final byte mode;
    public final ListMeasure3DActivity activity;
    public final View view;
    /** Set instead of activity when the spinner is the fullscreen map's DXF export one (mode 1). */
    public final MapFullscreenActivity mapActivity;

    public SpinnerSelectionListener2(ListMeasure3DActivity listMeasure3DActivity, View view2, byte i) {
        this.mode = i;
        this.activity = listMeasure3DActivity;
        this.view = view2;
        this.mapActivity = null;
    }

    public SpinnerSelectionListener2(MapFullscreenActivity mapFullscreenActivity, View view2, byte i) {
        this.mode = i;
        this.activity = null;
        this.mapActivity = mapFullscreenActivity;
        this.view = view2;
    }

    private final void onNoCrsSelected(AdapterView adapterView) {
    }

    private final void onNoCrsOptionSelected(AdapterView adapterView) {
    }

    private final void onNoEpsgSelected(AdapterView adapterView) {
    }

    @Override
    public final void onItemSelected(AdapterView adapterView, View view2, int i, long j) {
        // Modes 0 and 1 behave the same, setting dxfCoordinateType to the picked position and showing the
        // CRS export warning only for item 2.
        switch (this.mode) {
            case 0:
                // Items 0 and 1 hide the warning (GONE, 8) and item 2 shows it (VISIBLE, 0); any
                // other position changes neither the warning nor dxfCoordinateType.
                if (i != 0) {
                    if (i != 1) {
                        if (i == 2) {
                            this.view.findViewById(R.id.text_crsexportwarning).setVisibility(View.VISIBLE);
                            this.activity.dxfCoordinateType = 2;
                            return;
                        }
                        return;
                    }
                    this.view.findViewById(R.id.text_crsexportwarning).setVisibility(View.GONE);
                    this.activity.dxfCoordinateType = 1;
                    return;
                }
                this.view.findViewById(R.id.text_crsexportwarning).setVisibility(View.GONE);
                this.activity.dxfCoordinateType = 0;
                return;
            case 1:
                // On the fullscreen map the choice goes to dxfCoordinateType, which picks the DXF request code.
                if (this.mapActivity != null) {
                    if (i >= 0 && i <= 2) {
                        this.view.findViewById(R.id.text_crsexportwarning).setVisibility(i == 2 ? View.VISIBLE : View.GONE);
                        this.mapActivity.dxfCoordinateType = i;
                    }
                    return;
                }
                if (i != 0) {
                    if (i != 1) {
                        if (i == 2) {
                            this.view.findViewById(R.id.text_crsexportwarning).setVisibility(View.VISIBLE);
                            this.activity.dxfCoordinateType = 2;
                            return;
                        }
                        return;
                    }
                    this.view.findViewById(R.id.text_crsexportwarning).setVisibility(View.GONE);
                    this.activity.dxfCoordinateType = 1;
                    return;
                }
                this.view.findViewById(R.id.text_crsexportwarning).setVisibility(View.GONE);
                this.activity.dxfCoordinateType = 0;
                return;
            default:
                // The EPSG caption and code fields are shown only for item 2, which sets
                // shapefileCoordinateType 2; items 0 and 1 hide them, and other positions change nothing.
                if (i != 0) {
                    if (i != 1) {
                        if (i == 2) {
                            DialogUtils.setVisibilities(this.view, R.id.editText_shp_EPSG_Caption, 0, R.id.editText_shp_EPSG_code, 0);
                            this.activity.shapefileCoordinateType = 2;
                            return;
                        }
                        return;
                    }
                    DialogUtils.setVisibilities(this.view, R.id.editText_shp_EPSG_Caption, 8, R.id.editText_shp_EPSG_code, 8);
                    this.activity.shapefileCoordinateType = 1;
                    return;
                }
                DialogUtils.setVisibilities(this.view, R.id.editText_shp_EPSG_Caption, 8, R.id.editText_shp_EPSG_code, 8);
                this.activity.shapefileCoordinateType = 0;
                return;
        }
    }

    @Override
    public final void onNothingSelected(AdapterView adapterView) {
        // Losing the selection leaves dxfCoordinateType, shapefileCoordinateType and the views unchanged in every mode.
        switch (this.mode) {
        }
    }
}
