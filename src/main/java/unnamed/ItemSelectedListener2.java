/*
 * Reacts to a spinner choice in one of several dialogs by showing or hiding that dialog's
 * coordinate input views and storing the chosen position as a coordinate type on the activity.
 * kind is fixed for the life of the listener and decides which views and which activity field are
 * touched. Kinds 0, 1, 2 and 5 use the export warning and exportCoordinateType, kind 3 the DXF
 * fields and dxfCoordinateType, kind 4 the SHP fields and shpCoordinateType. Any other kind uses
 * the SHP EPSG fields and shpExportCoordinateType. Positions other than 0, 1 and 2 change nothing.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import info.evdeza.utmgeomap.R;
import info.evdeza.utmgeomap.measureActivity;

/**
 * Item-selected listener for the export/import dialogs; {@code kind} selects which
 * dialog's views are updated and which activity setting is stored.
 */
public final class ItemSelectedListener2 implements AdapterView.OnItemSelectedListener {
    /**
     * Fixed at construction; it selects the layout branch in onItemSelected.
     */
    public final byte kind;
    public final measureActivity activity;
    /**
     * Root view of the dialog, searched for the views to show or hide; it is used instead of the
     * view passed to onItemSelected, which is the selected row.
     */
    public final View view;

    public ItemSelectedListener2(measureActivity measureActivity, View view, byte kind) {
        this.kind = kind;
        this.activity = measureActivity;
        this.view = view;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        byte kind = this.kind;
        View dialogView = this.view;
        measureActivity activity = this.activity;
        switch (kind) {
            // Position 2 is the only choice that shows the CRS export warning; positions 0 and 1
            // hide it, and the stored type equals the position.
            case 0:
                if (position == 0) {
                    dialogView.findViewById(R.id.text_crsexportwarning).setVisibility(View.GONE);
                    activity.exportCoordinateType = 0;
                } else if (position == 1) {
                    dialogView.findViewById(R.id.text_crsexportwarning).setVisibility(View.GONE);
                    activity.exportCoordinateType = 1;
                } else if (position == 2) {
                    dialogView.findViewById(R.id.text_crsexportwarning).setVisibility(View.VISIBLE);
                    activity.exportCoordinateType = 2;
                }
                break;
            case 1:
                if (position == 0) {
                    dialogView.findViewById(R.id.text_crsexportwarning).setVisibility(View.GONE);
                    activity.exportCoordinateType = 0;
                } else if (position == 1) {
                    dialogView.findViewById(R.id.text_crsexportwarning).setVisibility(View.GONE);
                    activity.exportCoordinateType = 1;
                } else if (position == 2) {
                    dialogView.findViewById(R.id.text_crsexportwarning).setVisibility(View.VISIBLE);
                    activity.exportCoordinateType = 2;
                }
                break;
            case 2:
                if (position == 0) {
                    dialogView.findViewById(R.id.text_crsexportwarning).setVisibility(View.GONE);
                    activity.exportCoordinateType = 0;
                } else if (position == 1) {
                    dialogView.findViewById(R.id.text_crsexportwarning).setVisibility(View.GONE);
                    activity.exportCoordinateType = 1;
                } else if (position == 2) {
                    dialogView.findViewById(R.id.text_crsexportwarning).setVisibility(View.VISIBLE);
                    activity.exportCoordinateType = 2;
                }
                break;
            // Kind 3: position 0 hides all zone, hemisphere and EPSG views, position 1 shows the
            // UTM zone caption, zone field and hemisphere checkbox, and position 2 shows only the
            // EPSG caption and code.
            case 3:
                if (position == 0) {
                    DialogUtils.setVisibilities(dialogView, R.id.editText_dxf_UTM_ZoneCaption, View.GONE, R.id.editText_dxf_UTM_Zone, View.GONE);
                    DialogUtils.setVisibilities(dialogView, R.id.checkBox_dxf_hemi, View.GONE, R.id.editText_dxf_EPSG_Caption, View.GONE);
                    dialogView.findViewById(R.id.editText_dxf_EPSG_code).setVisibility(View.GONE);
                    activity.dxfCoordinateType = 0;
                } else if (position == 1) {
                    DialogUtils.setVisibilities(dialogView, R.id.editText_dxf_UTM_ZoneCaption, View.VISIBLE, R.id.editText_dxf_UTM_Zone, View.VISIBLE);
                    DialogUtils.setVisibilities(dialogView, R.id.checkBox_dxf_hemi, View.VISIBLE, R.id.editText_dxf_EPSG_Caption, View.GONE);
                    dialogView.findViewById(R.id.editText_dxf_EPSG_code).setVisibility(View.GONE);
                    activity.dxfCoordinateType = 1;
                } else if (position == 2) {
                    DialogUtils.setVisibilities(dialogView, R.id.editText_dxf_UTM_ZoneCaption, View.GONE, R.id.editText_dxf_UTM_Zone, View.GONE);
                    DialogUtils.setVisibilities(dialogView, R.id.checkBox_dxf_hemi, View.GONE, R.id.editText_dxf_EPSG_Caption, View.VISIBLE);
                    dialogView.findViewById(R.id.editText_dxf_EPSG_code).setVisibility(View.VISIBLE);
                    activity.dxfCoordinateType = 2;
                }
                break;
            // Kind 4 applies the same three layouts as kind 3 to the shp views and stores the
            // choice in shpCoordinateType.
            case 4:
                if (position == 0) {
                    DialogUtils.setVisibilities(dialogView, R.id.editText_shp_UTM_ZoneCaption, View.GONE, R.id.editText_shp_UTM_Zone, View.GONE);
                    DialogUtils.setVisibilities(dialogView, R.id.checkBox_shp_hemi, View.GONE, R.id.editText_shp_EPSG_Caption, View.GONE);
                    dialogView.findViewById(R.id.editText_shp_EPSG_code).setVisibility(View.GONE);
                    activity.shpCoordinateType = 0;
                } else if (position == 1) {
                    DialogUtils.setVisibilities(dialogView, R.id.editText_shp_UTM_ZoneCaption, View.VISIBLE, R.id.editText_shp_UTM_Zone, View.VISIBLE);
                    DialogUtils.setVisibilities(dialogView, R.id.checkBox_shp_hemi, View.VISIBLE, R.id.editText_shp_EPSG_Caption, View.GONE);
                    dialogView.findViewById(R.id.editText_shp_EPSG_code).setVisibility(View.GONE);
                    activity.shpCoordinateType = 1;
                } else if (position == 2) {
                    DialogUtils.setVisibilities(dialogView, R.id.editText_shp_UTM_ZoneCaption, View.GONE, R.id.editText_shp_UTM_Zone, View.GONE);
                    DialogUtils.setVisibilities(dialogView, R.id.checkBox_shp_hemi, View.GONE, R.id.editText_shp_EPSG_Caption, View.VISIBLE);
                    dialogView.findViewById(R.id.editText_shp_EPSG_code).setVisibility(View.VISIBLE);
                    activity.shpCoordinateType = 2;
                }
                break;
            case 5:
                if (position == 0) {
                    dialogView.findViewById(R.id.text_crsexportwarning).setVisibility(View.GONE);
                    activity.exportCoordinateType = 0;
                } else if (position == 1) {
                    dialogView.findViewById(R.id.text_crsexportwarning).setVisibility(View.GONE);
                    activity.exportCoordinateType = 1;
                } else if (position == 2) {
                    dialogView.findViewById(R.id.text_crsexportwarning).setVisibility(View.VISIBLE);
                    activity.exportCoordinateType = 2;
                }
                break;
            // Any other kind toggles only the SHP EPSG caption and code, which are visible for
            // position 2 alone, and writes shpExportCoordinateType, leaving the zone and
            // hemisphere views as they are.
            default:
                if (position == 0) {
                    DialogUtils.setVisibilities(dialogView, R.id.editText_shp_EPSG_Caption, View.GONE, R.id.editText_shp_EPSG_code, View.GONE);
                    activity.shpExportCoordinateType = 0;
                } else if (position == 1) {
                    DialogUtils.setVisibilities(dialogView, R.id.editText_shp_EPSG_Caption, View.GONE, R.id.editText_shp_EPSG_code, View.GONE);
                    activity.shpExportCoordinateType = 1;
                } else if (position == 2) {
                    DialogUtils.setVisibilities(dialogView, R.id.editText_shp_EPSG_Caption, View.VISIBLE, R.id.editText_shp_EPSG_code, View.VISIBLE);
                    activity.shpExportCoordinateType = 2;
                }
                break;
        }
    }

    /**
     * Clearing the selection leaves all views and activity settings as they were.
     */
    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
        byte kind = this.kind;
    }
}
