package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import info.evdeza.utmgeomap.MeasureDetail3DActivity;
import info.evdeza.utmgeomap.OverlayActivity;
import info.evdeza.utmgeomap.R;
import info.evdeza.utmgeomap.TargetCompass;

/**
 * Feature menu of a saved line (kind 0, menu_array_gis_dialog_line3D) or polygon (kind 1,
 * menu_array_gis_dialog_polygon3D) tapped on {@link OverlayActivity}; kind 2 is the polygon's GIS
 * tools (buffer, overlay) and kind 3 the overlay operations, whose choice waits for the second
 * polygon to be tapped.
 */
public final class MeasureDialogListener5 implements DialogInterface.OnClickListener {
    public final OverlayActivity activity;
    public final String featureId;
    public final String title;
    public final double averageElevation;
    /** Column 4 of route_3d_feature, the feature's note: the edit menus show it in the note dialog. */
    public final String featureName;
    public final String notes;
    public final String extra1;
    public final byte kind;

    public MeasureDialogListener5(OverlayActivity activity, String featureId, String title, double averageElevation, String featureName, String notes, String extra1, byte kind) {
        this.activity = activity;
        this.featureId = featureId;
        this.title = title;
        this.averageElevation = averageElevation;
        this.featureName = featureName;
        this.notes = notes;
        this.extra1 = extra1;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        switch (kind) {
            case 0:
                // Line: details, edit, geometry tools, GIS tools, elevation, info, export,
                // project, compass, delete.
                if (which == 0) {
                    openDetails();
                } else if (which == 1) {
                    showMenu(R.array.menu_array_gis_dialog_line_edit, R.string.line, new DialogClickHandler(activity, featureId, title, featureName, (byte) 0));
                } else if (which == 2) {
                    showMenu(R.array.menu_array_measure_on_polyline_click_geometry_tools, R.string.line, new OverlayPolylineClickListener(this, (byte) 1));
                } else if (which == 3) {
                    showMenu(R.array.menu_array_measure_on_polyline_click_gis_tools, R.string.line, new DialogClickListener2(this, (byte) 15));
                } else if (which == 6) {
                    showExportMenu();
                } else if (which == 8) {
                    openCompass();
                } else if (which == 9) {
                    confirmDelete();
                }
                break;
            case 1:
                // Polygon: details, edit, geometry tools, GIS tools, smart selector, marker tools,
                // elevation, vertices, info, export, project, compass.
                if (which == 0) {
                    openDetails();
                } else if (which == 1) {
                    showMenu(R.array.menu_array_gis_dialog_polygon_edit, R.string.poly, new DialogClickHandler(activity, featureId, title, featureName, (byte) 3));
                } else if (which == 3) {
                    showMenu(R.array.menu_array_measure_on_polygon_click_gis_tools, R.string.poly, new MeasureDialogListener5(activity, featureId, title, averageElevation, featureName, notes, extra1, (byte) 2));
                } else if (which == 7) {
                    activity.currentLengthID3D = featureId;
                    activity.showMarkers = !activity.showMarkers;
                    activity.resetMeasurements();
                } else if (which == 9) {
                    showExportMenu();
                } else if (which == 11) {
                    openCompass();
                }
                break;
            case 2:
                if (which == 0) {
                    activity.showBufferDialog(featureId);
                } else if (which == 1) {
                    showMenu(R.array.menu_array_overlay_operation, R.string.poly, new HoleInsideListener(activity, featureId, (byte) 10));
                }
                break;
            default:
                break;
        }
    }

    private void showMenu(int items, int titleId, DialogInterface.OnClickListener listener) {
        if (activity.isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        if (title != null && !title.equals("") && !title.equals("null")) {
            Lists.setDialogTitle(new StringBuilder().append(activity.getString(titleId)).append(" (").append(title), ")", builder);
        } else {
            builder.setTitle(activity.getString(titleId));
        }
        builder.setItems(activity.getResources().getStringArray(items), listener);
        builder.create().show();
    }

    private void openDetails() {
        Intent intent = new Intent(activity, MeasureDetail3DActivity.class);
        intent.putExtra("1", featureId);
        activity.startActivity(intent);
    }

    private void showExportMenu() {
        activity.exportRecordId = featureId;
        showMenu(R.array.menu_array_export_geometry_dialog, R.string.export, new ExportDialogClickListener2(activity, title, (byte) 0));
    }

    private void openCompass() {
        if (activity.getPackageManager().hasSystemFeature("android.hardware.sensor.compass")) {
            Intent intent = new Intent(activity, TargetCompass.class);
            intent.putExtra("id", featureId);
            intent.putExtra("featureCode", "4");
            activity.startActivity(intent);
        } else {
            activity.showErrorDialog(activity.getString(R.string.no_compass));
        }
    }

    private void confirmDelete() {
        if (!activity.isFinishing()) {
            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity, R.style.RedButtonDialogTheme);
            builder.setTitle(activity.getString(R.string.confirmation));
            builder.setMessage(activity.getString(R.string.are_you_sure_to_delete_this_object));
            builder.setPositiveButton(activity.getString(R.string.yes), new PolygonMenuClickListener(activity, featureId, (byte) 1));
            builder.setNegativeButton(activity.getString(R.string.no), new DismissListener2((byte) 16));
            builder.show();
        }
    }
}
