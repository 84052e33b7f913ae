/*
 * Turns a tap in a feature's dialog menu on OverlayActivity into an action, chosen first by kind
 * and then by the tapped row. Kinds 0 and 1 either act at once (details, elevation, info, project,
 * compass, delete) or open a further menu through showMenu. That menu's listener is either a new
 * instance of this class with kind 2 or 4, or a separate handler. The values captured at
 * construction are handed on unchanged, so every submenu works on the same feature. Several
 * branches leave their results as fields on the activity (exportRecordId, lastQuery, searchMode,
 * actOnInside, selectorColor, showMarkers) rather than returning anything.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import info.evdeza.utmgeomap.MeasureDetail3DActivity;
import info.evdeza.utmgeomap.OverlayActivity;
import info.evdeza.utmgeomap.R;
import info.evdeza.utmgeomap.TargetCompass;

/**
 * Feature menu of a saved line (kind 0, menu_array_gis_dialog_line3D) or polygon (kind 1,
 * menu_array_gis_dialog_polygon3D) tapped on {@link OverlayActivity}; kind 2 is the polygon's GIS
 * tools (buffer, overlay) and kind 3 the overlay operations, whose choice waits for the second
 * polygon to be tapped; kind 4 the polygon's geometry tools (split with a line, which waits for
 * the line to be tapped: OverlayListener kind 9, searchMode).
 */
