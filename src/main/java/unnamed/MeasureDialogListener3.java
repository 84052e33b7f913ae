/*
 * Turns the index picked in a feature's action menu into work on the measure activity. Some
 * indices call an activity method straight away; four start an interactive map edit anchored at
 * the last cursor position; one opens a style dialog filled from the feature's database row; index
 * 0 edits vertices or first asks about unsaved points. mode picks the menu layout, and in the
 * non-zero layout the style dialog edits polygon stroke, fill and pattern instead of line colour
 * and width. The listener keeps only the values captured when it was built and reads and writes
 * fields of the activity.
 */
package unnamed;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Color;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;

import info.evdeza.utmgeomap.R;
import info.evdeza.utmgeomap.measureActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Objects;

/**
 * Handles a tap in a feature's action menu. `featureId` is passed to every activity call. Mode 0 uses
 * items 0 to 10. Any other mode adds a hole item at 10 and moves refresh to 11.
 */
public final class MeasureDialogListener3 implements DialogInterface.OnClickListener {
    /**
     * Only compared with 0, so every non-zero value selects the same layout.
     */
    public final byte mode;
    public final measureActivity activity;
    public final String featureId;
    public final String featureName;
    public final String note;

    /**
     * The parameter names differ from the fields: name is stored as featureId, address as
     * featureName and title as note. featureName reaches only showFeatureNameDialog and note only
     * showNoteDialog.
     */
    public MeasureDialogListener3(measureActivity activity, String name, String address, String title, byte mode) {
        this.mode = mode;
        this.activity = activity;
        this.featureId = name;
        this.featureName = address;
        this.note = title;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int i = this.mode;
        String str = note;
        String str2 = featureName;
        String str3 = this.featureId;
        measureActivity measureactivity = activity;
        // The menu is dismissed before any branch runs, so it is gone even when the index matches
        // no case and nothing else happens.
        dialog.dismiss();
        // The two switches repeat the same actions for indices 0 to 9; they differ in the style
        // dialog at 3, the "No" listener mode at 0, and where refresh sits.
        if (i == 0) {
            switch (which) {
                case 10:
                    measureactivity.refreshGeometries(str3);
                    return;
                case 9:
                    measureactivity.showScaleTypeDialog(str3);
                    return;
                // Same as case 4, except this also sets `isMirroring`.
                case 8:
                    // Each interactive case calls resetState before setting its own flags, so the
                    // flags set afterwards are not undone by it.
                    measureactivity.resetState();
                    measureactivity.isMovingFeature = true;
                    measureactivity.isCopying = true;
                    measureactivity.isMirroring = true;
                    // Records which feature the pending cursor-driven edit applies to.
                    measureactivity.currentMoveID3D = str3;
                    // The start position is (`lastLatitude`, `lastLongitude`), passed as latitude
                    // then longitude.
                    measureactivity.placeFeature(str3, new LatLng(measureactivity.lastLatitude, measureactivity.lastLongitude));
                    // The redo button stays shown while the user positions
                    // the cursor.
                    measureactivity.redoButton.setVisibility(View.VISIBLE);
                    // The activity is passed both as the context and as a second argument, with
                    // the short toast duration.
                    ToastUtils.showToast(measureactivity, R.string.move_cursor_and_click_when_done, measureactivity, Toast.LENGTH_SHORT);
                    // break leaves the switch and the method then ends, so this acts the same as
                    // the returns in the other cases.
                    break;
                // Offset mode: only isOffsetting is set, isMovingFeature is not, and beginDrawing
                // is called instead of placeFeature.
                case 7:
                    measureactivity.resetState();
                    measureactivity.isOffsetting = true;
                    measureactivity.currentMoveID3D = str3;
                    measureactivity.beginDrawing(str3, new LatLng(measureactivity.lastLatitude, measureactivity.lastLongitude));
                    measureactivity.redoButton.setVisibility(View.VISIBLE);
                    ToastUtils.showToast(measureactivity, R.string.move_cursor_and_click_when_done, measureactivity, Toast.LENGTH_SHORT);
                    break;
                // Rotation mode, which sets isRotating and turns the feature toward the last
                // cursor position.
                case 6:
                    measureactivity.resetState();
                    measureactivity.isRotating = true;
                    measureactivity.currentMoveID3D = str3;
                    measureactivity.rotateFeatureToward(str3, new LatLng(measureactivity.lastLatitude, measureactivity.lastLongitude));
                    measureactivity.redoButton.setVisibility(View.VISIBLE);
                    ToastUtils.showToast(measureactivity, R.string.move_cursor_and_click_when_done, measureactivity, Toast.LENGTH_SHORT);
                    break;
                // Differs from case 4 only in leaving `isCopying` false.
                case 5:
                    measureactivity.resetState();
                    measureactivity.isMovingFeature = true;
                    measureactivity.isCopying = false;
                    measureactivity.currentMoveID3D = str3;
                    measureactivity.placeFeature(str3, new LatLng(measureactivity.lastLatitude, measureactivity.lastLongitude));
                    measureactivity.redoButton.setVisibility(View.VISIBLE);
                    ToastUtils.showToast(measureactivity, R.string.move_cursor_and_click_when_done, measureactivity, Toast.LENGTH_SHORT);
                    break;
                case 4:
                    measureactivity.resetState();
                    measureactivity.isMovingFeature = true;
                    measureactivity.isCopying = true;
                    measureactivity.currentMoveID3D = str3;
                    measureactivity.placeFeature(str3, new LatLng(measureactivity.lastLatitude, measureactivity.lastLongitude));
                    measureactivity.redoButton.setVisibility(View.VISIBLE);
                    ToastUtils.showToast(measureactivity, R.string.move_cursor_and_click_when_done, measureactivity, Toast.LENGTH_SHORT);
                    break;
                // Opens the line style dialog, first filled from the stored row of this id.
                case 3:
                    // Nothing is shown while the activity is finishing, and the stored style is
                    // not read in that case either.
                    if (!measureactivity.isFinishing()) {
                        // If no row matches, strokeColor, lineWidth and lastZoomText keep whatever
                        // values they already held; if several rows match, the loop leaves the
                        // values of the last one.
                        Cursor cursor = measureactivity.databaseHelper.queryRoute3dById(str3);
                        if (cursor.getCount() != 0) {
                            while (cursor.moveToNext()) {
                                // Column 5 holds "A,R,G,B" integers, so "128,255,0,0" gives
                                // Color.argb(128, 255, 0, 0), a half-transparent red. A non-number
                                // or fewer than four parts throws and falls back to the default
                                // line colour; parts past the fourth are ignored.
                                String string = cursor.getString(5);
                                if (string == null) {
                                    measureactivity.strokeColor = AppSettings3.drawingLineColor;
                                } else {
                                    try {
                                        String[] split = string.split(",");
                                        measureactivity.strokeColor = Color.argb(Integer.parseInt(split[0]), Integer.parseInt(split[1]), Integer.parseInt(split[2]), Integer.parseInt(split[3]));
                                    } catch (Exception unused) {
                                        measureactivity.strokeColor = AppSettings3.drawingLineColor;
                                    }
                                }
                                // Column 8 holds the width as an integer string, for example "6"
                                // gives 6; anything unparsable gives the default width.
                                String string2 = cursor.getString(8);
                                if (string2 == null) {
                                    measureactivity.lineWidth = AppSettings3.drawingLineWidth;
                                } else {
                                    try {
                                        measureactivity.lineWidth = Integer.parseInt(string2);
                                    } catch (Exception unused2) {
                                        measureactivity.lineWidth = AppSettings3.drawingLineWidth;
                                    }
                                }
                                // Column 9 holds the line style code and is kept in lastZoomText
                                // despite its name; null falls back to the default style.
                                measureactivity.lastZoomText = cursor.getString(9);
                                if (measureactivity.lastZoomText == null) {
                                    measureactivity.lastZoomText = AppSettings3.drawingLineStyle;
                                }
                            }
                        }
                        // Closed after the loop whether or not any rows were found.
                        cursor.close();
                        ArrayList arrayList = new ArrayList();
                        // The style names for the spinner come from a string array resource,
                        // copied into a list for the adapter.
                        Collections.addAll(arrayList, measureactivity.getResources().getStringArray(R.array.menu_array_line_style));
                        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(measureactivity, R.style.NormalButtonDialogTheme);
                        final View inflate = measureactivity.getLayoutInflater().inflate(R.layout.custom_dialog_linewidth, null);
                        builder.setView(inflate);
                        builder.setTitle(measureactivity.getString(R.string.line_style));
                        SeekBar seekBar = inflate.findViewById(R.id.simpleSeekBar_line_width_dialog);
                        // The bar starts at the current width. The listener gets mode 1, while the
                        // polygon dialog below uses mode 2.
                        seekBar.setProgress(measureactivity.lineWidth);
                        seekBar.setOnSeekBarChangeListener(new MeasureSeekBarListener(measureactivity, (byte) 1));
                        // These calls show the style header and spinner.
                        inflate.findViewById(R.id.textLineStyleHeader_line_width_dialog).setVisibility(View.VISIBLE);
                        inflate.findViewById(R.id.spinner_line_style_line_width_dialog).setVisibility(View.VISIBLE);
                        DialogUtils.setVisibilities(inflate, R.id.textLineColorHeader_line_width_dialog, View.VISIBLE, R.id.button_line_color_line_width_dialog, View.VISIBLE);
                        final Button button = inflate.findViewById(R.id.button_line_color_line_width_dialog);
                        ArrayAdapter arrayAdapter = new ArrayAdapter(measureactivity, android.R.layout.simple_spinner_item, arrayList);
                        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        Spinner spinner = inflate.findViewById(R.id.spinner_line_style_line_width_dialog);
                        spinner.setAdapter(arrayAdapter);
                        // Style codes "0", "1" and "2" select the spinner entries with those
                        // indices; any other value, including null, selects index 3, so "7" also
                        // shows entry 3.
                        if (Objects.equals(measureactivity.lastZoomText, "0")) {
                            spinner.setSelection(0);
                        } else if (Objects.equals(measureactivity.lastZoomText, "1")) {
                            spinner.setSelection(1);
                        } else if (Objects.equals(measureactivity.lastZoomText, "2")) {
                            spinner.setSelection(2);
                        } else {
                            spinner.setSelection(3);
                        }
                        // The button is painted with the current colour before it is handed to
                        // ColorPickClickListener in mode 4.
                        button.setBackgroundColor(measureactivity.strokeColor);
                        button.setOnClickListener(new ColorPickClickListener(measureactivity, button, (byte) 4));
                        // OK hands the spinner and the feature id to StyleConfirmListener in mode
                        // 1, so the chosen style can be read when OK is pressed; Cancel uses
                        // CancelClickListener6 in mode 23.
                        builder.setPositiveButton(measureactivity.getString(R.string.ok), new StyleConfirmListener(measureactivity, spinner, str3, (byte) 1));
                        builder.setNegativeButton(measureactivity.getString(R.string.cancel), new CancelClickListener6((byte) 23));
                        builder.show();
                        return;
                    }
                    return;
                case 2:
                    // Opens the note dialog pre-filled with the note captured at construction.
                    measureactivity.showNoteDialog(str3, str);
                    return;
                case 1:
                    // Opens the name dialog with the name captured at construction.
                    measureactivity.showFeatureNameDialog(str3, str2);
                    return;
                case 0:
                    // With unsaved points on pointStack the user is asked first; with an empty
                    // stack the feature's vertices are opened for editing at once.
                    if (!measureactivity.pointStack.isEmpty()) {
                        if (!measureactivity.isFinishing()) {
                            MaterialAlertDialogBuilder obj = new MaterialAlertDialogBuilder(measureactivity, R.style.NormalButtonDialogTheme);
                            String string3 = measureactivity.getString(R.string.we_found_data_that_hasnt_been_saved_yet_save_it_now);
                            obj.setMessage(string3);
                            // Not cancelable, so back or an outside tap cannot close it and one of
                            // the three buttons must be chosen.
                            obj.setCancelable(false);
                            obj.setPositiveButton(measureactivity.getString(R.string.yes), new MeasureDialogListener4(measureactivity, (byte) 27));
                            // "No" goes to ActionClickListener with the feature id in mode 20; the
                            // other layout uses mode 21 for the same button.
                            obj.setNegativeButton(measureactivity.getString(R.string.no), new ActionClickListener(measureactivity, str3, (byte) 20));
                            obj.setNeutralButton(measureactivity.getString(R.string.cancel), new CancelClickListener6((byte) 18));
                            obj.show();
                            return;
                        }
                        return;
                    }
                    measureactivity.editFeatureVertices(str3);
                    return;
                // Indices above 10 fall through and do nothing beyond the dismissal above.
                default:
            }
        } else {
            // Layout with the extra hole item: 11 is refresh and 10 opens the hole submenu, while
            // 0 to 9 match the first layout except for the style dialog at 3.
            switch (which) {
                case 11:
                    measureactivity.refreshGeometries(str3);
                    return;
                case 10:
                    // A plain AlertDialog lists the hole options, and ActionClickListener in mode
                    // 15 receives the picked index together with the feature id.
                    if (!measureactivity.isFinishing()) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(measureactivity);
                        String[] stringArray = measureactivity.getResources().getStringArray(R.array.menu_array_hole_inside);
                        builder.setTitle(measureactivity.getString(R.string.hole_inside));
                        builder.setItems(stringArray, new ActionClickListener(measureactivity, str3, (byte) 15));
                        builder.create().show();
                        return;
                    }
                    return;
                case 9:
                    measureactivity.showScaleTypeDialog(str3);
                    return;
                // Cases 4 to 8 set the same flags and call the same activity methods as in the
                // first layout.
                case 8:
                    measureactivity.resetState();
                    measureactivity.isMovingFeature = true;
                    measureactivity.isCopying = true;
                    measureactivity.isMirroring = true;
                    measureactivity.currentMoveID3D = str3;
                    measureactivity.placeFeature(str3, new LatLng(measureactivity.lastLatitude, measureactivity.lastLongitude));
                    measureactivity.redoButton.setVisibility(View.VISIBLE);
                    ToastUtils.showToast(measureactivity, R.string.move_cursor_and_click_when_done, measureactivity, Toast.LENGTH_SHORT);
                    break;
                case 7:
                    measureactivity.resetState();
                    measureactivity.isOffsetting = true;
                    measureactivity.currentMoveID3D = str3;
                    measureactivity.beginDrawing(str3, new LatLng(measureactivity.lastLatitude, measureactivity.lastLongitude));
                    measureactivity.redoButton.setVisibility(View.VISIBLE);
                    ToastUtils.showToast(measureactivity, R.string.move_cursor_and_click_when_done, measureactivity, Toast.LENGTH_SHORT);
                    break;
                case 6:
                    measureactivity.resetState();
                    measureactivity.isRotating = true;
                    measureactivity.currentMoveID3D = str3;
                    measureactivity.rotateFeatureToward(str3, new LatLng(measureactivity.lastLatitude, measureactivity.lastLongitude));
                    measureactivity.redoButton.setVisibility(View.VISIBLE);
                    ToastUtils.showToast(measureactivity, R.string.move_cursor_and_click_when_done, measureactivity, Toast.LENGTH_SHORT);
                    break;
                case 5:
                    measureactivity.resetState();
                    measureactivity.isMovingFeature = true;
                    measureactivity.isCopying = false;
                    measureactivity.currentMoveID3D = str3;
                    measureactivity.placeFeature(str3, new LatLng(measureactivity.lastLatitude, measureactivity.lastLongitude));
                    measureactivity.redoButton.setVisibility(View.VISIBLE);
                    ToastUtils.showToast(measureactivity, R.string.move_cursor_and_click_when_done, measureactivity, Toast.LENGTH_SHORT);
                    break;
                case 4:
                    measureactivity.resetState();
                    measureactivity.isMovingFeature = true;
                    measureactivity.isCopying = true;
                    measureactivity.currentMoveID3D = str3;
                    measureactivity.placeFeature(str3, new LatLng(measureactivity.lastLatitude, measureactivity.lastLongitude));
                    measureactivity.redoButton.setVisibility(View.VISIBLE);
                    ToastUtils.showToast(measureactivity, R.string.move_cursor_and_click_when_done, measureactivity, Toast.LENGTH_SHORT);
                    break;
                case 3:
                    if (!measureactivity.isFinishing()) {
                        // Same cursor pattern as the line dialog, but it reads four columns, 5, 8,
                        // 9 and 10, into the polygon style fields.
                        Cursor cursor = measureactivity.databaseHelper.queryRoute3dById(str3);
                        if (cursor.getCount() != 0) {
                            while (cursor.moveToNext()) {
                                // Column 5 goes into `featureFillColor`, which is painted on the
                                // polygon-colour button below.
                                String string4 = cursor.getString(5);
                                if (string4 == null) {
                                    measureactivity.featureFillColor = AppSettings3.drawingPolygonColor;
                                } else {
                                    try {
                                        String[] split2 = string4.split(",");
                                        measureactivity.featureFillColor = Color.argb(Integer.parseInt(split2[0]), Integer.parseInt(split2[1]), Integer.parseInt(split2[2]), Integer.parseInt(split2[3]));
                                    } catch (Exception unused3) {
                                        measureactivity.featureFillColor = AppSettings3.drawingPolygonColor;
                                    }
                                }
                                // Column 8 is the outline width as an integer string; anything
                                // unparsable gives the default polygon stroke width.
                                String string5 = cursor.getString(8);
                                if (string5 == null) {
                                    measureactivity.polygonStrokeWidth = AppSettings3.drawingPolygonStrokeWidth;
                                } else {
                                    try {
                                        measureactivity.polygonStrokeWidth = Integer.parseInt(string5);
                                    } catch (Exception unused4) {
                                        measureactivity.polygonStrokeWidth = AppSettings3.drawingPolygonStrokeWidth;
                                    }
                                }
                                // Column 9 is the stroke style code, kept in lastBearingText; null
                                // gives the default polygon stroke style.
                                measureactivity.lastBearingText = cursor.getString(9);
                                if (measureactivity.lastBearingText == null) {
                                    measureactivity.lastBearingText = AppSettings3.drawingPolygonStrokeStyle;
                                }
                                // Column 10 goes into fillColor, falls back to
                                // drawingPolygonStrokeColor, and is painted on the line-colour
                                // button below; it is parsed as "A,R,G,B" the same way as column
                                // 5.
                                String string6 = cursor.getString(10);
                                if (string6 == null) {
                                    measureactivity.fillColor = AppSettings3.drawingPolygonStrokeColor;
                                } else {
                                    try {
                                        String[] split3 = string6.split(",");
                                        measureactivity.fillColor = Color.argb(Integer.parseInt(split3[0]), Integer.parseInt(split3[1]), Integer.parseInt(split3[2]), Integer.parseInt(split3[3]));
                                    } catch (Exception unused5) {
                                        measureactivity.fillColor = AppSettings3.drawingPolygonStrokeColor;
                                    }
                                }
                            }
                        }
                        cursor.close();
                        ArrayList arrayList2 = new ArrayList();
                        Collections.addAll(arrayList2, measureactivity.getResources().getStringArray(R.array.menu_array_line_style));
                        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(measureactivity, R.style.NormalButtonDialogTheme);
                        final View inflate4 = measureactivity.getLayoutInflater().inflate(R.layout.custom_dialog_linewidth, null);
                        builder.setView(inflate4);
                        builder.setTitle(measureactivity.getString(R.string.polygon_style));
                        SeekBar seekBar2 = inflate4.findViewById(R.id.simpleSeekBar_line_width_dialog);
                        // The bar shows polygonStrokeWidth, and the listener gets mode 2 instead
                        // of the mode 1 used by the line dialog.
                        seekBar2.setProgress(measureactivity.polygonStrokeWidth);
                        seekBar2.setOnSeekBarChangeListener(new MeasureSeekBarListener(measureactivity, (byte) 2));
                        inflate4.findViewById(R.id.textLineStyleHeader_line_width_dialog).setVisibility(View.VISIBLE);
                        inflate4.findViewById(R.id.spinner_line_style_line_width_dialog).setVisibility(View.VISIBLE);
                        DialogUtils.setVisibilities(inflate4, R.id.textLineColorHeader_line_width_dialog, View.VISIBLE, R.id.button_line_color_line_width_dialog, View.VISIBLE);
                        final Button button2 = inflate4.findViewById(R.id.button_line_color_line_width_dialog);
                        // The polygon-colour header and button are made visible only in this
                        // layout's dialog.
                        DialogUtils.setVisibilities(inflate4, R.id.textPolygonColorHeader_line_width_dialog, View.VISIBLE, R.id.button_polygon_color_line_width_dialog, View.VISIBLE);
                        final Button button3 = inflate4.findViewById(R.id.button_polygon_color_line_width_dialog);
                        ArrayAdapter arrayAdapter3 = new ArrayAdapter(measureactivity, android.R.layout.simple_spinner_item, arrayList2);
                        arrayAdapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        Spinner spinner2 = inflate4.findViewById(R.id.spinner_line_style_line_width_dialog);
                        spinner2.setAdapter(arrayAdapter3);
                        // Same code-to-index mapping as the line dialog: "0" to "2" select
                        // themselves, and anything else selects index 3.
                        if (Objects.equals(measureactivity.lastBearingText, "0")) {
                            spinner2.setSelection(0);
                        } else if (Objects.equals(measureactivity.lastBearingText, "1")) {
                            spinner2.setSelection(1);
                        } else if (Objects.equals(measureactivity.lastBearingText, "2")) {
                            spinner2.setSelection(2);
                        } else {
                            spinner2.setSelection(3);
                        }
                        button2.setBackgroundColor(measureactivity.fillColor);
                        // The two colour buttons get ColorPickClickListener modes 5 and 6, each
                        // tied to its own button.
                        button2.setOnClickListener(new ColorPickClickListener(measureactivity, button2, (byte) 5));
                        button3.setBackgroundColor(measureactivity.featureFillColor);
                        button3.setOnClickListener(new ColorPickClickListener(measureactivity, button3, (byte) 6));
                        // StyleConfirmListener gets mode 2 here, so OK is told apart from the line
                        // dialog's mode 1; Cancel uses CancelClickListener6 in mode 3.
                        builder.setPositiveButton(measureactivity.getString(R.string.ok), new StyleConfirmListener(measureactivity, spinner2, str3, (byte) 2));
                        builder.setNegativeButton(measureactivity.getString(R.string.cancel), new CancelClickListener6((byte) 3));
                        builder.show();
                        return;
                    }
                    return;
                case 2:
                    measureactivity.showNoteDialog(str3, str);
                    return;
                case 1:
                    measureactivity.showFeatureNameDialog(str3, str2);
                    return;
                case 0:
                    if (!measureactivity.pointStack.isEmpty()) {
                        if (!measureactivity.isFinishing()) {
                            MaterialAlertDialogBuilder obj = new MaterialAlertDialogBuilder(measureactivity, R.style.NormalButtonDialogTheme);
                            String string7 = measureactivity.getString(R.string.we_found_data_that_hasnt_been_saved_yet_save_it_now);
                            obj.setMessage(string7);
                            obj.setCancelable(false);
                            obj.setPositiveButton(measureactivity.getString(R.string.yes), new MeasureDialogListener4(measureactivity, (byte) 27));
                            // Same unsaved-points prompt as the first layout, with mode 21 for
                            // "No" and mode 19 for Cancel.
                            obj.setNegativeButton(measureactivity.getString(R.string.no), new ActionClickListener(measureactivity, str3, (byte) 21));
                            obj.setNeutralButton(measureactivity.getString(R.string.cancel), new CancelClickListener6((byte) 19));
                            obj.show();
                            return;
                        }
                        return;
                    }
                    measureactivity.editFeatureVertices(str3);
                    return;
                // Indices above 11 do nothing beyond the dismissal.
                default:
            }
        }
    }
}
