/*
 * Handles a click in one of several map-object menus: actionType, fixed when the listener is
 * built, says which menu it is, and the clicked index says which item. Each branch dismisses the
 * dialog first, then acts on the object named by featureId, mostly by reading and setting fields
 * on the shared MapFullscreenActivity or calling its methods. Some items act at once. Others open
 * a confirmation or a further dialog whose listeners are given this object or the activity plus a
 * small kind code, so the real work happens on a later click. Item indices that no case names only
 * dismiss the dialog.
 */
package unnamed;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;


import info.evdeza.utmgeomap.GeoFence;
import info.evdeza.utmgeomap.MapFullscreenActivity;
import info.evdeza.utmgeomap.MeasureDetail3DActivity;
import info.evdeza.utmgeomap.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Objects;

public final class MapMenuClickListener implements DialogInterface.OnClickListener {
    /**
     * Chooses the menu: 0 saves the route width, 1 is the contour menu, 2 the full object menu, 3
     * the shorter object menu, and any other value falls to the collection and snapping toggles.
     */
    public final byte actionType;
    /**
     * The activity whose fields this listener reads and writes; all state shared between the menus
     * lives there.
     */
    public final MapFullscreenActivity activity;
    /**
     * Id of the map object the menu was opened for, passed on to database queries, intents and the
     * follow-up listeners.
     */
    public final String featureId;

