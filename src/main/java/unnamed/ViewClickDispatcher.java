/*
 * Handles taps on the overlay screen's buttons; each instance's action byte, fixed at
 * construction, chooses the branch in onClick. Most branches build a dialog on the
 * OverlayActivity, seed its controls from the activity's fields, its SharedPreferences or
 * AppSettings3, and hand its buttons to other listener classes, each given its own kind byte.
 * Other branches change drawing state directly: switching between line and polygon geometry,
 * toggling spline mode, saving, finishing, or undoing the last placed point. Dialog branches do
 * nothing while the activity is finishing, and any action value outside 0 to 13 opens the search
 * dialog.
 */
package unnamed;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;

import info.evdeza.utmgeomap.OverlayActivity;
import info.evdeza.utmgeomap.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Stack;

public final class ViewClickDispatcher implements View.OnClickListener {
    /**
     * Target of every branch: dialogs are built on it, and its fields are read and changed
     * directly.
     */
    public final OverlayActivity activity;
    /**
     * Selects the branch taken in onClick; values 0 to 13 have their own cases, and every other
     * value falls to default.
     */
    public final byte action;

    public ViewClickDispatcher(OverlayActivity activity, byte action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        byte action = this.action;
        OverlayActivity activity = this.activity;
        switch (action) {
            case 0:
                // No dialog is built for a finishing activity, since a window shown for it can
                // fail to attach.
                if (!activity.isFinishing()) {
                    String title = activity.getString(R.string.select_map_type);
                    String[] items = activity.getResources().getStringArray(R.array.menu_array_map_type);
                    SharedPreferences.Editor editor = activity.preferences.edit();
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle(title);
                    // The stored mapTypeValue, or 0 if none was saved, preselects its row in the
                    // single-choice list. The preferences editor goes to SettingsDialogListener
                    // kind 2 together with the activity.
                    builder.setSingleChoiceItems(items, activity.preferences.getInt("mapTypeValue", 0), new SettingsDialogListener(activity, editor, (byte) 2));
                    DialogUtils.showDialog(builder, true);
                }

                return;
            case 1:
                activity = this.activity;
                if (!activity.isFinishing()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    String[] items = activity.getResources().getStringArray(R.array.menu_array_select_units);
                    String title = activity.getString(R.string.units);
                    builder.setTitle(title);
                    // A plain item list closes on tap and passes the tapped index to
                    // OverlayDialogListener2 kind 7.
                    builder.setItems(items, new OverlayDialogListener2(activity, (byte) 7));
                    builder.create().show();
                }

                return;
            // Undo of the last placed point. redoStack holds the points' Markers and undoStack
            // their Polyline segments, alongside pointStack. One entry of each is popped, and its
            // map object is removed.
            case 2:
                Stack undoStack = activity.undoStack;
                Stack pointStack = activity.pointStack;
                Marker editStep;
                try {
                    if (!pointStack.isEmpty()) {
                        // If redoStack is empty here, pop throws before pointStack changes, and
                        // the catch leaves the stacks as they were.
                        editStep = (Marker) activity.redoStack.pop();
                        editStep.remove();
                        pointStack.pop();
                        // A Polyline is popped only when one exists, so undoStack is left alone
                        // when it is already empty.
                        if (!undoStack.isEmpty()) {
                            Polyline checkpoint = (Polyline) undoStack.pop();
                            checkpoint.remove();
                        }

                        // Example: going from two points to one leaves size 1, so the vertex
                        // labels are cleared; going from three points to two keeps them.
                        if (pointStack.size() <= 1) {
                            activity.clearVertexLabelLayer();
                        }

                        activity.refreshOverlay();
                    }
                } catch (Exception e) {
                    // a failed undo step is ignored
                }

                // Runs even when nothing was undone or the undo threw.
                if (AppSettings3.showSegmentLength) {
                    activity.redrawSegmentLengths();
                    activity.iconLayer.cluster();
                }

                // The line button is hidden once no points remain.
                if (pointStack.isEmpty()) {
                    activity.lineButton.setVisibility(View.GONE);
                }

                return;
            case 3:
                if (!activity.isFinishing()) {
                    // Buffer source choices; the tapped index goes to OverlayDialogListener2 kind
                    // 27.
                    String[] items = activity.getResources().getStringArray(R.array.menu_array_buffer_button_gis);
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle(activity.getString(R.string.create_buffer_from_existing_data));
                    builder.setItems(items, new OverlayDialogListener2(activity, (byte) 27));
                    builder.create().show();
                }

                return;
            case 4:
                if (!activity.isFinishing()) {
                    // Warning shown before going on: Continue hands off to OverlayDialogListener2
                    // kind 28, and Cancel to DismissListener2 kind 14.
                    MaterialAlertDialogBuilder dialog1 = new MaterialAlertDialogBuilder(activity, R.style.NormalButtonDialogTheme);
                    dialog1.setTitle(activity.getString(R.string.warning));
                    dialog1.setMessage(activity.getString(R.string.union_warning));
                    dialog1.setPositiveButton(activity.getString(R.string.continue_),
                            new OverlayDialogListener2(activity, (byte) 28));
                    dialog1.setNegativeButton(activity.getString(R.string.cancel), new DismissListener2((byte) 14));
                    dialog1.show();
                }

                return;
            case 5:
                // Geometry changes are refused in editing mode with a short toast. Otherwise the
                // vertex label layer is emptied and reclustered before refreshOverlay runs.
                if (!activity.editing) {
                    activity.geometryType = "LINESTRING";
                    activity.vertexLabelLayer.clearItems();
                    activity.vertexLabelLayer.cluster();
                    activity.refreshOverlay();
                } else {
                    DialogUtils.showToast(activity, R.string.cannot_perform_this_in_editing_mode, activity, Toast.LENGTH_SHORT);
                }

                return;
            case 6:
                activity = this.activity;
                // Triangulation settings dialog; its three checkboxes start from the activity's
                // hasError, isConstrainedTIN and isTINRandomColor fields.
                if (!activity.isFinishing()) {
                    ArrayList options = new ArrayList();
                    Collections.addAll(options, activity.getResources().getStringArray(R.array.menu_array_show_tin_as));
                    MaterialAlertDialogBuilder dialog = new MaterialAlertDialogBuilder(activity, R.style.NormalButtonDialogTheme);
                    View dialogLayout = activity.getLayoutInflater().inflate(R.layout.custom_dialog_advance_tin, null);
                    dialog.setView(dialogLayout);
                    CheckBox showTIN = (CheckBox) dialogLayout.findViewById(R.id.checkBox_show_advance_tin);
                    if (activity.hasError) {
                        showTIN.setChecked(true);
                    } else {
                        showTIN.setChecked(false);
                    }

                    CheckBox isConstrainedTIN = (CheckBox) dialogLayout.findViewById(R.id.checkBox_constrained_tin);
                    if (activity.isConstrainedTIN) {
                        isConstrainedTIN.setChecked(true);
                    } else {
                        isConstrainedTIN.setChecked(false);
                    }

                    CheckBox isTINRandomColor = (CheckBox) dialogLayout.findViewById(R.id.checkBox_tin_random_color);
                    if (activity.isTINRandomColor) {
                        isTINRandomColor.setChecked(true);
                    } else {
                        isTINRandomColor.setChecked(false);
                    }

                    // The constrained and random-colour
                    // options and the "show as" box appear only when hasError is set.
                    if (!activity.hasError) {
                        DialogUtils.setVisibilities(dialogLayout, R.id.checkBox_constrained_tin, View.GONE, R.id.checkBox_tin_random_color, View.GONE);
                        dialogLayout.findViewById(R.id.show_tin_as_box_advance_tin).setVisibility(View.GONE);
                    } else {
                        dialogLayout.findViewById(R.id.checkBox_constrained_tin).setVisibility(View.VISIBLE);
                        if (activity.isPolygonMode) {
                            dialogLayout.findViewById(R.id.checkBox_tin_random_color).setVisibility(View.VISIBLE);
                        }

                        dialogLayout.findViewById(R.id.show_tin_as_box_advance_tin).setVisibility(View.VISIBLE);
                    }

                    // Receives the inflated layout as well as the activity, giving it the dialog's
                    // other views.
                    showTIN.setOnCheckedChangeListener(new OverlayCheckListener(activity, dialogLayout, (byte) 1));
                    // The spinner lists menu_array_show_tin_as through the standard Android
                    // spinner item layouts.
                    ArrayAdapter adapter = new ArrayAdapter(activity, android.R.layout.simple_spinner_item, options);
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    Spinner showTINAs = (Spinner) dialogLayout.findViewById(R.id.spinner_show_tin_as);
                    showTINAs.setAdapter(adapter);
                    // Polygon mode preselects spinner row 1 and line mode row 0, in the order of
                    // menu_array_show_tin_as. Every path sets the random-colour box, so it ends
                    // visible only when hasError and isPolygonMode are both set.
                    if (activity.isPolygonMode) {
                        showTINAs.setSelection(1);
                        if (activity.hasError) {
                            dialogLayout.findViewById(R.id.checkBox_tin_random_color).setVisibility(View.VISIBLE);
                        }
                    } else {
                        showTINAs.setSelection(0);
                        dialogLayout.findViewById(R.id.checkBox_tin_random_color).setVisibility(View.GONE);
                    }

                    showTINAs.setOnItemSelectedListener(new OverlayDialogSpinnerListener(activity, dialogLayout, (byte) 6));
                    dialog.setTitle(activity.getString(R.string.delaunay_triangulation));
                    // The OK handler, kind 23, receives the three checkbox views themselves rather
                    // than their current states; Cancel goes to CancelClickListener6 kind 10.
                    dialog.setPositiveButton(activity.getString(R.string.ok),
                            new DialogClickHandler2(activity, showTIN, isConstrainedTIN, isTINRandomColor, (byte) 23));
                    dialog.setNegativeButton(activity.getString(R.string.cancel), new CancelClickListener6((byte) 10));
                    dialog.show();
                }

                return;
            case 7:
                activity = this.activity;
                if (!activity.isFinishing()) {
                    MaterialAlertDialogBuilder dialog3 = new MaterialAlertDialogBuilder(activity, R.style.NormalButtonDialogTheme);
                    View dialogLayout = activity.getLayoutInflater().inflate(R.layout.custom_dialog_layers, null);
                    dialog3.setView(dialogLayout);
                    // Each layer flag defaults to true when it was never stored, so all four boxes
                    // start checked on first use.
                    boolean isShowPoint = activity.preferences.getBoolean("isShowPointValue", true);
                    boolean isShowMeasureNew = activity.preferences.getBoolean("isShowMeasureNewValue", true);
                    boolean isShowContour = activity.preferences.getBoolean("isShowContourValue", true);
                    boolean isShowRoute = activity.preferences.getBoolean("isShowRouteValue", true);
                    CheckBox checkboxPoint = (CheckBox) dialogLayout.findViewById(R.id.checkBox_point);
                    if (isShowPoint) {
                        checkboxPoint.setChecked(true);
                    } else {
                        checkboxPoint.setChecked(false);
                    }

                    CheckBox checkboxMeasureNew = (CheckBox) dialogLayout.findViewById(R.id.checkBox_measure);
                    if (isShowMeasureNew) {
                        checkboxMeasureNew.setChecked(true);
                    } else {
                        checkboxMeasureNew.setChecked(false);
                    }

                    CheckBox checkboxContour = (CheckBox) dialogLayout.findViewById(R.id.checkBox_contours);
                    if (isShowContour) {
                        checkboxContour.setChecked(true);
                    } else {
                        checkboxContour.setChecked(false);
                    }

                    CheckBox checkBoxRoute = (CheckBox) dialogLayout.findViewById(R.id.checkBox_routes);
                    if (isShowRoute) {
                        checkBoxRoute.setChecked(true);
                    } else {
                        checkBoxRoute.setChecked(false);
                    }

                    // The layout's 3D features box is always hidden in this dialog.
                    dialogLayout.findViewById(R.id.checkBox_3d_features).setVisibility(View.GONE);
                    dialog3.setTitle(activity.getString(R.string.layers));
                    // OK passes the four checkbox views to ScaleDialogOkListener kind 14; Cancel
                    // goes to CancelClickListener6 kind 25.
                    dialog3.setPositiveButton(activity.getString(R.string.ok),
                            new ScaleDialogOkListener(activity, checkboxPoint, checkboxMeasureNew, checkboxContour, checkBoxRoute, (byte) 14));
                    dialog3.setNegativeButton(activity.getString(R.string.cancel), new CancelClickListener6((byte) 25));
                    dialog3.show();
                }

                return;
            case 8:
                // Saves directly, with no dialog and no isFinishing check.
                activity.saveDrawing();
                return;
            case 9:
                activity = this.activity;
                if (!activity.isFinishing()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    String[] items = activity.getResources().getStringArray(R.array.menu_array_restore_data_dialog);
                    String message = activity.getString(R.string.restore_deleted_data);
                    builder.setTitle(message);
                    // Tapping a restore option passes its index to OverlayDialogListener2 kind 5.
                    builder.setItems(items, new OverlayDialogListener2(activity, (byte) 5));
                    // The neutral button is created with no listener and given one only after
                    // show. getButton returns null before the dialog is shown, and a listener set
                    // on the button view replaces the default handling that would dismiss the
                    // dialog.
                    builder.setNeutralButton(activity.getString(R.string.empty_recycle_bin), null);
                    AlertDialog restoreDialog = builder.create();
                    restoreDialog.show();
                    // Empty the recycle bin asks to confirm first (OverlayDialogClickListener kind 0).
                    restoreDialog.getButton(AlertDialog.BUTTON_NEUTRAL).setOnClickListener(new OverlayDialogClickListener(activity, restoreDialog, (byte) 0));
                }

                return;
            case 10:
                // Runs with no confirmation and no isFinishing check.
                activity.finishOverlay();
                return;
            case 11:
                // Same editing-mode guard as case 5, but it clears the vertex labels through
                // clearVertexLabelLayer instead of clearing and reclustering the layer directly.
                if (!this.activity.editing) {
                    this.activity.geometryType = "POLYGON";
                    this.activity.clearVertexLabelLayer();
                    this.activity.refreshOverlay();
                } else {
                    DialogUtils.showToast(activity, R.string.cannot_perform_this_in_editing_mode, activity, Toast.LENGTH_SHORT);
                }

                return;
            case 12:
                if (!this.activity.editing) {
                    // Toggles isSpline and redraws; the toast texts are fixed English strings
                    // rather than string resources.
                    if (!this.activity.isSpline) {
                        this.activity.isSpline = true;
                        Toast.makeText(this.activity, "Spline mode ON", Toast.LENGTH_SHORT).show();
                        this.activity.refreshOverlay();
                        // Turning spline mode on while segment lengths are shown also raises a
                        // warning dialog, after the redraw.
                        if (AppSettings3.showSegmentLength) {
                            this.activity.showErrorDialog(this.activity.getString(R.string.segment_length_spline_warning));
                        }
                    } else {
                        this.activity.isSpline = false;
                        Toast.makeText(this.activity, "Spline mode OFF", Toast.LENGTH_SHORT).show();
                        this.activity.refreshOverlay();
                    }
                } else {
                    DialogUtils.showToast(activity, R.string.cannot_perform_this_in_editing_mode, activity, Toast.LENGTH_SHORT);
                }

                return;
            case 13:
                activity = this.activity;
                if (!activity.isFinishing()) {
                    MaterialAlertDialogBuilder dialog2 = new MaterialAlertDialogBuilder(activity, R.style.NormalButtonDialogTheme);
                    View layout = activity.getLayoutInflater().inflate(R.layout.custom_dialog_spline, null);
                    dialog2.setView(layout);
                    dialog2.setTitle(activity.getString(R.string.spline));
                    EditText vertexLength = (EditText) layout.findViewById(R.id.editText_VertexLength);
                    // The fields start from the AppSettings3 spline values, shown as their
                    // String.valueOf text.
                    vertexLength.setText(String.valueOf(AppSettings3.splineVertexLength));
                    EditText vertexNumber = (EditText) layout.findViewById(R.id.editText_VertexNumber);
                    vertexNumber.setText(String.valueOf(AppSettings3.splineVertexNumber));
                    TextView smoothingFactorLabel = (TextView) layout.findViewById(R.id.textView2);
                    smoothingFactorLabel.setText(activity.getString(R.string.smoothing_factor) + " " + AppSettings3.splineFactor);
                    SeekBar simpleSeekBar = (SeekBar) layout.findViewById(R.id.simpleSeekBarSplineDialog);
                    // The seek bar position is the smoothing factor times 100, rounded: a factor
                    // of 0.35 gives 35.
                    simpleSeekBar.setProgress(Math.round(AppSettings3.splineFactor * 100.0F));
                    // The listener receives the label next to the bar as well as the activity.
                    simpleSeekBar.setOnSeekBarChangeListener(new SmoothingSeekBarListener(activity, smoothingFactorLabel, (byte) 2));
                    // OK hands both text fields to DeleteByNameListener kind 25, Cancel goes to
                    // DismissListener2 kind 19, and Help goes to OverlayDialogListener kind 1.
                    dialog2.setPositiveButton(activity.getString(R.string.ok),
                            new DeleteByNameListener(activity, vertexLength, vertexNumber, (byte) 25));
                    dialog2.setNegativeButton(activity.getString(R.string.cancel), new DismissListener2((byte) 19));
                    dialog2.setNeutralButton(activity.getString(R.string.help), new OverlayDialogListener(activity, (byte) 1));
                    dialog2.show();
                }

                return;
            default:
                // Reached for every action outside 0 to 13, including negative bytes.
                this.activity.showSearchDialog();
        }
    }
}
