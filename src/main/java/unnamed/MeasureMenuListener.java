/*
 * Dispatches a tapped entry of a feature's action menu on the measure screen, with mode 0 using
 * the polygon layout and every other mode the line layout. Both branches first dismiss the menu.
 * An entry then opens the 3D detail screen, shows a nested option dialog whose listener receives
 * the same feature id and label, or calls a measureActivity method for elevation, item actions,
 * format, project update, compass or delete. The polygon menu also has a smart selector, marker
 * tools and a vertex toggle, so the same action sits at different positions in the two menus.
 * Nested dialogs are built only while the activity is not finishing.
 */
package unnamed;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.maps.model.BitmapDescriptor;

import info.evdeza.utmgeomap.MeasureDetail3DActivity;
import info.evdeza.utmgeomap.R;
import info.evdeza.utmgeomap.measureActivity;

import java.util.ArrayList;
import java.util.Collections;

public final class MeasureMenuListener implements DialogInterface.OnClickListener {
    /**
     * 0 selects the polygon menu layout; any other value falls through to the line layout in the
     * default branch.
     */
    public final byte mode;
    public final measureActivity activity;
    /**
     * Id of the tapped feature, passed on to follow-up screens, listeners and activity calls.
     */
    public final String featureId;
    /**
     * Elevation handed to showChangeElevationDialog in both menus.
     */
    public final double elevation;
    /**
     * Used only by the edit-menu listener created for entry 1 of either menu.
     */
    public final String description;
    /**
     * Feature name used in dialog titles; null, an empty string or the literal text "null" all
     * count as no name.
     */
    public final String label;
    public MeasureMenuListener(measureActivity activity, String featureId, String description, String name, String lineWidth, String lineStyle, double elevation, byte mode) {
        this.mode = mode;
        this.activity = activity;
        this.featureId = featureId;
        this.description = description;
        this.elevation = elevation;
        label = name;
    }
    @Override
    public final void onClick(DialogInterface dialog, int position) {
        switch (mode) {
            case 0:
                BitmapDescriptor companion = measureActivity.markerIcon;
                // The menu is closed before any follow-up dialog or activity appears.
                dialog.dismiss();
                measureActivity nFragment = activity;
                String item = this.featureId;
                String label = this.label;
                switch (position) {
                    case 0: {
                        // The feature id travels under extra key "1"; the detail activity has to
                        // read that same key.
                        Intent intent = new Intent(nFragment, MeasureDetail3DActivity.class);
                        intent.putExtra("1", item);
                        nFragment.startActivity(intent);
                        break;
                    }

                    case 1: {
                        // This guard keeps a dialog from being shown on an activity that is being
                        // torn down, which Android rejects with a window error.
                        if (!nFragment.isFinishing()) {
                            String[] polygonOptions = nFragment.getResources().getStringArray(R.array.menu_array_gis_dialog_polygon_edit);
                            AlertDialog.Builder builderPoly = new AlertDialog.Builder(nFragment);
                            // For example, the label "Field A" gives the poly string followed by "
                            // (Field A" plus the ")" that Lists.setDialogTitle receives with the
                            // builder; a null, empty or "null" label gives just the poly string.
                            if (label == null || label.equals("") || label.equals("null")) {
                                builderPoly.setTitle(nFragment.getString(R.string.poly));
                            } else {
                                Lists.setDialogTitle(new StringBuilder().append(nFragment.getString(R.string.poly)).append(" (").append(label), ")", builderPoly);
                            }
                            // The polygon branch passes 1 and the line branch passes 0 to this
                            // same listener, so the byte keeps the two edit menus apart.
                            builderPoly.setItems(polygonOptions, new MeasureDialogListener3(nFragment, item, label, this.description, (byte) 1));
                            AlertDialog dialog1 = builderPoly.create();
                            dialog1.show();
                        }
                        break;
                    }

                    case 2: {
                        if (!nFragment.isFinishing()) {
                            String[] polygonClickOptions = nFragment.getResources().getStringArray(R.array.menu_array_measure_on_polygon_click_geometry_tools);
                            AlertDialog.Builder builderPolyClick = new AlertDialog.Builder(nFragment);
                            if (label == null || label.equals("") || label.equals("null")) {
                                builderPolyClick.setTitle(nFragment.getString(R.string.poly));
                            } else {
                                Lists.setDialogTitle(new StringBuilder().append(nFragment.getString(R.string.poly)).append(" (").append(label), ")", builderPolyClick);
                            }
                            // Mode 1 here versus 0 in the line branch selects the polygon geometry
                            // tools.
                            builderPolyClick.setItems(polygonClickOptions, new GeometryToolsClickListener(nFragment, item, (byte) 1));
                            AlertDialog dialog1 = builderPolyClick.create();
                            dialog1.show();
                        }
                        break;
                    }

                    case 3: {
                        if (!nFragment.isFinishing()) {
                            String[] polygonClickOptions = nFragment.getResources().getStringArray(R.array.menu_array_measure_on_polygon_click_gis_tools);
                            AlertDialog.Builder builderPolyClick = new AlertDialog.Builder(nFragment);
                            if (label == null || label.equals("") || label.equals("null")) {
                                builderPolyClick.setTitle(nFragment.getString(R.string.poly));
                            } else {
                                Lists.setDialogTitle(new StringBuilder().append(nFragment.getString(R.string.poly)).append(" (").append(label), ")", builderPolyClick);
                            }
                            // The bytes are reversed from the other listeners: polygons pass 0
                            // here and lines pass 1.
                            builderPolyClick.setItems(polygonClickOptions, new MeasureDialogClickListener5(nFragment, item, label, (byte) 0));
                            AlertDialog dialog1 = builderPolyClick.create();
                            dialog1.show();
                        }
                        break;
                    }

                    case 4: {
                        // start of smart selector
                        if (!nFragment.isFinishing()) {
                            // Reset before the selector opens so a target left from an earlier run
                            // does not carry over.
                            nFragment.smartSelectTarget = null;
                            ArrayList<String> points4Select = new ArrayList<>();
                            String[] points4SelectType = nFragment.getResources().getStringArray(R.array.menu_array_select_point_smart_select);
                            Collections.addAll(points4Select, points4SelectType);
                            MaterialAlertDialogBuilder materialSelectPointDialog = new MaterialAlertDialogBuilder(nFragment, R.style.NormalButtonDialogTheme);

                            LayoutInflater inflaterPoint = nFragment.getLayoutInflater();
                            // Inflated with no parent because the dialog hosts the view once
                            // setView is called.
                            View dialogLayoutPoint = inflaterPoint.inflate(R.layout.custom_dialog_smart_select_linear, null);

                            materialSelectPointDialog.setView(dialogLayoutPoint);

                            ArrayAdapter<String> selectPointAdapter = new ArrayAdapter<>(nFragment,
                                    android.R.layout.simple_spinner_item, points4Select);
                            selectPointAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                            Spinner selectPoint = (Spinner) dialogLayoutPoint.findViewById(R.id.spinner_select_point_smart_select_linear);
                            selectPoint.setAdapter(selectPointAdapter);
                            selectPoint.setOnItemSelectedListener(new MeasureSpinnerListener(nFragment, (byte) 0));

                            CheckBox box = (CheckBox) dialogLayoutPoint.findViewById(R.id.checkBox_point_smart_select_linear);
                            // The checkbox mirrors the activity's includeOtherLayers flag; the OK
                            // handler gets the box so it can read the user's choice back.
                            if (nFragment.includeOtherLayers) {
                                box.setChecked(true);
                            } else {
                                box.setChecked(false);
                            }

                            ArrayList<String> selectActions = new ArrayList<>();
                            String[] selectActionArrays = nFragment.getResources().getStringArray(R.array.menu_array_action_smart_select);
                            Collections.addAll(selectActions, selectActionArrays);

                            ArrayAdapter<String> selectActionsAdapter = new ArrayAdapter<>(nFragment,
                                    android.R.layout.simple_spinner_item, selectActions);
                            selectActionsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            Spinner selectAction = dialogLayoutPoint.findViewById(R.id.spinner_action_smart_select_linear);
                            selectAction.setAdapter(selectActionsAdapter);
                            Button colorButton = dialogLayoutPoint.findViewById(R.id.button_point_color_smart_select_linear);
                            // The name and notes boxes start hidden; the action spinner's listener
                            // receives the layout and the notes label.
                            DialogUtils.setVisibilities(dialogLayoutPoint, R.id.add_name_box_smart_select_linear, View.GONE, R.id.add_notes_box_smart_select_linear, View.GONE);
                            EditText name_point = dialogLayoutPoint.findViewById(R.id.add_name_smart_select_linear);
                            EditText note_point = dialogLayoutPoint.findViewById(R.id.add_notes_smart_select_linear);
                            TextView noteLabel = dialogLayoutPoint.findViewById(R.id.text_smart_select_notes_smart_select_linear);
                            noteLabel.setTextColor(Color.BLUE);
                            TextView currentActive = dialogLayoutPoint.findViewById(R.id.textActiveProject_smart_select_linear);
                            currentActive.setText(nFragment.getString(R.string.current_active_project_is) + AppSettings3.activeProject);
                            ArrayList<String> projects = new ArrayList<>();
                            // "no_project" is always entry 0, so spinner positions run one above
                            // query rows; for example, the second project row returned lands at
                            // index 2.
                            projects.add("no_project");
                            Cursor baseNamesProject = nFragment.dbHelper.queryProjects();
                            if (baseNamesProject.getCount() != 0) {
                                while (baseNamesProject.moveToNext()) {
                                    // Column 1 of each project row supplies the name shown in the
                                    // spinner.
                                    String fileName = baseNamesProject.getString(1);
                                    projects.add(fileName);
                                }
                            }
                            Spinner selectProjectSpinner = dialogLayoutPoint.findViewById(R.id.spinner_action_select_project_smart_select_linear);
                            ArrayAdapter<String> selectProjectsAdapter = new ArrayAdapter<>(nFragment,
                                    android.R.layout.simple_spinner_item, projects);
                            selectProjectsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            selectProjectSpinner.setAdapter(selectProjectsAdapter);
                            selectAction.setOnItemSelectedListener(new SpinnerSelectionListener3(nFragment, dialogLayoutPoint, noteLabel, (byte) 8));

                            // Example: alpha 255, red 255, green 0 and blue 0 give opaque red,
                            // 0xFFFF0000. It is stored as selectorColor and painted on the button.
                            nFragment.selectorColor = Color.argb(nFragment.alphaValue, nFragment.redValue, nFragment.greenValue, nFragment.blueValue);
                            colorButton.setBackgroundColor(nFragment.selectorColor);

                            // The picker listener gets the button so the chosen color can be shown
                            // on it.
                            colorButton.setOnClickListener(new ColorPickClickListener(nFragment, colorButton, (byte) 3));

                            materialSelectPointDialog.setTitle(nFragment.getString(R.string.smart_selector));
                            // The OK handler receives the checkbox, feature id, name and notes
                            // fields and the project spinner, so it reads all the selections only
                            // when pressed.
                            materialSelectPointDialog.setPositiveButton(nFragment.getString(R.string.ok), new DialogClickHandler3(nFragment, box, item, name_point, note_point, selectProjectSpinner, (byte) 7));
                            materialSelectPointDialog.setNegativeButton(nFragment.getString(R.string.cancel), new CancelClickListener3((byte) 0));
                            materialSelectPointDialog.setNeutralButton(nFragment.getString(R.string.help), new MeasureDialogListener4(nFragment, (byte) 21));
                            materialSelectPointDialog.show();
                        }
                        // end of smart selector
                        break;
                    }

                    case 5: {
                        if (!nFragment.isFinishing()) {
                            String[] nMarkerOptions = nFragment.getResources().getStringArray(R.array.menu_array_marker_tools_dialog_measureactivity);
                            AlertDialog.Builder builderPoint = new AlertDialog.Builder(nFragment);
                            builderPoint.setTitle(nFragment.getString(R.string.marker_tools_));
                            builderPoint.setItems(nMarkerOptions, new ActionClickListener(nFragment, item, (byte) 9));
                            AlertDialog dialog2 = builderPoint.create();
                            dialog2.show();
                        }
                        break;
                    }

                    case 6:
                        // Polygon position 6; the same call sits at position 4 in the line menu.
                        nFragment.showChangeElevationDialog(item, elevation);
                        break;

                    case 7:
                        // Flips vertex display, then redraws and reloads linear features so the
                        // change shows at once.
                        nFragment.showVertices = !nFragment.showVertices;
                        nFragment.refreshDrawing();
                        nFragment.loadLinearFeatures("");
                        break;

                    case 8:
                        nFragment.handleItemAction(item);
                        break;

                    case 9: {
                        // fileId is stored first because showFormatDialog receives only the label,
                        // not the id.
                        nFragment.fileId = item;
                        nFragment.showFormatDialog(label);
                        break;
                    }

                    case 10:
                        nFragment.showUpdateProjectDialog(item);
                        break;


                    case 11: {
                        // The feature id and code "4" are stored on the activity before the
                        // compass view opens.
                        nFragment.currentFeatureID = item;
                        nFragment.currentFeatureCode = "4";

                        // Without a compass sensor, an error dialog replaces the compass view.
                        boolean hasCompass = nFragment.getPackageManager().hasSystemFeature("android.hardware.sensor.compass");

                        if (hasCompass) {
                            nFragment.openCompassView();
                        }
                        else {
                            nFragment.showErrorDialog(nFragment.getString(R.string.no_compass));
                        }
                        break;
                    }

                    case 12: {
                        // This is the last polygon entry, so falling out of the switch ends the
                        // method.
                        nFragment.confirmDelete(item);
                    }
                }

                break;
            // Line menu: the same steps as above without the smart selector, marker tools and
            // vertex toggle. Entries 0 to 3 keep their positions, while elevation moves from 6 to
            // 4, item action from 8 to 5, format from 9 to 6, project from 10 to 7, compass from
            // 11 to 8 and delete from 12 to 9.
            default:
                companion = measureActivity.markerIcon;
                dialog.dismiss();
                nFragment = activity;
                item = this.featureId;
                label = this.label;
                switch (position) {
                    case 0: {
                        Intent intent = new Intent(nFragment, MeasureDetail3DActivity.class);
                        intent.putExtra("1", item);
                        nFragment.startActivity(intent);
                        break;
                    }
                    case 1: {
                        if (!nFragment.isFinishing()) {
                            String[] lineOptions = nFragment.getResources().getStringArray(R.array.menu_array_gis_dialog_line_edit);
                            AlertDialog.Builder builderLine = new AlertDialog.Builder(nFragment);
                            if (label == null || label.equals("") || label.equals("null")) {
                                builderLine.setTitle(nFragment.getString(R.string.line));
                            } else {
                                Lists.setDialogTitle(new StringBuilder().append(nFragment.getString(R.string.line)).append(" (").append(label), ")", builderLine);
                            }
                            // Byte 0 marks the line edit menu for the shared listener.
                            builderLine.setItems(lineOptions, new MeasureDialogListener3(nFragment, item, label, this.description, (byte) 0));
                            AlertDialog dialog1 = builderLine.create();
                            dialog1.show();
                        }
                        break;
                    }
                    case 2: {
                        if (!nFragment.isFinishing()) {
                            String[] polylineClickOptions = nFragment.getResources().getStringArray(R.array.menu_array_measure_on_polyline_click_geometry_tools);
                            AlertDialog.Builder builderPolyline = new AlertDialog.Builder(nFragment);
                            if (label == null || label.equals("") || label.equals("null")) {
                                builderPolyline.setTitle(nFragment.getString(R.string.line));
                            } else {
                                Lists.setDialogTitle(new StringBuilder().append(nFragment.getString(R.string.line)).append(" (").append(label), ")", builderPolyline);
                            }
                            // Mode 0 selects the line geometry tools.
                            builderPolyline.setItems(polylineClickOptions, new GeometryToolsClickListener(nFragment, item, (byte) 0));
                            AlertDialog dialog1 = builderPolyline.create();
                            dialog1.show();
                        }
                        break;
                    }
                    case 3: {
                        if (!nFragment.isFinishing()) {
                            String[] lineClickOptions = nFragment.getResources().getStringArray(R.array.menu_array_measure_on_polyline_click_gis_tools);
                            AlertDialog.Builder builderLineClick = new AlertDialog.Builder(nFragment);
                            if (label == null || label.equals("") || label.equals("null")) {
                                builderLineClick.setTitle(nFragment.getString(R.string.line));
                            } else {
                                Lists.setDialogTitle(new StringBuilder().append(nFragment.getString(R.string.line)).append(" (").append(label), ")", builderLineClick);
                            }
                            // Byte 1 marks lines here, the reverse of the polygon branch.
                            builderLineClick.setItems(lineClickOptions, new MeasureDialogClickListener5(nFragment, item, label, (byte) 1));
                            AlertDialog dialog1 = builderLineClick.create();
                            dialog1.show();
                        }
                        break;
                    }

                    case 4:
                        nFragment.showChangeElevationDialog(item, elevation);
                        break;

                    case 5:
                        nFragment.handleItemAction(item);
                        break;

                    case 6: {
                        // As in the polygon branch, the id must be on the activity before the
                        // format dialog opens.
                        nFragment.fileId = item;
                        nFragment.showFormatDialog(label);
                        break;
                    }
                    case 7:
                        nFragment.showUpdateProjectDialog(item);
                        break;


                    case 8: {
                        // The same compass setup as polygon entry 11, including code "4".
                        nFragment.currentFeatureID = item;
                        nFragment.currentFeatureCode = "4";

                        boolean hasCompass = nFragment.getPackageManager().hasSystemFeature("android.hardware.sensor.compass");

                        if (hasCompass) {
                            nFragment.openCompassView();
                        }
                        else {
                            nFragment.showErrorDialog(nFragment.getString(R.string.no_compass));
                        }
                        break;
                    }

                    case 9: {
                        // This is the last line entry, and the method ends after it.
                        nFragment.confirmDelete(item);
                    }
                }
        }
    }
}
