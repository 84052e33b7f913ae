package unnamed;
import org.locationtech.jts.geom.Coordinate;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import info.evdeza.utmgeomap.MapsGpsActivity;
import info.evdeza.utmgeomap.R;
import info.evdeza.utmgeomap.WebViewActivity;

import java.util.ArrayList;
import java.util.Collections;

// Handles the clicks of the map screen's dialogs; the action selects which dialog is served.
public final class MenuClickListener3 implements DialogInterface.OnClickListener {

    /**
     * Selects the case in onClick. This class creates instances of itself with 1, 3, 9, 10, 11 and
     * 15 to chain its own dialogs.
     */
    public final byte action; // The action identifier.
    public final MapsGpsActivity activity; // Cached outer-class instance reference.

    public MenuClickListener3(MapsGpsActivity outerInstance, byte actionId) {

        action = actionId;
        activity = outerInstance;
    }

    @Override
    public final void onClick(final DialogInterface dialog, int which) {

        // Actions 0 to 18 each have a case. Any other value falls to default, which opens the text
        // import help page.
        switch (action) {
            // Switch over the static action identifiers.
            case 0: // Map tools menu.
                // The menu is dismissed before the choice is handled, so every entry closes it,
                // including indices with no case.
                dialog.dismiss(); // Dismiss the current dialog.

                switch (which) {
                    // Switch over the choice of menu option.
                    case 0:
                        activity.showCoordinateListDialog();
                        break;
                    case 1: // Opens coordinate display format dialog.
                        // Dialogs are only built while the activity is not finishing, because
                        // showing a window for a finishing activity can fail.
                        if (!activity.isFinishing()) {
                            final String[] formats = activity.getResources()
                                    .getStringArray(R.array.menu_array_coordinate_display_format);
                            final AlertDialog.Builder formatBuilder = new AlertDialog.Builder(activity);
                            formatBuilder.setTitle(activity.getString(R.string.coordinates));
                            // Action 1 of this class applies the chosen format.
                            formatBuilder.setItems(formats, new MenuClickListener3(activity, (byte) 1));
                            formatBuilder.create().show();
                        }
                        break;
                    case 2:
                        if (!activity.isFinishing()) {
                            InfoDialogs.showHeightAccuracyDialog(activity);
                        }
                        break;
                    case 3:
                        // Entry 3 acts as a toggle. While isImporting is set, it switches
                        // triangulation off and clears its cursor flag; otherwise it asks for a
                        // mode, and action 9 sets the flag.
                        if (activity.isImporting) {
                            activity.isImporting = false;
                            activity.dynamicCursorTin = false;
                            activity.applyPendingActions();
                        } else if (!activity.isFinishing()) {
                            // Asks for the dynamic mode of the triangulation.
                            final String[] dynamicModes = activity.getResources()
                                    .getStringArray(R.array.menu_array_dynamic_mode);
                            final AlertDialog.Builder modeBuilder = new AlertDialog.Builder(activity);
                            modeBuilder.setTitle(activity.getString(R.string.dynamic_mode));
                            // Action 9 of this class receives the chosen triangulation mode: index
                            // 0 plain, index 1 with the cursor point.
                            modeBuilder.setItems(dynamicModes, new MenuClickListener3(activity, (byte) 9));
                            modeBuilder.create().show();
                        }
                        break;
                    case 4:
                        // Same toggle as entry 3, driven by isExporting and the Voronoi cursor
                        // flag. Action 10 is what sets them.
                        if (activity.isExporting) {
                            activity.isExporting = false;
                            activity.dynamicCursorVoronoi = false;
                            activity.applyPendingActions();
                        } else if (!activity.isFinishing()) {
                            // Asks for the dynamic mode of the Voronoi diagram.
                            final String[] dynamicModes = activity.getResources()
                                    .getStringArray(R.array.menu_array_dynamic_mode);
                            final AlertDialog.Builder modeBuilder = new AlertDialog.Builder(activity);
                            modeBuilder.setTitle(activity.getString(R.string.dynamic_mode));
                            modeBuilder.setItems(dynamicModes, new MenuClickListener3(activity, (byte) 10));
                            modeBuilder.create().show();
                        }
                        break;
                    case 5:
                        // While isBufferEnabled is set, this entry turns buffering off instead of
                        // opening the dialog.
                        if (activity.isBufferEnabled) {
                            activity.isBufferEnabled = false;
                            activity.applyPendingActions();
                        } else if (!activity.isFinishing()) {
                            // Opens the buffer dialog.
                            activity.isBufferEnabled = true;

                            // The flag is raised before the dialog is built. The cancel button
                            // below uses action 3 to lower it again.
                            final MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(activity, R.style.NormalButtonDialogTheme);
                            dialogBuilder.setOnCancelListener(new ActivityDialogListener(activity, (byte) 3));

                            final View bufferView = activity.getLayoutInflater().inflate(R.layout.custom_dialog_buffer, null);
                            dialogBuilder.setView(bufferView);
                            dialogBuilder.setTitle(activity.getString(R.string.buffer));
                            dialogBuilder.setMessage(activity.getString(R.string.create_buffer_from_available_marker));

                            final EditText bufferDistance = bufferView.findViewById(R.id.editText_bufferdistance);
                            final CheckBox dissolve = bufferView.findViewById(R.id.checkBoxDissolve);
                            dissolve.setVisibility(View.VISIBLE);
                            final CheckBox randomColor = bufferView.findViewById(R.id.checkBoxRandomColor);
                            randomColor.setVisibility(View.VISIBLE);

                            dialogBuilder.setPositiveButton(activity.getString(R.string.create_buffer),
                                    new DialogClickHandler2(activity, bufferDistance, dissolve, randomColor, (byte) 18));
                            dialogBuilder.setNegativeButton(activity.getString(R.string.cancel), new MenuClickListener3(activity, (byte) 3));
                            dialogBuilder.show(); // Shows the created dialog.
                        }
                        break;
                    case 6:
                        // Same toggle, driven by isConvexHullEnabled and its cursor flag. Action
                        // 11 is what sets them.
                        if (activity.isConvexHullEnabled) {
                            activity.isConvexHullEnabled = false;
                            activity.dynamicCursorConvexHull = false;
                            activity.applyPendingActions();
                        } else if (!activity.isFinishing()) {
                            // Asks for the dynamic mode of the convex hull.
                            final String[] dynamicModes = activity.getResources()
                                    .getStringArray(R.array.menu_array_dynamic_mode);
                            final AlertDialog.Builder modeBuilder = new AlertDialog.Builder(activity);
                            modeBuilder.setTitle(activity.getString(R.string.dynamic_mode));
                            modeBuilder.setItems(dynamicModes, new MenuClickListener3(activity, (byte) 11));
                            modeBuilder.create().show();
                        }
                        break;
                    case 7: // Opens the CRS search dialog box.
                        if (!activity.isFinishing()) {
                            final MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(activity, R.style.NormalButtonDialogTheme);

                            final View searchView = activity.getLayoutInflater()
                                    .inflate(R.layout.custom_dialog_file_name, null);
                            dialogBuilder.setView(searchView);
                            dialogBuilder.setTitle(activity.getString(R.string.search_crs));
                            // The message reads AppSettings3.activeCrsCode once, when the dialog is
                            // built, and does not follow later changes while the dialog is open.
                            dialogBuilder.setMessage(activity.getString(R.string.search_crs_content) + AppSettings3.activeCrsCode
                                    + " (" + CoordinateFormatter.getCrsName(AppSettings3.activeCrsCode) + ")");

                            final EditText coordinateInput = searchView.findViewById(R.id.editText_file_name_dialog);
                            // The hint shows the expected input as two numbers separated by a
                            // space.
                            coordinateInput.setHint("12345.67 12345.67");

                            dialogBuilder.setPositiveButton(activity.getString(R.string.go),
                                    new DialogClickListener(activity, coordinateInput, (byte) 2));
                            dialogBuilder.setNegativeButton(activity.getString(R.string.cancel), new DismissDialogClickListener((byte) 8));
                            dialogBuilder.show(); // Shows the created dialog.
                        }
                        break;
                    case 8:
                        // If the closed loop is on, entry 8 turns it off and also clears
                        // isOverlapping. Otherwise it opens the WMS URL dialog, and that path has
                        // no isFinishing check.
                        if (activity.isClosedLoop) {
                            activity.isClosedLoop = false;
                            activity.isOverlapping = false;
                            activity.applyPendingActions();
                        } else {
                            activity.showWmsUrlDialog();
                        }
                        break;
                    case 9: // Opens the map tools help dialog box.
                        if (!activity.isFinishing()) {

                            final MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(activity, R.style.NormalButtonDialogTheme);

                            dialogBuilder.setTitle(activity.getString(R.string.map_tools));
                            dialogBuilder.setMessage(activity.getString(R.string.map_tools_help_content_mapsgpsactivity));
                            // Sets the positive button to display "OK" and add a click listener to it.
                            dialogBuilder.setPositiveButton(activity.getString(R.string.ok), new DismissDialogClickListener((byte) 26));

                            // The neutral button hands this listener, not the activity, to
                            // DialogClickListener2.
                            dialogBuilder.setNeutralButton(activity.getString(R.string.moore)
                                    , new DialogClickListener2(this, (byte) 2));

                            dialogBuilder.show(); // Shows the created dialog.
                        }
                        break;
                }
                break;
            case 1: // The action identifier for the coordinate display format dialog.
                dialog.dismiss();
                // Only indices 0 and 1 apply a format; any other index just closes the list.
                if (which == 0) {
                    activity.applyDefaultCoordinateFormat();
                } else if (which == 1) {
                    activity.applyAlternateCoordinateFormat();
                }
                break;
            case 2:
                // The project dialog is requested before this one is dismissed.
                activity.showSelectProjectDialog();

                dialog.dismiss(); // Dismisses the dialog.
                break; // Break from the switch.

            case 3: // The action identifier to cancel the buffer dialog.
                // Undoes the flag raised when the buffer dialog was opened from entry 5 of the map
                // tools menu.
                activity.isBufferEnabled = false; // Resets the flag to false.
                dialog.dismiss(); // Dismisses the dialog.
                break; // Break from the switch.

            case 4:

                dialog.dismiss(); // Dismisses the dialogs.

                switch (which) {
                    case 0:
                        // Entries 0 and 1 open the picker with request codes 21 and 22 and leave
                        // importKml as it is.
                        activity.openDocumentForResult(21);
                        break;

                    case 1:
                        activity.openDocumentForResult(22);
                        break;

                    case 2: // Cancel Import.
                        try {
                            // importInProgress is cleared only when a KML document exists. The
                            // helper dialog is hidden under its own null check, so either step may
                            // run without the other. A GeoJSON layer is removed as well.
                            if (activity.kmlDocument != null) {
                                activity.kmlDocument.removeLayerFromMap();
                                activity.importInProgress = false; // Set the flag to false.
                            }
                            if (activity.geoJsonLayer != null) {
                                activity.geoJsonLayer.removeLayerFromMap();
                            }
                            if (activity.dialogHelper != null) {
                                activity.dialogHelper.hide();
                            }
                        } catch (Exception e) {
                            // Any exception from cancelling or hiding is shown as a short toast
                            // with the exception text appended, and it is not rethrown.
                            Toast.makeText(activity, activity.getString(R.string.error_) + e, Toast.LENGTH_SHORT).show();
                        }
                        break;

                    case 3: // About the file reference.
                        if (!activity.isFinishing()) {

                            final MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(activity, R.style.NormalButtonDialogTheme);

                            dialogBuilder.setTitle(activity.getString(R.string.file_reference));
                            dialogBuilder.setMessage(activity.getString(R.string.file_reference_help_content));

                            // Sets the positive button to display "OK" and add a click listener to it.
                            dialogBuilder.setPositiveButton(activity.getString(R.string.ok),
                                    new DismissDialogClickListener((byte) 27));
                            dialogBuilder.show(); // Shows the created dialog.
                        }
                        break;
                }

                break;

            case 5:
                // Dismiss the current alert dialog.
                dialog.dismiss();

                try {
                    // A failure to start the page, such as a missing activity, is caught and
                    // reported as a toast, so it does not escape the click handler.
                    final Intent intent = new Intent(activity, WebViewActivity.class);
                    intent.putExtra("url", "https://help-site.example/blog/smart_select.html");
                    activity.startActivity(intent);
                } catch (Exception e) {
                    DialogUtils.showToast(activity, R.string.failed_to_open_browser, activity, Toast.LENGTH_SHORT);
                }

                break;

            case 6: // Shows the WMS help on click of the Help button.
                // Eliminates the current dialog.
                dialog.dismiss();

                if (!activity.isFinishing()) {
                    final MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(activity, R.style.NormalButtonDialogTheme);

                    dialogBuilder.setTitle(activity.getString(R.string.help));
                    dialogBuilder.setMessage(activity.getString(R.string.wms_main_help));
                    dialogBuilder.setPositiveButton(activity.getString(R.string.ok), new DialogClickListener2(this, (byte) 5));

                    dialogBuilder.show(); // Shows the created dialog.
                }
                break;

            case 7: // Shows the WMS layer help on click of the Help button.
                // Eliminates the current dialog.
                dialog.dismiss();

                if (!activity.isFinishing()) {
                    final MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(activity, R.style.NormalButtonDialogTheme);

                    dialogBuilder.setTitle(activity.getString(R.string.help));
                    dialogBuilder.setMessage(activity.getString(R.string.wms_layer_help));
                    dialogBuilder.setPositiveButton(activity.getString(R.string.ok), new DialogClickListener2(this, (byte) 6));

                    dialogBuilder.show(); // Shows the created dialog.
                }
                break;

            case 8: // Collects the checked overlay options.
                dialog.dismiss(); // Dismiss the current dialog.

                // Cleared first so the list holds only the boxes checked now. With no children, or
                // none checked, it ends empty.
                activity.overlayOptions.clear();

                // activity.dialogView must hold the overlay layout. If the container is not found,
                // findViewById returns null and getChildCount throws.
                LinearLayout checkBoxContainer = activity.dialogView.findViewById(R.id.checkbox_container);
                for (int i = 0; i < checkBoxContainer.getChildCount(); i++) {
                    // Every child of the container is cast to CheckBox, so any other view type
                    // placed in it throws ClassCastException.
                    CheckBox checkBox = (CheckBox) checkBoxContainer.getChildAt(i);
                    if (checkBox.isChecked()) {
                        activity.overlayOptions.add(checkBox.getText().toString());
                    }
                }
                break;

            case 9:
                // This is the activity's own list, not a copy, so the add and remove below change
                // activity.points itself.
                ArrayList<Coordinate> tempDynamic = activity.points; // The current points.
                dialog.dismiss();
                switch (which) {
                    case 0: // Triangulation.
                        activity.isImporting = true;
                        activity.dynamicCursorTin = false;
                        activity.applyPendingActions();

                        // The warning comes after the mode has already been switched on, so too
                        // few markers do not stop it.
                        if (activity.pointCount < 3) {
                            activity.showMessageDialog(activity.getString(R.string.alert_triangulation_marker_dynamic));
                        }
                        break;

                    case 1: // Cursor Enabled - Apply the changes immediately to show results.
                        activity.isImporting = true;
                        activity.dynamicCursorTin = true; // Enable cursor for triangulation.

                        // The cursor position is appended to the shared points list only while the
                        // triangulation is drawn, so the drawing includes it without it being
                        // stored as a marker. The removal must follow the draw directly.
                        tempDynamic.add(new Coordinate(activity.latitude, activity.longitude)); // Add the cursor point.
                        activity.drawPolygonsFromPoints();
                        // Removing by last index assumes the draw left the list length unchanged.
                        // If drawPolygonsFromPoints throws, this line is skipped and the cursor
                        // point stays in activity.points.
                        tempDynamic.remove(tempDynamic.size() - 1); // Remove the cursor point.

                        // The threshold is one lower than in the non-cursor mode because the
                        // cursor supplies a point: two markers plus the cursor make three. The
                        // mode stays enabled even when the warning is shown.
                        if (activity.pointCount < 2) {
                            activity.showMessageDialog(activity.getString(R.string.alert_triangulation_cursor_dynamic));
                        }
                        break;
                }
                break;

            case 10:
                ArrayList<Coordinate> tempVoronoi = activity.points; // The current points.
                dialog.dismiss();

                switch (which) {
                    case 0: // Voronoi.
                        // Unlike triangulation, neither Voronoi mode checks pointCount or warns
                        // about too few markers.
                        activity.isExporting = true;
                        activity.dynamicCursorVoronoi = false;
                        activity.applyPendingActions();
                        break;

                    case 1: // Cursor Enabled - Apply the changes immediately to show results.
                        activity.isExporting = true;
                        activity.dynamicCursorVoronoi = true; // Enable cursor for Voronoi.

                        // Same temporary append, draw and remove as the triangulation cursor mode.
                        // The removal relies on drawVoronoi leaving the list length unchanged, and
                        // it is skipped if the draw throws.
                        tempVoronoi.add(new Coordinate(activity.latitude, activity.longitude)); // Add the cursor point.
                        activity.drawVoronoi();
                        tempVoronoi.remove(tempVoronoi.size() - 1); // Remove the cursor point.
                        break;
                }
                break;

            case 11:
                ArrayList<Coordinate> tempConvexHull = activity.points; // The current points.
                dialog.dismiss();
                switch (which) {
                    case 0: // Convex Hull.
                        activity.isConvexHullEnabled = true;
                        activity.dynamicCursorConvexHull = false;
                        activity.applyPendingActions();
                        break;

                    case 1: // Cursor Enabled - Apply the changes immediately to show results.
                        activity.isConvexHullEnabled = true;
                        activity.dynamicCursorConvexHull = true; // Enable cursor for the convex hull.

                        // Same temporary append, draw and remove. The cursor point must come off
                        // right after drawLinesFromPoints so it never remains among the stored
                        // points.
                        tempConvexHull.add(new Coordinate(activity.latitude, activity.longitude)); // Add the cursor point.
                        activity.drawLinesFromPoints();
                        tempConvexHull.remove(tempConvexHull.size() - 1); // Remove the cursor point.
                        break;
                }
                break;

            case 12: // Export and import menu.
                dialog.dismiss(); // Eliminates the current dialog.

                switch (which) {
                    case 0: // Save as KML data.
                        // Each export format passes a fixed request code to createDocument, and
                        // action 13 uses the same code for the same extension. Change both
                        // together.
                        activity.createDocument(1141, FileNameUtils.buildFileName(".kml", new StringBuilder())); // Create a document.
                        break;

                    case 1: // Save as GPX data.
                        activity.createDocument(1161, FileNameUtils.buildFileName(".gpx", new StringBuilder())); // Create a document.
                        break;

                    case 2: // Save as CSV data.
                        activity.createDocument(1151, FileNameUtils.buildFileName(".csv", new StringBuilder())); // Create a document.
                        break;

                    case 3: // Export DXF.
                        activity.showExportDxfDialog(); // Opens export dxf dialog.
                        break;

                    case 4: // Save as JSON data.
                        activity.createDocument(1184, FileNameUtils.buildFileName(".json", new StringBuilder())); // Create a document.
                        break;

                    case 5: // Save as Text.
                        activity.showExportTxtDialog(); // Opens export txt dialog.

                        break;

                    case 6: // Import CSV Document.
                        activity.showImportCsvDialog();
                        break;

                    case 7: // Import a layer file.
                        // importKml is set before the picker opens. Action 4 opens the same
                        // request code 21 without setting it.
                        activity.importKml = true;
                        activity.openDocumentForResult(21);
                        break;

                    case 8: // Import Txt Document.
                        activity.showImportTxtDialog();
                        break;

                    case 9: // Information about saving as file to the local storage.
                        // If the help page cannot be opened, the fallback is a message explaining
                        // the export, not the error text.
                        try {
                            final Intent intent = new Intent(activity, WebViewActivity.class);
                            intent.putExtra("url", "https://help-site.example/export_file.html");
                            activity.startActivity(intent);
                        } catch (Exception e) {
                            activity.showMessageDialog(activity.getString(R.string.save_export_all_marker_data_to_file_and_stored_in_local_drive));
                        }

                        break;
                }

                break;
            case 13: // Handles the choice for saving the points to a file.
                // Eliminates the current dialog.
                dialog.dismiss();

                switch (which) {
                    case 0: // Save as KML data.
                        // Unlike action 12, this menu checks for point data first and shows a
                        // caution dialog instead of opening the document picker.
                        if (CoordinateFormatter.hasPointData(activity)) {
                            activity.createDocument(1141, FileNameUtils.buildFileName(".kml", new StringBuilder())); // Create a document.
                        } else {
                            activity.showTitledDialog(activity.getString(R.string.caution)
                                    , activity.getString(R.string.no_point_data_to_export));
                        }
                        break;

                    case 1: // Save as shapefile.
                        if (!activity.isFinishing()) {

                            // Initialize the array list.
                            final ArrayList<String> coordinateList = new ArrayList<>();

                            // Adds all the elements of the specified arrays to this list.
                            Collections.addAll(coordinateList, activity.getResources().getStringArray(R.array.menu_array_import_dxf_coordinate_type));

                            final MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(activity, R.style.NormalButtonDialogTheme);

                            final LayoutInflater dialogInflater = activity.getLayoutInflater();

                            // Inflate the view for the dialog.
                            final View typeView = dialogInflater.inflate(R.layout.custom_dialog_export_shp, null);

                            // Set the view for the dialog.
                            dialogBuilder.setView(typeView);

                            // Sets the title for the dialog.
                            dialogBuilder.setTitle(activity.getString(R.string.export_shp_file));

                            final ArrayAdapter<String> coordidnateArray = new ArrayAdapter<>(activity,
                                    android.R.layout.simple_spinner_item, coordinateList);

                            // Specifies the layout to use when the list of choices appears.
                            coordidnateArray.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                            // Apply the adapter to the spinner.
                            final Spinner coordidnateList = typeView.findViewById(R.id.spinner_shp_coordinates);

                            coordidnateList.setAdapter(coordidnateArray);
                            coordidnateList.setOnItemSelectedListener(new SpinnerSelectionListener(activity, typeView, (byte) 6));

                            // The EditText for the EPSG code.
                            final EditText epsgCRSCode = typeView.findViewById(R.id.editText_shp_EPSG_code);

                            dialogBuilder.setPositiveButton(activity.getString(R.string.save),
                                    new DialogClickListener(activity, epsgCRSCode, (byte) 3));
                            dialogBuilder.setNegativeButton(activity.getString(R.string.cancel),
                                    new DismissDialogClickListener((byte) 11));

                            dialogBuilder.show(); // Shows the created dialog.
                        }
                        break;

                    case 2: // Export DXF.
                        activity.showExportDxfDialog(); // Opens export dxf dialog.
                        break;

                    case 3: // Save as CSV data.
                        if (CoordinateFormatter.hasPointData(activity)) {
                            activity.createDocument(1151, FileNameUtils.buildFileName(".csv", new StringBuilder())); // Create a document.
                        } else {
                            activity.showTitledDialog(activity.getString(R.string.caution)
                                    , activity.getString(R.string.no_point_data_to_export));
                        }
                        break;

                    case 4: // Save as GPX data.
                        if (CoordinateFormatter.hasPointData(activity)) {
                            activity.createDocument(1161, FileNameUtils.buildFileName(".gpx", new StringBuilder())); // Create a document.
                        } else {
                            activity.showTitledDialog(activity.getString(R.string.caution)
                                    , activity.getString(R.string.no_point_data_to_export));
                        }
                        break;

                    case 5: // Save as Text.
                        if (CoordinateFormatter.hasPointData(activity)) {
                            activity.showExportTxtDialog(); // Opens export txt dialog.
                        } else {
                            activity.showTitledDialog(activity.getString(R.string.caution)
                                    , activity.getString(R.string.no_point_data_to_export));
                        }
                        break;

                    case 6: // Save as JSON data.
                        if (CoordinateFormatter.hasPointData(activity)) {
                            activity.createDocument(1184, FileNameUtils.buildFileName(".json", new StringBuilder())); // Create a document.
                        } else {
                            activity.showTitledDialog(activity.getString(R.string.caution)
                                    , activity.getString(R.string.no_point_data_to_export));
                        }
                        break;

                    case 7: // Information about saving as file to the local storage.
                        try {
                            final Intent intent = new Intent(activity, WebViewActivity.class);
                            intent.putExtra("url", "https://help-site.example/export_file.html");
                            activity.startActivity(intent);
                        } catch (Exception e) {
                            // Here a failure shows the exception text, unlike entry 9 of action
                            // 12.
                            activity.showMessageDialog(activity.getString(R.string.error_) + e);
                        }
                        break;
                }
                break;

            case 14: // Open Import Layer Files.
                dialog.dismiss(); // Dismisses the current dialog.

                switch (which) {
                    case 0: // Open the layer file.
                        activity.importKml = true;
                        activity.openDocumentForResult(21);
                        break;

                    case 1: // Import CSV Document.
                        activity.showImportCsvDialog();
                        break;

                    case 2:
                        activity.openDocumentForResult(7);
                        break;

                    case 3: // Import Txt Document.
                        activity.showImportTxtDialog();
                        break;

                    case 4: // Import DXF Document.
                        if (!activity.isFinishing()) { // Configure DXF dialog.

                            // Initialize the array list.
                            final ArrayList<String> coordinateList = new ArrayList<>();

                            // Adds all the elements of the specified arrays to this list.
                            Collections.addAll(coordinateList, activity.getResources().getStringArray(R.array.menu_array_import_dxf_coordinate_type));

                            final MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(activity, R.style.NormalButtonDialogTheme);

                            final LayoutInflater dialogInflater = activity.getLayoutInflater();

                            // Inflate the view for the dialog.
                            final View dialogImportDxfView = dialogInflater.inflate(R.layout.custom_dialog_import_dxf, null);

                            // Set the view for the dialog.
                            dialogBuilder.setView(dialogImportDxfView);

                            // Sets the title for the dialog.
                            dialogBuilder.setTitle(activity.getString(R.string.import_dxf_file));

                            final ArrayAdapter<String> coordidnateArray = new ArrayAdapter<>(activity,
                                    android.R.layout.simple_spinner_item, coordinateList);

                            // Specifies the layout to use when the list of choices appears.
                            coordidnateArray.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                            // Apply the adapter to the spinner.
                            final Spinner coordidnateList = dialogImportDxfView.findViewById(R.id.spinner_dxf_coordinates);

                            coordidnateList.setAdapter(coordidnateArray);
                            coordidnateList.setOnItemSelectedListener(new SpinnerSelectionListener(activity, dialogImportDxfView, (byte) 4));

                            final TextView textDesc = dialogImportDxfView.findViewById(R.id.text_header_import_dxf_dialog);
                            textDesc.setText(activity.getString(R.string.import_dxf_content));

                            // The inputs for the UTM zone and hemisphere.
                            final EditText utmZone = dialogImportDxfView.findViewById(R.id.editText_dxf_UTM_Zone);
                            final CheckBox utmHemisphere = dialogImportDxfView.findViewById(R.id.checkBox_dxf_hemi);
                            // The hemisphere box starts checked each time the dialog is built.
                            utmHemisphere.setChecked(true);

                            // The EditText for the EPSG code.
                            final EditText epsgCRSCode = dialogImportDxfView.findViewById(R.id.editText_dxf_EPSG_code);

                            // The DXF and shapefile import dialogs share ImportDialogListener and
                            // differ only in the action passed: 0 here and 1 for shapefiles.
                            dialogBuilder.setPositiveButton(activity.getString(R.string.ok), new ImportDialogListener(activity, utmZone, utmHemisphere, epsgCRSCode, (byte) 0));
                            dialogBuilder.setNegativeButton(activity.getString(R.string.cancel), new DismissDialogClickListener((byte) 9));

                            dialogBuilder.show(); // Shows the created dialog.
                        }
                        break;

                    case 5: // Import Shapefile Document.
                        if (!activity.isFinishing()) { // Configure shapefile dialog.

                            // Initialize the array list.
                            final ArrayList<String> coordinateList = new ArrayList<>();

                            // Adds all the elements of the specified arrays to this list.
                            Collections.addAll(coordinateList, activity.getResources().getStringArray(R.array.menu_array_import_dxf_coordinate_type));

                            final MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(activity, R.style.NormalButtonDialogTheme);

                            final LayoutInflater dialogInflater = activity.getLayoutInflater();

                            // Inflate the view for the dialog.
                            final View dialogImportShpView = dialogInflater.inflate(R.layout.custom_dialog_import_shp, null);

                            // Set the view for the dialog.
                            dialogBuilder.setView(dialogImportShpView);

                            // Sets the title for the dialog.
                            dialogBuilder.setTitle(activity.getString(R.string.import_shp_file));

                            final ArrayAdapter<String> coordidnateArray = new ArrayAdapter<>(activity,
                                    android.R.layout.simple_spinner_item, coordinateList);

                            // Specifies the layout to use when the list of choices appears.
                            coordidnateArray.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                            // Apply the adapter to the spinner.
                            final Spinner coordidnateList = dialogImportShpView.findViewById(R.id.spinner_shp_coordinates);

                            coordidnateList.setAdapter(coordidnateArray);
                            coordidnateList.setOnItemSelectedListener(new SpinnerSelectionListener(activity, dialogImportShpView, (byte) 5));

                            final TextView textDesc = dialogImportShpView.findViewById(R.id.text_header_import_shp_dialog);
                            textDesc.setText(activity.getString(R.string.import_shp_caption));

                            // The inputs for the UTM zone and hemisphere.
                            final EditText utmZone = dialogImportShpView.findViewById(R.id.editText_shp_UTM_Zone);
                            final CheckBox utmHemisphere = dialogImportShpView.findViewById(R.id.checkBox_shp_hemi);
                            utmHemisphere.setChecked(true);

                            // The EditText for the EPSG code.
                            final EditText epsgCRSCode = dialogImportShpView.findViewById(R.id.editText_shp_EPSG_code);

                            dialogBuilder.setPositiveButton(activity.getString(R.string.ok), new ImportDialogListener(activity, utmZone, utmHemisphere, epsgCRSCode, (byte) 1));
                            dialogBuilder.setNegativeButton(activity.getString(R.string.cancel), new DismissDialogClickListener((byte) 10));
                            // The help button routes back to this class as action 15, which opens
                            // the shapefile import help.
                            dialogBuilder.setNeutralButton(activity.getString(R.string.help), new MenuClickListener3(activity, (byte) 15));

                            dialogBuilder.show(); // Shows the created dialog.
                        }
                        break;

                    case 6: // Provide a way to get help on how to import files.
                        try {
                            final Intent intent = new Intent(activity, WebViewActivity.class);
                            intent.putExtra("url", "https://help-site.example/import_file.html");
                            activity.startActivity(intent);
                        } catch (Exception e) {
                            activity.showMessageDialog(activity.getString(R.string.error_) + e);
                        }
                        break;
                }
                break;

            case 15: // Provide a way to get help on how to import shapefile.
                // Dismiss the current alert dialog.
                dialog.dismiss();

                try {
                    final Intent intent = new Intent(activity, WebViewActivity.class);
                    intent.putExtra("url", "https://help-site.example/import_shapefile.html");
                    activity.startActivity(intent);
                } catch (Exception e) {
                    activity.showMessageDialog(activity.getString(R.string.failed_to_open_browser));
                }
                break;

            case 16:
                dialog.dismiss();
                activity.openDocumentForResult(8);
                break;

            case 17:
                dialog.dismiss();
                try {
                    final Intent intent = new Intent(activity, WebViewActivity.class);
                    intent.putExtra("url", "https://help-site.example/import_csv.html");
                    activity.startActivity(intent);
                } catch (Exception e) {
                    activity.showMessageDialog(activity.getString(R.string.failed_to_open_browser));
                }
                break;

            case 18:
                dialog.dismiss();
                // Reached as action 18; creates a .txt file name with request code 6.
                activity.createDocument(6, FileNameUtils.buildFileName(".txt", new StringBuilder())); // Create a document.
                break;

            // Reached for every action value without its own case, including any outside 0 to 18.
            default:
                dialog.dismiss();

                try {
                    final Intent intent = new Intent(activity, WebViewActivity.class);
                    intent.putExtra("url", "https://help-site.example/import_txt.html");
                    activity.startActivity(intent);
                } catch (Exception e) {
                    activity.showMessageDialog(activity.getString(R.string.failed_to_open_browser));
                }
                break;
        }
    }
}
