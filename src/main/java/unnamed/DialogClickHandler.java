/*
 * Turns a tap on an item of one of OverlayActivity's feature menus into an action on the feature
 * whose id, name and note this handler was built with. action picks which menu is being read, and
 * which is the position of the tapped item within it. Most items either open a follow-up dialog,
 * whose buttons go to other listener objects given this handler or its id, or set edit-mode fields
 * on the activity and pass the feature id to one of its methods. State lives in the activity's
 * public fields (pointStack, line and polygon style fields, mode flags, currentMoveID3D), so the
 * style branches must load those fields from the database before building the dialog that reads
 * them. The polyline and polygon menus share the private helpers at the end for copy, move,
 * rotate, offset, mirror, scale and refresh.
 */
package unnamed;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.textfield.TextInputLayout;

import info.evdeza.utmgeomap.MarkerDetailActivity;
import info.evdeza.utmgeomap.OverlayActivity;
import info.evdeza.utmgeomap.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Objects;

/**
 * Click handler for the feature menus of OverlayActivity.
 * action 0: polyline menu, 1: point menu, 2: point edit menu, any other value: polygon menu.
 */
@SuppressWarnings({"DataFlowIssue", "unchecked"})
public final class DialogClickHandler implements DialogInterface.OnClickListener {
    // Fixed when the handler is built; the point menu builds a second handler with 2 so the same
    // class also serves its nested point edit menu.
    public final byte action;
    // Every branch reads from or writes into this activity; results of the follow-up dialogs land
    // in its fields, not in this handler.
    public final OverlayActivity activity;
    // The key handed to each database query and activity call below; the edit helpers also store
    // it in currentMoveID3D.
    public final String featureId;
    // May be null or empty; the point menu title also treats the literal text "null" as missing,
    // while the rename prefill only checks null and empty.
    public final String featureName;
    // May be null, in which case the note editor opens with an empty field.
    public final String featureNote;