public final class MeasureDialogListener5 implements DialogInterface.OnClickListener {
    public final OverlayActivity activity;
    public final String featureId;
    /**
     * Shown in brackets after a submenu's title when it is set; an empty title or the literal text
     * "null" counts as no title. It is also given to the export handler.
     */
    public final String title;
    /**
     * Put into the elevation dialog as text through String.valueOf, so 12.5 shows as "12.5".
     */
    public final double averageElevation;
    /** Column 4 of route_3d_feature, the feature's note: the edit menus show it in the note dialog. */
    public final String featureName;
    /**
     * Becomes the last line of the object-info message; null shows as an empty string there.
     */
    public final String notes;
    /**
     * Only copied into the nested MeasureDialogListener5 instances built below.
     */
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
        // The tapped menu closes before any follow-up dialog or screen opens, so only one menu is
        // on screen at a time.
        dialog.dismiss();
        // Kind 3 and any other value not listed fall through to default and do nothing here.
        switch (kind) {
            case 0:
                // Line: details, edit, geometry tools, GIS tools, elevation, info, export,
                // project, compass, delete.
                if (which == 0) {
                    openDetails();
                } else if (which == 1) {
                    showMenu(R.array.menu_array_gis_dialog_line_edit, R.string.line, new DialogClickHandler(activity, featureId, title, featureName, (byte) 0));
                } else if (which == 2) {
                    // Passing this listener lets the geometry-tools handler reach the feature's
                    // id, title and other captured values.
                    showMenu(R.array.menu_array_overlay_geometry_tools, R.string.line, new OverlayPolylineClickListener(this, (byte) 1));
                } else if (which == 3) {
                    showMenu(R.array.menu_array_measure_on_polyline_click_gis_tools, R.string.line, new DialogClickListener2(this, (byte) 15));
                } else if (which == 4) {
                    showElevationDialog();
                } else if (which == 5) {
                    showObjectInfo();
                } else if (which == 7) {
                    showProjectMenu();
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
                } else if (which == 2) {
                    showMenu(R.array.menu_array_overlay_geometry_tools, R.string.poly, new MeasureDialogListener5(activity, featureId, title, averageElevation, featureName, notes, extra1, (byte) 4));
                } else if (which == 3) {
                    showMenu(R.array.menu_array_measure_on_polygon_click_gis_tools, R.string.poly, new MeasureDialogListener5(activity, featureId, title, averageElevation, featureName, notes, extra1, (byte) 2));
                } else if (which == 4) {
                    showSmartSelector();
                } else if (which == 5) {
                    showMenu(R.array.menu_array_overlay_marker_tools, R.string.poly, new OverlayFeatureDialogListener(activity, featureId, (byte) 11));
                } else if (which == 6) {
                    showElevationDialog();
                } else if (which == 8) {
                    showObjectInfo();
                } else if (which == 10) {
                    showProjectMenu();
                } else if (which == 12) {
                    confirmDelete();
                } else if (which == 7) {
                    // Row 7 stores this feature as currentLengthID3D and flips showMarkers, so
                    // each tap switches the vertex markers between on and off, then calls
                    // resetMeasurements.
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
                    // Row 0 of the GIS tools opens the buffer dialog for this polygon; row 1 opens
                    // the overlay operations, handled by OverlayFeatureDialogListener kind 10.
                    activity.showBufferDialog(featureId);
                } else if (which == 1) {
                    showMenu(R.array.menu_array_overlay_operation, R.string.poly, new OverlayFeatureDialogListener(activity, featureId, (byte) 10));
                }
                break;
            case 4:
                // Split with a line: the polygon waits for the crossing line to be tapped.
                activity.lastQuery = featureId;
                // lastQuery keeps the polygon's id while searchMode waits for the line; the toast
                // asks the user to tap it.
                activity.searchMode = true;
                ToastHelper.showToast(activity, R.string.select_intersection_polyline, activity, Toast.LENGTH_SHORT);
                break;
            default:
                break;
        }
    }

    /** Change elevation: every vertex of the feature gets the elevation entered (OverlayDialogListener3 kind 1). */
    private void showElevationDialog() {
        // Each dialog helper checks isFinishing first, because showing a dialog on an activity
        // that is closing can fail with a window error.
        if (!activity.isFinishing()) {
            android.view.View view = activity.getLayoutInflater().inflate(R.layout.update_elevation, null);
            android.widget.EditText elevation = view.findViewById(R.id.editTextElevation);
            elevation.setText(String.valueOf(averageElevation));
            new MaterialAlertDialogBuilder(activity, R.style.NormalButtonDialogTheme).setTitle(activity.getString(R.string.edit_add_elevation)).setView(view)
                    .setPositiveButton(activity.getString(R.string.ok), new OverlayDialogListener3(activity, elevation, featureId, (byte) 1))
                    .setNegativeButton(activity.getString(R.string.cancel), new DismissListener2((byte) 30)).show();
        }
    }

    /** Object info: the feature's id, type, measurement, number of vertices and note. */
    private void showObjectInfo() {
        android.database.Cursor cursor = activity.dbHelper.queryRoute3dById(featureId);
        if (cursor.moveToFirst()) {
            // The vertex count is the length of the coordinate array, so a four-vertex line shows
            // "4" as the third line.
            int vertices = activity.featureCoordinates(featureId).length;
            // Column 1 and column 3 of the route_3d_feature row give the first two lines of the
            // message.
            activity.showMessageDialog(activity.getString(R.string.feature_id) + featureId, cursor.getString(1) + "\n" + cursor.getString(3)
                    + "\n" + vertices + "\n" + (notes != null ? notes : ""));
        }
        // The cursor is closed whether or not a row was found; when the id has no row, nothing is
        // shown.
        cursor.close();
    }

    /** Change project: the feature moves to the project picked. */
    private void showProjectMenu() {
        // Project names come from column 1 of each project row; with no projects, the dialog has
        // an empty list.
        java.util.ArrayList<String> projects = new java.util.ArrayList<>();
        android.database.Cursor cursor = activity.projectDatabase.queryProjects();
        while (cursor.moveToNext()) {
            projects.add(cursor.getString(1));
        }
        cursor.close();
        if (!activity.isFinishing()) {
            new AlertDialog.Builder(activity).setTitle(activity.getString(R.string.select_project)).setItems(projects.toArray(new String[0]), (d, which) -> {
                // The lambda reads the tapped name from the same list the dialog was built from,
                // so the index always matches the item shown.
                activity.dbHelper.updateRoute3dProject(featureId, projects.get(which));
                activity.resetMeasurements();
            }).show();
        }
    }

    /**
     * Smart selector of a polygon: what lies inside or outside it gets an action (colour, name, note, count, delete,
     * export, project: SpinnerSelectionListener3 kind 7), run by DialogClickHandler3 kind 4.
     */
    private void showSmartSelector() {
        if (activity.isFinishing()) {
            return;
        }
        android.view.View layout = activity.getLayoutInflater().inflate(R.layout.custom_dialog_smart_select_linear, null);
        android.widget.Spinner side = layout.findViewById(R.id.spinner_select_point_smart_select_linear);
        side.setAdapter(new android.widget.ArrayAdapter<>(activity, android.R.layout.simple_spinner_dropdown_item,
                new String[]{activity.getString(R.string.inside_polygon_boundary), activity.getString(R.string.outside_polygon_boundary)}));
        // Set to true to match the spinner's first item, so pressing OK without touching the
        // spinner acts on what lies inside.
        activity.actOnInside = true;
        side.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(android.widget.AdapterView<?> parent, android.view.View view, int position, long id) {
                // Position 0 means inside the boundary and position 1 outside.
                activity.actOnInside = position == 0;
            }

            @Override
            public void onNothingSelected(android.widget.AdapterView<?> parent) {
            }
        });
        android.widget.CheckBox otherLayers = layout.findViewById(R.id.checkBox_point_smart_select_linear);
        android.widget.TextView warning = layout.findViewById(R.id.text_smart_select_notes_smart_select_linear);
        android.widget.Spinner action = layout.findViewById(R.id.spinner_action_smart_select_linear);
        action.setAdapter(new android.widget.ArrayAdapter<>(activity, android.R.layout.simple_spinner_dropdown_item, activity.getResources().getStringArray(R.array.menu_array_action_smart_select)));
        action.setOnItemSelectedListener(new SpinnerSelectionListener3(activity, layout, warning, (byte) 7));
        // Each time the selector opens, its colour goes back to the drawing polygon colour.
        activity.selectorColor = AppSettings3.drawingPolygonColor;
        java.util.ArrayList<String> projects = new java.util.ArrayList<>();
        android.database.Cursor cursor = activity.projectDatabase.queryProjects();
        while (cursor.moveToNext()) {
            projects.add(cursor.getString(1));
        }
        cursor.close();
        android.widget.Spinner project = layout.findViewById(R.id.spinner_action_select_project_smart_select_linear);
        project.setAdapter(new android.widget.ArrayAdapter<>(activity, android.R.layout.simple_spinner_dropdown_item, projects));
        // The OK handler is given the other-layers checkbox, the feature id, the name and note
        // fields and the project spinner; Help opens OverlayDialogListener kind 2.
        new MaterialAlertDialogBuilder(activity, R.style.NormalButtonDialogTheme).setTitle(activity.getString(R.string.smart_selector)).setView(layout)
                .setPositiveButton(activity.getString(R.string.ok), new DialogClickHandler3(activity, otherLayers, featureId,
                        layout.findViewById(R.id.add_name_smart_select_linear), layout.findViewById(R.id.add_notes_smart_select_linear), project, (byte) 4))
                .setNegativeButton(activity.getString(R.string.cancel), new DismissListener2((byte) 30))
                .setNeutralButton(activity.getString(R.string.help), new OverlayDialogListener(activity, (byte) 2)).show();
    }

    private void showMenu(int items, int titleId, DialogInterface.OnClickListener listener) {
        if (activity.isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // Both the empty string and the text "null" are treated as no title.
        if (title != null && !title.equals("") && !title.equals("null")) {
            // The title text plus " (" and the feature title are passed together, with ")" given
            // as a separate argument.
            Lists.setDialogTitle(new StringBuilder().append(activity.getString(titleId)).append(" (").append(title), ")", builder);
        } else {
            builder.setTitle(activity.getString(titleId));
        }
        // Item indexes in the string array are the values of which that the listener receives.
        builder.setItems(activity.getResources().getStringArray(items), listener);
        builder.create().show();
    }

    private void openDetails() {
        Intent intent = new Intent(activity, MeasureDetail3DActivity.class);
        // Extra key "1" carries the feature id to the details screen.
        intent.putExtra("1", featureId);
        activity.startActivity(intent);
    }

    private void showExportMenu() {
        // Only the title is passed to ExportDialogClickListener2, so the feature id is left on the
        // activity in exportRecordId.
        activity.exportRecordId = featureId;
        showMenu(R.array.menu_array_export_geometry_dialog, R.string.export, new ExportDialogClickListener2(activity, title, (byte) 0));
    }

    private void openCompass() {
        // Without a compass sensor, an error dialog is shown instead of opening TargetCompass.
        if (activity.getPackageManager().hasSystemFeature("android.hardware.sensor.compass")) {
            Intent intent = new Intent(activity, TargetCompass.class);
            intent.putExtra("id", featureId);
            // featureCode "4" is sent as text beside the id.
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
            // Kept in the recycle bin (kind 4), or, with the bin off, deleted with its photo files (kind 5).
            builder.setPositiveButton(activity.getString(R.string.yes), new OverlayFeatureDialogListener(activity, featureId, AppSettings3.backupBeforeDelete ? (byte) 4 : (byte) 5));
            // No only closes the dialog, through DismissListener2 kind 16.
            builder.setNegativeButton(activity.getString(R.string.no), new DismissListener2((byte) 16));
            builder.show();
        }
    }
}