    public MapMenuClickListener(MapFullscreenActivity activity, String featureId, byte actionType) {
        this.actionType = actionType;
        this.activity = activity;
        this.featureId = featureId;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // The clicked index is only checked inside the branches, so for actionType 0 it is ignored
        // and any button saves.
        switch (actionType) {
            case 0:
                dialogInterface.dismiss();

                // A width below 1 is raised to 1 before saving, and the activity keeps the raised
                // value. For example, 0 or -3 both become 1 and are stored as the text "1".
                if (this.activity.routeLineWidth < 1) {
                    this.activity.routeLineWidth = 1;
                }
                this.activity.database.updateRouteWidth(this.featureId, String.valueOf(this.activity.routeLineWidth));

                Toast.makeText(this.activity, this.activity.getString(R.string.data_updated), Toast.LENGTH_SHORT).show();
                this.activity.resetMapData();
                this.activity.resetMapData();
                break;
            case 1:
                dialogInterface.dismiss();

                switch (which) {
                    case 1:
                        // Toggles the contour labels: the first click sets isCalculating and draws
                        // them, and the next click clears it and empties markerLayer.
                        if (!this.activity.isCalculating) {
                            this.activity.isCalculating = true;
                            this.activity.drawContourLabels();
                        } else {
                            this.activity.isCalculating = false;
                            this.activity.markerLayer.clear();
                        }

                        break;

                    case 0:
                        // Column 3 of each matching contour row is read as the elevation text. One
                        // dialog is shown per row, so duplicate rows give several dialogs.
                        final Cursor zValues = this.activity.database.queryContourSaveById(this.featureId);
                        if (zValues.getCount() != 0) {
                            while (zValues.moveToNext()) {
                                final String zValue = zValues.getString(3);
                                this.activity.showAlertDialog(this.activity.getString(R.string.contour), this.activity.getString(R.string.elevation_) + zValue);
                            }
                        }
                        // The cursor is closed on every path, including when no row matched.
                        zValues.close();
                        break;

                    case 2:
                        try {
                            // The progress dialog appears before the work is queued, and kind 5
                            // tells MapTaskRunnable which job to run on backgroundExecutor for
                            // this id. Only exceptions thrown while showing or queuing are caught
                            // here, not failures inside the task.
                            this.activity.showProgressDialog(this.activity.getString(R.string.extracting_vertices));
                            this.activity.backgroundExecutor.execute(new MapTaskRunnable(this.activity, this.featureId, (byte) 5));
                        } catch (Exception e) {
                            this.activity.showMessageDialog("Error: " + e);
                        }
                        break;
                }

                break;
            case 2:
                dialogInterface.dismiss();

                switch (which) {
                    case 0:
                        final Intent intent1 = new Intent(this.activity, MeasureDetail3DActivity.class);
                        // The id goes under the extra key "1", so the started activity must read
                        // it by that same key.
                        intent1.putExtra("1", this.featureId);
                        this.activity.startActivity(intent1);
                        break;
                    case 1:
                        this.activity.computeCentroid(this.featureId);
                        break;

                    case 2:
                        // Column 2 holds the geometry text. Each row is parsed with geometryParser
                        // and gets a marker at its interior point. A row that fails to parse shows
                        // a toast, and the loop goes on with the next row.
                        final Cursor labelCursor2 = this.activity.database.queryRoute3dById(this.featureId);
                        if (labelCursor2.getCount() != 0) {
                            while (labelCursor2.moveToNext()) {
                                try {
                                    String geometry2 = labelCursor2.getString(2);
                                    this.activity.addCoordinateMarkers(this.activity.geometryParser.read(geometry2).getInteriorPoint(), "Interior Point");
                                } catch (Exception e) {
                                    DialogUtils.showToast(this.activity, R.string.failed_to_generate_centroid, this.activity, Toast.LENGTH_SHORT);
                                }
                            }
                        }
                        labelCursor2.close();
                        break;

                    case 3:
                        // No dialog is built once the activity is finishing, since showing a
                        // window on a finishing activity can fail on Android.
                        if (!this.activity.isFinishing()) {
                            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this.activity, R.style.RedButtonDialogTheme);
                            builder.setTitle(this.activity.getString(R.string.confirmation));
                            builder.setMessage(this.activity.getString(R.string.are_you_sure_to_delete_all_marker_inside_this_polygon));
                            // Nothing is deleted until Yes is pressed. Kind 0 here and kind 1 in
                            // item 4 tell ConfirmYesListener which of the two messages, inside or
                            // outside, was accepted.
                            builder.setPositiveButton(this.activity.getString(R.string.yes), new ConfirmYesListener(this, (byte) 0));
                            builder.setNegativeButton(this.activity.getString(R.string.cancel), new CancelClickListener6((byte) 29));
                            builder.show();
                        }
                        break;

                    case 4:
                        if (!this.activity.isFinishing()) {
                            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this.activity, R.style.RedButtonDialogTheme);
                            builder.setTitle(this.activity.getString(R.string.confirmation));
                            builder.setMessage(this.activity.getString(R.string.are_you_sure_to_delete_all_marker_outside_this_polygon));
                            builder.setPositiveButton(this.activity.getString(R.string.yes), new ConfirmYesListener(this, (byte) 1));
                            builder.setNegativeButton(this.activity.getString(R.string.cancel), new CancelClickListener6((byte) 0));
                            builder.show();
                        }
                        break;

                    case 5:
                        // Items 5 and 6 differ only in this flag: true here, false in item 6.
                        this.activity.countPointsInPolygon(this.featureId, true);
                        break;

                    case 6:
                        this.activity.countPointsInPolygon(this.featureId, false);
                        break;

                    case 7:
                        if (!this.activity.isFinishing()) {
                            // exportFilePath is cleared before the selector opens, so no earlier
                            // path carries over into this selection.
                            this.activity.exportFilePath = null;

                            ArrayList<String> menuArraySelectPointSmartSelect = new ArrayList<>();
                            Collections.addAll(menuArraySelectPointSmartSelect, this.activity.getResources().getStringArray(R.array.menu_array_select_point_smart_select));

                            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this.activity, R.style.NormalButtonDialogTheme);
                            View select = this.activity.getLayoutInflater().inflate(R.layout.custom_dialog_smart_select, null);
                            builder.setView(select);

                            ArrayAdapter<String> adapterOptionSelect = new ArrayAdapter<>(this.activity,
                                    android.R.layout.simple_spinner_item, menuArraySelectPointSmartSelect);
                            adapterOptionSelect.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                            Spinner spinnerSelect = select.findViewById(R.id.spinner_select_point_smart_select_point);
                            spinnerSelect.setAdapter(adapterOptionSelect);
                            // Kind 3 is also used for this dialog's colour button listener below.
                            spinnerSelect.setOnItemSelectedListener(new SpinnerSelectListener(this.activity, (byte) 3));

                            CheckBox includedCheckLayer = select.findViewById(R.id.checkBox_linear_smart_select_point);
                            // The checkbox starts from includeOtherLayers, and the OK handler is
                            // given the checkbox itself, so it sees the state at the time OK is
                            // pressed.
                            if (this.activity.includeOtherLayers) {
                                includedCheckLayer.setChecked(true);
                            } else {
                                includedCheckLayer.setChecked(false);
                            }

                            ArrayList<String> menuArrayActionSmartSelect = new ArrayList<>();
                            Collections.addAll(menuArrayActionSmartSelect, this.activity.getResources().getStringArray(R.array.menu_array_action_smart_select));

                            ArrayAdapter<String> adapterOptionAction = new ArrayAdapter<>(this.activity,
                                    android.R.layout.simple_spinner_item, menuArrayActionSmartSelect);
                            adapterOptionAction.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                            Spinner spinnerAction = select.findViewById(R.id.spinner_action_smart_select_point);
                            spinnerAction.setAdapter(adapterOptionAction);

                            Button markerPointsColor = select.findViewById(R.id.button_point_color_smart_select_point);
                            // The name and notes boxes start hidden.
                            DialogUtils.setVisibilities(select, R.id.add_name_box_smart_select_point, View.GONE,
                                    R.id.add_notes_box_smart_select_point, View.GONE);

                            EditText addName = select.findViewById(R.id.add_name_smart_select_point);
                            EditText addNote = select.findViewById(R.id.add_notes_smart_select_point);
                            TextView addNoteSelectPoint = select.findViewById(R.id.text_smart_select_notes_smart_select_point);
                            // The notes caption is drawn in blue and is also given to the action
                            // spinner's listener.
                            addNoteSelectPoint.setTextColor(Color.BLUE);
                            TextView textViewActiveProject = select.findViewById(R.id.textActiveProject_smart_select_point);
                            // The active project is only shown as text. The project spinner is not
                            // set to it and starts at position 0.
                            textViewActiveProject.setText(this.activity.getString(R.string.current_active_project_is) + AppSettings3.activeProject);

                            ArrayList<String> menuArrayActionProjectSelection = new ArrayList<>();
                            // "no_project" goes first, so position 0 of the project spinner is
                            // always that entry, and real projects, taken from column 1 of each
                            // row, start at position 1. With no projects it is the only choice.
                            menuArrayActionProjectSelection.add("no_project");
                            final Cursor projects = this.activity.pointDatabase.queryProjects();
                            if (projects.getCount() != 0) {
                                while (projects.moveToNext()) {
                                    menuArrayActionProjectSelection.add(projects.getString(1));
                                }
                            }
                            projects.close();

                            Spinner spinnerProjectSelection = select.findViewById(R.id.spinner_action_select_project_smart_select_point);
                            ArrayAdapter<String> projectSelectionAdapterOption = new ArrayAdapter<>(this.activity,
                                    android.R.layout.simple_spinner_item, menuArrayActionProjectSelection);
                            projectSelectionAdapterOption.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spinnerProjectSelection.setAdapter(projectSelectionAdapterOption);

                            spinnerAction.setOnItemSelectedListener(new SpinnerSelectionListener3(this.activity,
                                    select, addNoteSelectPoint, (byte) 3));
                            // Built as alpha, red, green, blue from four activity fields, each
                            // expected to be in 0–255. For example, (255, 255, 0, 0) gives opaque
                            // red, 0xFFFF0000. The result is kept in selectorColor and painted on
                            // the colour button.
                            this.activity.selectorColor = Color.argb(this.activity.selectorAlpha, this.activity.selectorRed,
                                    this.activity.selectorGreen, this.activity.selectorBlue);
                            markerPointsColor.setBackgroundColor(this.activity.selectorColor);
                            markerPointsColor.setOnClickListener(new MapColorClickListener(this.activity, markerPointsColor, (byte) 3));
                            builder.setTitle(this.activity.getString(R.string.smart_selector));
                            // The OK handler gets the views rather than their values, so name,
                            // notes, checkbox and project choice are read as they stand when OK is
                            // pressed, along with featureId.
                            builder.setPositiveButton(this.activity.getString(R.string.ok),
                                    new DialogClickHandler3(this.activity, includedCheckLayer, this.featureId, addName, addNote, spinnerProjectSelection, (byte) 1));
                            builder.setNegativeButton(this.activity.getString(R.string.cancel), new CancelClickListener6((byte) 15));
                            builder.setNeutralButton(this.activity.getString(R.string.help), new DialogActionHandler(this.activity, (byte) 17));
                            builder.show();
                        }
                        break;