    // Only stores the values; nothing is queried or shown until onClick runs.
    public DialogClickHandler(OverlayActivity activity, String featureId, String featureName, String featureNote, byte action) {
        this.action = action;
        this.activity = activity;
        this.featureId = featureId;
        this.featureName = featureName;
        this.featureNote = featureNote;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Branches on the menu first and on the item position second, so the same which value
        // means different things in each menu.
        switch (action) {
            case 0 -> {
                // The polyline, point edit and polygon menus close before acting; the point menu
                // branch does not call dismiss itself.
                dialog.dismiss();
                switch (which) {
                    case 0:
                        // A non-empty pointStack means points are still being collected, so the
                        // user is asked whether to save them before contour editing of this
                        // feature begins; with it empty, editing starts at once.
                        if (!activity.pointStack.isEmpty()) {
                            // Skips the dialog while the activity is finishing, since Android
                            // cannot attach a dialog window to an activity that is going away.
                            if (!activity.isFinishing()) {
                                MaterialAlertDialogBuilder alert = new MaterialAlertDialogBuilder(activity, R.style.NormalButtonDialogTheme);
                                alert.setMessage(activity.getString(R.string.we_found_data_that_hasnt_been_saved_yet_save_it_now));
                                // Not cancelable, so back or an outside tap cannot close it; the
                                // user has to press yes, no or cancel.
                                alert.setCancelable(false);
                                // The listener gets this handler so it can reach featureId and the
                                // activity; mode 1 is the yes path and mode 0 the no path.
                                alert.setPositiveButton(activity.getString(R.string.yes), new OverlayDialogClickListener3(this, (byte) 1));
                                alert.setNegativeButton(activity.getString(R.string.no), new OverlayDialogClickListener3(this, (byte) 0));
                                alert.setNeutralButton(activity.getString(R.string.cancel), new DismissListener2((byte) 17));
                                alert.show();
                            }
                        } else {
                            // Nothing unsaved, so contour editing of this feature starts without a
                            // prompt.
                            activity.startEditingContour(featureId);
                        }
                        break;
                    case 1:
                        activity.showRenameFeatureDialog(featureId, featureName);
                        break;
                    case 2:
                        activity.showNoteDialog(featureId, featureNote);
                        break;
                    case 3:
                        if (!activity.isFinishing()) {
                            // Reads the stored style of this line feature: column 5 is the line
                            // color, 8 the width and 9 the style code.
                            Cursor cursor = activity.dbHelper.queryRoute3dById(featureId);

                            // With no matching row the fields keep whatever values they held
                            // before, and the dialog opens with those.
                            if (cursor.getCount() != 0) {
                                // If several rows match, each overwrites the fields, so the last
                                // row wins.
                                while (cursor.moveToNext()) {

                                    //LINE COLOR
                                    String polygon_line_color = cursor.getString(5);

                                    // A null color falls back to the app default drawing line
                                    // color.
                                    if (polygon_line_color == null) {
                                        activity.lineColor = AppSettings3.drawingLineColor;
                                    } else {
                                        try {
                                            // The color is stored as "alpha,red,green,blue" text;
                                            // for example "255,0,128,0" gives Color.argb(255, 0,
                                            // 128, 0), opaque green. Fewer than four parts or a
                                            // non-number throws, and the catch falls back to the
                                            // default.
                                            String[] colorsKey = polygon_line_color.split(",");

                                            activity.lineColor = Color.argb(
                                                    Integer.parseInt(colorsKey[0]),
                                                    Integer.parseInt(colorsKey[1]),
                                                    Integer.parseInt(colorsKey[2]),
                                                    Integer.parseInt(colorsKey[3]));
                                        } catch (Exception e) {
                                            activity.lineColor = AppSettings3.drawingLineColor;
                                        }
                                    }

                                    //LINE WIDTH
                                    String line_width = cursor.getString(8);
                                    if (line_width == null) {
                                        activity.lineWidth = AppSettings3.drawingLineWidth;
                                    } else {
                                        try {
                                            // Width is stored as whole-number text; "5" gives 5,
                                            // while "5.5" fails to parse and falls back to the
                                            // default width.
                                            activity.lineWidth = Integer.parseInt(line_width);
                                        } catch (Exception e) {
                                            activity.lineWidth = AppSettings3.drawingLineWidth;
                                        }
                                    }


                                    //LINE STYLE
                                    activity.lineStyle = cursor.getString(9);

                                    // Any non-null style text is kept as is and mapped to a
                                    // spinner position further down.
                                    if (activity.lineStyle == null) {
                                        activity.lineStyle = AppSettings3.drawingLineStyle;
                                    }
                                }
                            }
                            // Closed once the fields are filled, before the dialog is built, so no
                            // cursor stays open while the dialog is up.
                            cursor.close();


                            ArrayList<String> linestyle_array = new ArrayList<>();
                            // The style names come from a resource array whose positions 0 to 3
                            // are the ones selected from the stored code below.
                            Collections.addAll(linestyle_array, activity.getResources().getStringArray(R.array.menu_array_line_style));

                            //tampilkan dialog line widths
                            MaterialAlertDialogBuilder alert = new MaterialAlertDialogBuilder(activity, R.style.NormalButtonDialogTheme);
                            // Inflated with no parent because the dialog supplies its own
                            // container when setView is called.
                            @SuppressLint("InflateParams") View seekView = activity.getLayoutInflater().inflate(R.layout.custom_dialog_linewidth, null);
                            alert.setView(seekView);
                            alert.setTitle(activity.getString(R.string.line_style));

                            //SeekBar
                            SeekBar mSeekBar = seekView.findViewById(R.id.simpleSeekBar_line_width_dialog);
                            // The seek bar starts at the width just loaded; SeekBarListener mode 0
                            // is given the activity to receive changes for the line width.
                            mSeekBar.setProgress(activity.lineWidth);
                            mSeekBar.setOnSeekBarChangeListener(new SeekBarListener(activity, (byte) 0));


                            //LineStyle
                            View textLineStyleDialogHeader = seekView.findViewById(R.id.textLineStyleHeader_line_width_dialog);
                            // The style header and spinner are made visible explicitly so the
                            // style row is shown in this dialog.
                            textLineStyleDialogHeader.setVisibility(View.VISIBLE);
                            Spinner LineStyle = seekView.findViewById(R.id.spinner_line_style_line_width_dialog);
                            LineStyle.setVisibility(View.VISIBLE);
                            //LineColor
                            DialogUtils.setVisibilities(seekView, R.id.textLineColorHeader_line_width_dialog, 0, R.id.button_line_color_line_width_dialog, 0);
                            final Button lineColor = seekView.findViewById(R.id.button_line_color_line_width_dialog);

                            ArrayAdapter<String> styleList = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, linestyle_array);
                            styleList.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            LineStyle.setAdapter(styleList);
                            // Codes "0", "1" and "2" select the matching position; every other
                            // value, such as "7", selects position 3.
                            if (Objects.equals(activity.lineStyle, "0")) {
                                LineStyle.setSelection(0);
                            } else if (Objects.equals(activity.lineStyle, "1")) {
                                LineStyle.setSelection(1);
                            } else if (Objects.equals(activity.lineStyle, "2")) {
                                LineStyle.setSelection(2);
                            } else {
                                LineStyle.setSelection(3);
                            }

                            // The button is painted with the current line color so it previews it;
                            // OverlayColorButtonListener mode 0 handles a new pick.
                            lineColor.setBackgroundColor(activity.lineColor);
                            lineColor.setOnClickListener(new OverlayColorButtonListener(activity, lineColor, (byte) 0));
                            // OK gets the spinner itself, so the chosen style is read when the
                            // button is pressed, not when the dialog opens; mode 0 here is the
                            // line form, mode 1 the polygon form.
                            alert.setPositiveButton(activity.getString(R.string.ok), new SpinnerDialogClickListener(activity, LineStyle, featureId, (byte) 0));
                            // Cancel only closes the dialog; the fields already loaded from the
                            // row stay set.
                            alert.setNegativeButton(activity.getString(R.string.cancel), new CancelClickListener6((byte) 6));
                            alert.show();
                        }
                        break;
                    case 4:
                        // Items 4 to 10 of this menu run the shared helpers; the polygon menu uses
                        // the same helpers for its items 4 to 9.
                        startCopy();
                        break;
                    case 5:
                        startMove();
                        break;
                    case 6:
                        startRotate();
                        break;
                    case 7:
                        startOffset();
                        break;
                    case 8:
                        startMirror();
                        break;
                    case 9:
                        startScale();
                        break;
                    case 10:
                        reloadGeometry();
                        break;
                    // Any position beyond 10 does nothing.
                    default:
                }
            }
            // Point menu: item 0 buffers, 1 opens details, 2 opens the point edit submenu, 3
            // deletes.
            case 1 -> {
                switch (which) {
                    case 0 -> {
                        if (!activity.isFinishing()) {
                            // A plain list dialog; choosing an item in it closes it and calls the
                            // listener.
                            final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                            final String[] array = activity.getResources().getStringArray(R.array.menu_array_create_buffer_dialog);
                            builder.setTitle(activity.getString(R.string.create_buffer));
                            // FeatureDialogClickListener mode 0 gets this handler so the buffer
                            // choice can use its feature id.
                            builder.setItems(array, new FeatureDialogClickListener(this, (byte) 0));
                            builder.create().show();
                        }
                    }
                    case 1 -> {
                        Intent intent = new Intent(activity, MarkerDetailActivity.class);
                        // The feature id is sent as a String extra under the key "1".
                        intent.putExtra("1", featureId);
                        activity.startActivity(intent);
                    }
                    case 2 -> {
                        if (!activity.isFinishing()) {
                            final String[] array = activity.getResources().getStringArray(R.array.menu_array_gis_dialog_point_edit);
                            final AlertDialog.Builder builder = new AlertDialog.Builder(activity);

                            // Falls back to the id when the name is null, empty or the text
                            // "null"; for example id 12 with name "null" gives the point string
                            // followed by "ID 12". The name is appended with no separator.
                            if (featureName != null && !featureName.equals("") && !featureName.equals("null")) {
                                builder.setTitle(activity.getString(R.string.point) + featureName);
                            } else {
                                builder.setTitle(activity.getString(R.string.point) + "ID " + featureId);
                            }
                            // The nested handler keeps the same id, name and note, and action 2
                            // routes its taps to the point edit branch.
                            builder.setItems(array, new DialogClickHandler(activity, featureId, featureName, featureNote, (byte) 2));
                            builder.create().show();
                        }
                    }
                    case 3 -> {
                        //Delete Feature
                        if (!activity.isFinishing()) {
                            // The red button theme marks the delete confirmation.
                            MaterialAlertDialogBuilder alert1 = new MaterialAlertDialogBuilder(activity, R.style.RedButtonDialogTheme);
                            alert1.setTitle(activity.getString(R.string.confirmation));
                            alert1.setMessage(activity.getString(R.string.are_you_sure_to_delete_this_object));
                            // Only yes, through FeatureDialogClickListener mode 1, goes on to the
                            // delete; cancel just dismisses.
                            alert1.setPositiveButton(activity.getString(R.string.yes), new FeatureDialogClickListener(this, (byte) 1));
                            alert1.setNegativeButton(activity.getString(R.string.cancel), new DismissListener2((byte) 18));
                            alert1.show();
                        }
                    }
                    default -> {
                    }
                }
            }
            // Point edit menu: item 0 renames, 1 edits the note, 2 picks the marker color.
            case 2 -> {
                dialog.dismiss();
                switch (which) {
                    case 0 -> {
                        if (!activity.isFinishing()) {
                            MaterialAlertDialogBuilder alert = new MaterialAlertDialogBuilder(activity, R.style.NormalButtonDialogTheme);
                            // Inflated with no parent; the dialog hosts the view.
                            View updateView = activity.getLayoutInflater().inflate(R.layout.update_name_measure, null);
                            alert.setView(updateView);

                            final EditText editTextOTWName = updateView.findViewById(R.id.editTextFeatureName_measure);

                            //tampilkan nama marker berdasarkan marker id yang dipanggil
                            if (featureName != null && !featureName.equals("")) {
                                // Prefills the current name so the user edits it; when there is
                                // none, the configured measure name prefix is offered instead.
                                editTextOTWName.setText(featureName);
                            } else {
                                editTextOTWName.setText(AppSettings3.namePrefixMeasure);
                            }

                            alert.setTitle(activity.getString(R.string.create_edit_feature_name));
                            // The listener gets the EditText, so the text is read when save is
                            // pressed; mode 7 is the rename form.
                            alert.setPositiveButton(activity.getString(R.string.save), new OverlayDialogListener3(activity, editTextOTWName, featureId, (byte) 7));
                            alert.setNegativeButton(activity.getString(R.string.cancel), new CancelClickListener6((byte) 1));
                            alert.show();
                        }
                    }
                    case 1 -> {
                        if (!activity.isFinishing()) {
                            MaterialAlertDialogBuilder alert = new MaterialAlertDialogBuilder(activity, R.style.NormalButtonDialogTheme);
                            View noteView = activity.getLayoutInflater().inflate(R.layout.update_note, null);
                            alert.setView(noteView);
                            ((TextInputLayout) noteView.findViewById(R.id.editTextUpdateNoteHeader)).setHint("Feature Notes");

                            // Hint, title and listener mode 9 mark this as the note form of the
                            // same save path.
                            final EditText editTextNote = noteView.findViewById(R.id.editTextNote);
                            // A null note leaves the field empty rather than setting any text.
                            if (featureNote != null) {
                                editTextNote.setText(featureNote);
                            }

                            alert.setTitle(activity.getString(R.string.create_edit_note));
                            // Mode 9 here is the note form, against mode 7 for the name.
                            alert.setPositiveButton(activity.getString(R.string.save), new OverlayDialogListener3(activity, editTextNote, featureId, (byte) 9));
                            alert.setNegativeButton(activity.getString(R.string.cancel), new CancelClickListener6((byte) 3));
                            alert.show();
                        }
                    }
                    case 2 -> {
                        if (!activity.isFinishing()) {
                            // Looks up the point row; column 16 holds its color as integer text.
                            final Cursor cursor = activity.pointDbHelper.queryCoordinateById(featureId);
                            // Zero stands for no color until a row says otherwise.
                            int pointColor = 0;

                            // the color of the last row is used; an empty value means no color
                            if (cursor.getCount() != 0) {
                                while (cursor.moveToNext()) {
                                    String colorValue = cursor.getString(16);
                                    if (colorValue == null || colorValue.isEmpty() || colorValue.equals("null")) {
                                        pointColor = 0;
                                    } else {
                                        // Parses the stored integer color; for example "-65536" is
                                        // 0xFFFF0000, opaque red.
                                        pointColor = Integer.parseInt(colorValue);
                                    }
                                }
                            }
                            cursor.close();

                            int alpha;
                            int red;
                            int green;
                            int blue;
                            // A stored 0 (fully transparent black) cannot be told apart from no
                            // color, so both open the picker at opaque red: alpha 255, red 255,
                            // green 0, blue 0.
                            if (pointColor != 0) {
                                // The packed color is split into channels because the picker takes
                                // them separately.
                                alpha = Color.alpha(pointColor);
                                red = Color.red(pointColor);
                                green = Color.green(pointColor);
                                blue = Color.blue(pointColor);
                            } else {
                                alpha = 255;
                                red = 255;
                                green = 0;
                                blue = 0;
                            }

                            ColorPickerDialog colorPickerDialog = new ColorPickerDialog(activity, alpha, red, green, blue);
                            colorPickerDialog.show();
                            // These are set right after show, in the same click handler, so they
                            // are in place before the user can tap a color.
                            colorPickerDialog.autoClose = true;
                            // MarkerColorListener mode 25 gets the chosen color together with the
                            // feature id.
                            colorPickerDialog.colorCallback = new MarkerColorListener(activity, featureId, (byte) 25);
                        }
                    }
                    default -> {
                    }
                }
            }
            // Polygon menu: items 0 to 9 mirror the polyline menu, 10 opens the hole submenu and
            // 11 refreshes the geometry.
            default -> {
                dialog.dismiss();
                switch (which) {
                    case 0 -> {
                        // This is the polygon form of the unsaved-data prompt. Yes and no go to
                        // OverlayDialogClickListener3 with modes 1 and 0, as in the polyline menu.
                        if (!activity.pointStack.isEmpty()) {
                            if (!activity.isFinishing()) {
                                MaterialAlertDialogBuilder alert = new MaterialAlertDialogBuilder(activity, R.style.NormalButtonDialogTheme);
                                alert.setMessage(activity.getString(R.string.we_found_data_that_hasnt_been_saved_yet_save_it_now));
                                alert.setCancelable(false);
                                alert.setPositiveButton(activity.getString(R.string.yes), new OverlayDialogClickListener3(this, (byte) 1));
                                alert.setNegativeButton(activity.getString(R.string.no), new OverlayDialogClickListener3(this, (byte) 0));
                                // Cancel uses DismissListener2 mode 25 here, against 17 in the
                                // polyline menu.
                                alert.setNeutralButton(activity.getString(R.string.cancel), new DismissListener2((byte) 25));
                                alert.show();
                            }
                        } else {
                            activity.startEditingContour(featureId);
                        }
                    }
                    case 1 -> {
                        activity.showRenameFeatureDialog(featureId, featureName);
                    }
                    case 2 -> {
                        activity.showNoteDialog(featureId, featureNote);
                    }
                    case 3 -> {
                        if (!activity.isFinishing()) {
                            // For a polygon, column 5 is the fill color, 8 the stroke width, 9 the
                            // stroke style and 10 the stroke color.
                            Cursor cursor = activity.dbHelper.queryRoute3dById(featureId);

                            if (cursor.getCount() != 0) {
                                while (cursor.moveToNext()) {

                                    //polygonFillColor
                                    String polygon_fill_color = cursor.getString(5);
                                    // A null fill falls back to the default polygon color.
                                    if (polygon_fill_color == null) {
                                        activity.polygonFillColor = AppSettings3.drawingPolygonColor;
                                    } else {
                                        try {
                                            String[] colorsKey = polygon_fill_color.split(",");

                                            // Same "alpha,red,green,blue" text as the line color;
                                            // a short or non-numeric value falls back to the
                                            // default fill.
                                            activity.polygonFillColor = Color.argb(
                                                    Integer.parseInt(colorsKey[0]),
                                                    Integer.parseInt(colorsKey[1]),
                                                    Integer.parseInt(colorsKey[2]),
                                                    Integer.parseInt(colorsKey[3]));
                                        } catch (Exception e) {
                                            activity.polygonFillColor = AppSettings3.drawingPolygonColor;
                                        }
                                    }


                                    //polygonLineWidth
                                    String polygon_line_width = cursor.getString(8);

                                    if (polygon_line_width == null) {
                                        // Whole-number text as for lines; null or unparsable text
                                        // gives the default stroke width.
                                        activity.polygonLineWidth = AppSettings3.drawingPolygonStrokeWidth;
                                    } else {
                                        try {
                                            activity.polygonLineWidth = Integer.parseInt(polygon_line_width);
                                        } catch (Exception e) {
                                            activity.polygonLineWidth = AppSettings3.drawingPolygonStrokeWidth;
                                        }
                                    }


                                    //polygon_line_style
                                    activity.polygonLineStyle = cursor.getString(9);

                                    // Any non-null style text is kept and mapped to a spinner
                                    // position below.
                                    if (activity.polygonLineStyle == null) {
                                        activity.polygonLineStyle = AppSettings3.drawingPolygonStrokeStyle;
                                    }


                                    //line color
                                    String polygon_line_color = cursor.getString(10);

                                    // The stroke color uses the same four-part format and the same
                                    // fallback rule as the fill.
                                    if (polygon_line_color == null) {
                                        activity.polygonLineColor = AppSettings3.drawingPolygonStrokeColor;
                                    } else {
                                        try {
                                            String[] colors = polygon_line_color.split(",");

                                            activity.polygonLineColor = Color.argb(
                                                    Integer.parseInt(colors[0]),
                                                    Integer.parseInt(colors[1]),
                                                    Integer.parseInt(colors[2]),
                                                    Integer.parseInt(colors[3]));

                                        } catch (Exception e) {
                                            activity.polygonLineColor = AppSettings3.drawingPolygonStrokeColor;
                                        }
                                    }

                                }
                            }
                            // Closed before the dialog is built, after all four fields are filled.
                            cursor.close();

                            ArrayList<String> linestyle_array = new ArrayList<>();
                            Collections.addAll(linestyle_array, activity.getResources().getStringArray(R.array.menu_array_line_style));

                            //tampilkan dialog line widths
                            MaterialAlertDialogBuilder alert = new MaterialAlertDialogBuilder(activity, R.style.NormalButtonDialogTheme);
                            @SuppressLint("InflateParams") View seekView = activity.getLayoutInflater().inflate(R.layout.custom_dialog_linewidth, null);
                            alert.setView(seekView);
                            alert.setTitle(activity.getString(R.string.polygon_style));

                            //SeekBar
                            SeekBar mSeekBar = seekView.findViewById(R.id.simpleSeekBar_line_width_dialog);
                            // Starts at the polygon stroke width; SeekBarListener mode 1 is the
                            // polygon form.
                            mSeekBar.setProgress(activity.polygonLineWidth);
                            mSeekBar.setOnSeekBarChangeListener(new SeekBarListener(activity, (byte) 1));


                            //LineStyle
                            View textLineStyleDialogHeader = seekView.findViewById(R.id.textLineStyleHeader_line_width_dialog);
                            textLineStyleDialogHeader.setVisibility(View.VISIBLE);
                            Spinner LineStyle = seekView.findViewById(R.id.spinner_line_style_line_width_dialog);
                            LineStyle.setVisibility(View.VISIBLE);


                            //LineColor
                            DialogUtils.setVisibilities(seekView, R.id.textLineColorHeader_line_width_dialog, 0, R.id.button_line_color_line_width_dialog, 0);
                            final Button lineColor = seekView.findViewById(R.id.button_line_color_line_width_dialog);

                            //ColorImage
                            DialogUtils.setVisibilities(seekView, R.id.textPolygonColorHeader_line_width_dialog, 0, R.id.button_polygon_color_line_width_dialog, 0);
                            // Unlike the line dialog, this one also shows the fill color button.
                            final Button btnColorDialog = seekView.findViewById(R.id.button_polygon_color_line_width_dialog);

                            ArrayAdapter<String> styleList = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, linestyle_array);
                            styleList.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            LineStyle.setAdapter(styleList);

                            // Same mapping as for lines: "0", "1", "2" select those positions,
                            // anything else selects 3.
                            if (Objects.equals(activity.polygonLineStyle, "0")) {
                                LineStyle.setSelection(0);
                            } else if (Objects.equals(activity.polygonLineStyle, "1")) {
                                LineStyle.setSelection(1);
                            } else if (Objects.equals(activity.polygonLineStyle, "2")) {
                                LineStyle.setSelection(2);
                            } else {
                                LineStyle.setSelection(3);
                            }


                            lineColor.setBackgroundColor(activity.polygonLineColor);
                            // Mode 1 edits the stroke color and mode 2 below edits the fill; each
                            // button previews its current color.
                            lineColor.setOnClickListener(new OverlayColorButtonListener(activity, lineColor, (byte) 1));

                            btnColorDialog.setBackgroundColor(activity.polygonFillColor);
                            btnColorDialog.setOnClickListener(new OverlayColorButtonListener(activity, btnColorDialog, (byte) 2));

                            // Mode 1 makes the OK listener apply the chosen style to the polygon
                            // fields.
                            alert.setPositiveButton(activity.getString(R.string.ok), new SpinnerDialogClickListener(activity, LineStyle, featureId, (byte) 1));
                            alert.setNegativeButton(activity.getString(R.string.cancel), new CancelClickListener6((byte) 7));
                            alert.show();
                        }
                    }
                    case 4 -> {
                        startCopy();
                    }
                    case 5 -> {
                        startMove();
                    }
                    case 6 -> {
                        startRotate();
                    }
                    case 7 -> {
                        startOffset();
                    }
                    case 8 -> {
                        startMirror();
                    }
                    case 9 -> {
                        startScale();
                    }
                    case 10 -> {
                        if (!activity.isFinishing()) {
                            final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                            final String[] array = activity.getResources().getStringArray(R.array.menu_array_hole_inside);
                            builder.setTitle(activity.getString(R.string.hole_inside));
                            // OverlayFeatureDialogListener mode 13 handles the hole choices for
                            // this feature id.
                            builder.setItems(array, new OverlayFeatureDialogListener(activity, featureId, (byte) 13));
                            builder.create().show();
                        }
                    }
                    case 11 -> {
                        // Same call as reloadGeometry, used by polyline item 10.
                        activity.refreshGeometry(featureId);
                    }
                    // Positions beyond 11 do nothing.
                    default -> {
                    }
                }
            }
        }
    }

    // Menu actions shared by the polyline and polygon menus
    private void startCopy() {
        // This is the copy variant of the move. It matches startMove except that isCopyObject3D2
        // is true. The start point is the current activity.latitude and activity.longitude.
        activity.resetMeasurements();
        // Copy, move and mirror set autoSaveEnabled; rotate and offset leave it as it was.
        activity.autoSaveEnabled = true;
        activity.isCopyObject3D2 = true;
        // Records which feature the pending edit applies to; the other edit starters set it the
        // same way.
        activity.currentMoveID3D = featureId;
        // The anchor is the activity's current latitude and longitude.
        activity.moveFeaturesByBearing(featureId, new LatLng(activity.latitude, activity.longitude));
        // Each of the five edit starters makes areaButton visible and shows a toast.
        activity.areaButton.setVisibility(View.VISIBLE);
        DialogUtils.showToast(activity, R.string.move_cursor_and_click_when_done2, activity, Toast.LENGTH_SHORT);
    }

    // isCopyObject3D2 is cleared explicitly because startCopy and startMirror set it to true and
    // nothing else in this class resets it.
    private void startMove() {
        // Each of the five edit starters calls resetMeasurements before setting its own fields.
        activity.resetMeasurements();
        activity.autoSaveEnabled = true;
        activity.isCopyObject3D2 = false;
        activity.currentMoveID3D = featureId;
        activity.moveFeaturesByBearing(featureId, new LatLng(activity.latitude, activity.longitude));
        activity.areaButton.setVisibility(View.VISIBLE);
        DialogUtils.showToast(activity, R.string.move_cursor_and_click_when_done2, activity, Toast.LENGTH_SHORT);
    }

    // Sets isRotateObject3D2 and calls loadNearbyFeatures rather than moveFeaturesByBearing;
    // isCopyObject3D2 is left untouched.
    private void startRotate() {
        activity.resetMeasurements();
        activity.isRotateObject3D2 = true;
        activity.currentMoveID3D = featureId;
        activity.loadNearbyFeatures(featureId, new LatLng(activity.latitude, activity.longitude));
        activity.areaButton.setVisibility(View.VISIBLE);
        DialogUtils.showToast(activity, R.string.move_cursor_and_click_when_done2, activity, Toast.LENGTH_SHORT);
    }

    // Offset sets contourModeActive, calls translateFeatures and shows a different toast string
    // from the other starters.
    private void startOffset() {
        activity.resetMeasurements();
        activity.contourModeActive = true;
        activity.currentMoveID3D = featureId;
        activity.translateFeatures(featureId, new LatLng(activity.latitude, activity.longitude));
        activity.areaButton.setVisibility(View.VISIBLE);
        DialogUtils.showToast(activity, R.string.move_cursor_and_click_when_done, activity, Toast.LENGTH_SHORT);
    }

    // This matches startCopy, with exporting also set to true.
    private void startMirror() {
        activity.resetMeasurements();
        activity.autoSaveEnabled = true;
        activity.isCopyObject3D2 = true;
        // Mirror is the only helper here that sets exporting.
        activity.exporting = true;
        activity.currentMoveID3D = featureId;
        activity.moveFeaturesByBearing(featureId, new LatLng(activity.latitude, activity.longitude));
        activity.areaButton.setVisibility(View.VISIBLE);
        DialogUtils.showToast(activity, R.string.move_cursor_and_click_when_done2, activity, Toast.LENGTH_SHORT);
    }

    // Does not reset measurements or set flags; the scale type dialog handles the rest.
    private void startScale() {
        activity.showScaleTypeDialog(featureId);
    }

    // Redraws the feature from its id without changing any mode field.
    private void reloadGeometry() {
        activity.refreshGeometry(featureId);
    }
}