                    case 8:
                        this.activity.showSnapTypeDialog(this.featureId);
                        break;

                    case 9:
                        if (!this.activity.isFinishing()) {
                            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this.activity, R.style.NormalButtonDialogTheme);
                            builder.setTitle(this.activity.getString(R.string.confirmation));
                            builder.setMessage(this.activity.getString(R.string.extract_linear_vertex_caption));
                            // Kind 2 marks the vertex-extraction confirmation, and menu 3 uses the
                            // same kind for its own extract item.
                            builder.setPositiveButton(this.activity.getString(R.string.yes), new ConfirmYesListener(this, (byte) 2));
                            builder.setNegativeButton(this.activity.getString(R.string.cancel), new CancelClickListener6((byte) 1));
                            builder.show();
                        }
                        break;

                    case 10:
                        // Each row's geometry is parsed into outputGeometry, so with several rows
                        // the last one that parses wins. A row that fails to parse is skipped and
                        // leaves outputGeometry as it was, and intersectWithOthers runs afterwards
                        // in every case.
                        final Cursor clippingCursor2 = this.activity.database.queryRoute3dById(this.featureId);
                        if (clippingCursor2.getCount() != 0) {
                            while (clippingCursor2.moveToNext()) {
                                try {
                                    String geometry10 = clippingCursor2.getString(2);
                                    this.activity.outputGeometry = this.activity.geometryParser.read(geometry10);
                                } catch (Exception ignored) {
                                }

                            }
                        }
                        clippingCursor2.close();
                        this.activity.intersectWithOthers(this.featureId);
                        break;

                    case 11:
                        // The target is stored before the compass check, so targetId and
                        // targetFeatureCode "4" are set even on a device without a compass sensor,
                        // where only a message is shown.
                        this.activity.targetId = this.featureId;
                        this.activity.targetFeatureCode = "4";
                        if (this.activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_COMPASS)) {
                            this.activity.openTargetCompass();
                        } else {
                            this.activity.showMessageDialog(this.activity.getString(R.string.no_compass));
                        }
                        break;

                    case 12:
                        this.activity.showLabelDialog(this.featureId);
                        break;

                    case 13:
                        final Intent intent13 = new Intent(this.activity, GeoFence.class);
                        // GeoFence receives the id under "id" with feature code "1", while the
                        // compass target above uses code "4".
                        intent13.putExtra("id", this.featureId);
                        intent13.putExtra("featureCode", "1");
                        this.activity.startActivity(intent13);
                        break;

                    case 14:
                        if (!this.activity.isFinishing()) {
                            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this.activity, R.style.RedButtonDialogTheme);
                            builder.setTitle(this.activity.getString(R.string.confirmation));
                            builder.setMessage(this.activity.getString(R.string.are_you_sure_to_delete_this_object));
                            // Kind 3 is the single-object delete confirmation, and menu 3 uses the
                            // same kind for its item 7.
                            builder.setPositiveButton(this.activity.getString(R.string.yes), new ConfirmYesListener(this, (byte) 3));
                            builder.setNegativeButton(this.activity.getString(R.string.cancel), new CancelClickListener6((byte) 2));
                            builder.show();
                        }
                        break;
                }

                break;
            // This menu repeats a subset of menu 2 at different indices. For example, delete is
            // item 14 there and item 7 here. Its confirmations use the same ConfirmYesListener kinds.
            case 3:
                dialogInterface.dismiss();

                // Index map for this menu: 0 measure details, 1 centroid, 2 snap type, 3 vertex
                // extraction, 4 intersection, 5 compass target, 6 label, 7 delete. Apart from the
                // cancel codes, each body matches the menu 2 item for the same action.
                switch (which) {
                    case 0:
                        final Intent intent1 = new Intent(this.activity, MeasureDetail3DActivity.class);
                        intent1.putExtra("1", this.featureId);
                        this.activity.startActivity(intent1);
                        break;

                    case 1:
                        this.activity.computeCentroid(this.featureId);
                        break;

                    case 2:
                        this.activity.showSnapTypeDialog(this.featureId);
                        break;

                    case 3:
                        if (!this.activity.isFinishing()) {
                            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this.activity, R.style.NormalButtonDialogTheme);
                            builder.setTitle(this.activity.getString(R.string.confirmation));
                            builder.setMessage(this.activity.getString(R.string.extract_linear_vertex_caption));
                            builder.setPositiveButton(this.activity.getString(R.string.yes), new ConfirmYesListener(this, (byte) 2));
                            builder.setNegativeButton(this.activity.getString(R.string.cancel), new CancelClickListener6((byte) 3));
                            builder.show();
                        }
                        break;

                    case 4:
                        // Parsed the same way as menu 2 item 10: the last row that parses wins,
                        // rows that fail are ignored, and the intersection runs afterwards.
                        final Cursor clippingCursor2 = this.activity.database.queryRoute3dById(this.featureId);
                        if (clippingCursor2.getCount() != 0) {
                            while (clippingCursor2.moveToNext()) {
                                try {
                                    String geometry2 = clippingCursor2.getString(2);
                                    this.activity.outputGeometry = this.activity.geometryParser.read(geometry2);
                                } catch (Exception ignored) {
                                }
                            }
                        }
                        clippingCursor2.close();
                        this.activity.intersectWithOthers(this.featureId);
                        break;

                    case 5:
                        this.activity.targetId = this.featureId;
                        this.activity.targetFeatureCode = "4";
                        if (this.activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_COMPASS)) {
                            this.activity.openTargetCompass();
                        } else {
                            this.activity.showMessageDialog(this.activity.getString(R.string.no_compass));
                        }
                        break;

                    case 6:
                        this.activity.showLabelDialog(this.featureId);
                        break;

                    case 7:
                        if (!this.activity.isFinishing()) {
                            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this.activity, R.style.RedButtonDialogTheme);
                            builder.setTitle(this.activity.getString(R.string.confirmation));
                            builder.setMessage(this.activity.getString(R.string.are_you_sure_to_delete_this_object));
                            builder.setPositiveButton(this.activity.getString(R.string.yes), new ConfirmYesListener(this, (byte) 3));
                            builder.setNegativeButton(this.activity.getString(R.string.cancel), new CancelClickListener6((byte) 4));
                            builder.show();
                        }
                        break;
                }
                break;

            // Reached for any actionType other than 0 to 3.
            default:
                dialogInterface.dismiss();

                switch (which) {
                    case 0:
                        // When idle, collection starts for this id. When already collecting, the
                        // same id stops it, and a different id switches to this one without
                        // stopping. For example, collecting "A" and then choosing "B" keeps
                        // isCollecting true, with currentFeatureCode "B".
                        if (!this.activity.isCollecting) {
                            this.activity.isCollecting = true;
                            this.activity.currentFeatureCode = this.featureId;
                            this.activity.startFeatureCollection();
                        } else {
                            // Objects.equals avoids a NullPointerException when currentFeatureCode
                            // is null; a null there only matches a null featureId.
                            if (Objects.equals(this.activity.currentFeatureCode, this.featureId)) {
                                this.activity.isCollecting = false;
                            } else {
                                this.activity.currentFeatureCode = this.featureId;
                            }
                            // Both the stop and the switch end in resetMapData, while only the
                            // start path calls startFeatureCollection.
                            this.activity.resetMapData();
                        }

                        break;
                    case 1:
                        // Snapping tracks its feature id in snapFeatureId, the same way collection
                        // uses currentFeatureCode.
                        if (!this.activity.isSnapping) {
                            this.activity.isSnapping = true;
                            this.activity.snapFeatureId = this.featureId;
                            this.activity.drawCursorGeometries();
                        } else {
                            // Same rule as for collection: the same id turns snapping off, another
                            // id moves snapping to it, and both end in resetMapData.
                            if (Objects.equals(this.activity.snapFeatureId, this.featureId)) {
                                this.activity.isSnapping = false;
                            } else {
                                this.activity.snapFeatureId = this.featureId;
                            }
                            this.activity.resetMapData();
                        }
                        break;
                }

                break;
        }
    }
}
