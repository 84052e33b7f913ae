/*
 * Routes clicks from the contour screen's dialogs and menus to a ContourActivity, with the byte
 * actionId fixed at construction choosing which behaviour onClick runs. Each branch first
 * dismisses the clicked dialog, then calls into the activity, changes its public fields
 * (searchOption, searchType, savedOverlays, labelsVisible and others), or builds a follow-up
 * dialog. Follow-up dialogs often attach a new listener of this class with another actionId, so
 * one menu chains into the next: menu 11 opens the edit menu 12, and its delete item confirms
 * through 14. Menu branches read which as the tapped item index, while button branches ignore it.
 * Selection state such as selectedContourId must already be set on the activity before these
 * dialogs are shown.
 */
package unnamed;
import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.LineString;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.textfield.TextInputLayout;

import info.evdeza.utmgeomap.ContourActivity;
import info.evdeza.utmgeomap.R;
import info.evdeza.utmgeomap.WebViewActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Stack;

/**
 * Click handler shared by the contour screen's dialogs; actionId selects which dialog it serves.
 */
public final class ContourDialogListener2 implements DialogInterface.OnClickListener {
    /**
     * Selects the branch in onClick; values 0 to 23 have their own case, and any other value falls
     * to the default premium prompt.
     */
    public final byte actionId;
    /**
     * The activity whose fields and methods the branches read and change; it stays referenced for
     * as long as the dialog keeps this listener.
     */
    public final ContourActivity activity;

    public ContourDialogListener2(ContourActivity activity, byte actionId) {
        this.actionId = actionId;
        this.activity = activity;
    }

    /**
     * Copies both fields to locals and switches on actionId; in list dialogs an item index with no
     * matching branch only dismisses the dialog.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        byte actionId = this.actionId;
        ContourActivity activity = this.activity;
        switch (actionId) {
            // Closes the screen without saving, unlike case 1, which saves first.
            case 0:
                dialog.dismiss();
                activity.finish();
                return;
            // Saving runs before finish() so the results are written while the activity is still
            // running.
            case 1:
                dialog.dismiss();
                activity.saveContourResults();
                activity.finish();
                return;
            // Zoom menu: item 0 fits all data, item 1 fits only the contours, and any other index
            // just closes.
            case 2:
                dialog.dismiss();
                if (which != 0) {
                    if (which == 1) {
                        activity.zoomToContours();
                        return;
                    }
                    return;
                }
                activity.zoomToAllData();
                return;
            // The isFinishing check, repeated before each new dialog in this class, avoids showing
            // a dialog on an activity that is being torn down, which Android rejects with a window
            // token error.
            case 3:
                dialog.dismiss();
                if (!activity.isFinishing()) {
                    activity.showPremiumDialog();
                    return;
                }
                return;
            // Item 0 clears searchOption and item 1 sets it; only the flag changes here and no
            // search runs.
            case 4:
                dialog.dismiss();
                if (which != 0) {
                    if (which == 1) {
                        activity.searchOption = true;
                        return;
                    }
                    return;
                }
                activity.searchOption = false;
                return;
            // Items 0 and 1 store searchType and then open the search options, while item 2 stores
            // 2 and stops without showing them.
            case 5:
                dialog.dismiss();
                if (which != 0) {
                    if (which != 1) {
                        if (which == 2) {
                            activity.searchType = 2;
                            return;
                        }
                        return;
                    }
                    activity.searchType = 1;
                    activity.showSearchOptions();
                    return;
                }
                activity.searchType = 0;
                activity.showSearchOptions();
                return;
            case 6:
                dialog.dismiss();
                activity.showSearchDialog();
                return;
            case 7:
                // The returned Integer is the number of saves deleted for the project; for example
                // 3 gives the success toast and a control refresh, and the surface is reloaded
                // only when showSurfaceElevation is on, while 0 gives the failure toast.
                dialog.dismiss();
                if (activity.contourDb.deleteContourSavesByProject().intValue() > 0) {
                    Toast.makeText(activity, activity.getString(R.string.all_data_deleted), Toast.LENGTH_SHORT).show();
                    activity.updateControls();
                    if (activity.showSurfaceElevation) {
                        activity.loadContourData();
                        return;
                    }
                    return;
                }
                Lists.showToast(activity, R.string.delete_failed, activity, Toast.LENGTH_SHORT);
                return;
            // General help; its OK button passes this listener, together with code 9, to
            // DialogActionListener4.
            case 8:
                dialog.dismiss();
                if (!activity.isFinishing()) {
                    MaterialAlertDialogBuilder b1 = new MaterialAlertDialogBuilder(activity, R.style.NormalButtonDialogTheme);
                    b1.setTitle(activity.getString(R.string.help));
                    b1.setMessage(activity.getString(R.string.wms_main_help));
                    b1.setPositiveButton(activity.getString(R.string.ok), new DialogActionListener4(this, (byte) 9));
                    b1.show();
                    return;
                }
                return;
            // Layer help, built with the platform AlertDialog; its OK button passes this listener
            // with code 10 to DialogActionListener4.
            case 9:
                dialog.dismiss();
                if (!activity.isFinishing()) {
                    AlertDialog.Builder b12 = new AlertDialog.Builder(activity);
                    b12.setTitle(activity.getString(R.string.help));
                    b12.setMessage(activity.getString(R.string.wms_layer_help));
                    b12.setPositiveButton(activity.getString(R.string.ok), new DialogActionListener4(this, (byte) 10));
                    b12.create().show();
                    return;
                }
                return;
            // Rebuilds savedOverlays from the overlay checkboxes in container order, using each
            // box's label text as the entry.
            case 10:
                dialog.dismiss();
                ArrayList<String> arrayList = activity.savedOverlays;
                // Clearing first makes unchecked overlays drop out instead of lingering from an
                // earlier choice.
                arrayList.clear();
                LinearLayout linearLayout = activity.dialogView.findViewById(R.id.checkbox_container);
                for (int i = 0; i < linearLayout.getChildCount(); i++) {
                    // Every child of checkbox_container is cast to CheckBox, so any other view
                    // type placed there would throw ClassCastException.
                    CheckBox childAt = (CheckBox) linearLayout.getChildAt(i);
                    if (childAt.isChecked()) {
                        arrayList.add(childAt.getText().toString());
                    }
                }
                return;
            // Click menu for the selected contour; items 0 to 6 map to the cases below, and other
            // indexes do nothing.
            case 11:
                dialog.dismiss();
                switch (which) {
                    case 0:
                        activity.showMessage(activity.getString(R.string.elevation_) + activity.selectedContourElevation);
                        return;
                    case 1:
                        if (!activity.isFinishing()) {
                            String[] stringArray = activity.getResources().getStringArray(R.array.menu_array_contour_click_edit);
                            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                            builder.setTitle(activity.getString(R.string.edit_contour));
                            builder.setItems(stringArray, new ContourDialogListener2(activity, (byte) 12));
                            builder.create().show();
                            return;
                        }
                        return;
                    case 2:
                        activity.exportSelected = false;
                        activity.showExportMenu();
                        return;
                    case 3:
                        // Inverts the static AppSettings3.contourDisplayFlag, which lives outside
                        // this activity, then lets updateControls redraw with the new value.
                        if (AppSettings3.contourDisplayFlag) {
                            AppSettings3.contourDisplayFlag = false;
                        } else {
                            AppSettings3.contourDisplayFlag = true;
                        }
                        activity.updateControls();
                        return;
                    case 4:
                        // Inverts labelsVisible, then updates the controls.
                        if (activity.labelsVisible) {
                            activity.labelsVisible = false;
                        } else {
                            activity.labelsVisible = true;
                        }
                        activity.updateControls();
                        return;
                    case 5:
                        // Copies with false here, whereas the same copy from menu 13 passes true.
                        activity.copyRecordsToProject(activity.selectedContourId, false);
                        return;
                    case 6:
                        if (!activity.isFinishing()) {
                            MaterialAlertDialogBuilder b13 = new MaterialAlertDialogBuilder(activity, R.style.RedButtonDialogTheme);
                            b13.setTitle(activity.getString(R.string.confirmation));
                            b13.setMessage(activity.getString(R.string.are_you_sure_to_delete_this_contour));
                            // Confirming runs case 14, which deletes the contour whose ID is in
                            // selectedContourId.
                            b13.setPositiveButton(activity.getString(R.string.yes), new ContourDialogListener2(activity, (byte) 14));
                            // Choosing No goes to CancelClickListener8 with code 16, so nothing is
                            // deleted.
                            b13.setNegativeButton(activity.getString(R.string.no), new CancelClickListener8((byte) 16));
                            b13.show();
                            return;
                        }
                        return;
                    default:
                        return;
                }
            // Edit menu opened by item 1 of case 11; context2 refers to the same activity as
            // activity.
            case 12:
                dialog.dismiss();
                ContourActivity context2 = this.activity;
                // Vertex edit: clears the editor, shows the Save and Cancel edit buttons, and
                // loads the stored line into selectedPoints.
                if (which == 0) {
                    String contourId = context2.selectedContourId;
                    context2.resetEditor();

                    context2.saveEditButton.setVisibility(View.VISIBLE);
                    context2.cancelEditButton.setVisibility(View.VISIBLE);

                    Cursor cursor = context2.contourDb.queryContourSaveById(contourId);
                    if (cursor.getCount() != 0) {
                        while (cursor.moveToNext()) {
                            // Column 2 of each returned row is read as WKT.
                            String wkt = cursor.getString(2);
                            try {
                                for (Coordinate coordinate : context2.wktReader.read(wkt).getCoordinates()) {
                                    // The JTS x becomes latitude and y becomes longitude,
                                    // mirroring case 15, which writes Coordinate(latitude,
                                    // longitude), so a stored line comes back unchanged; for
                                    // example x=40.1, y=-3.7 gives LatLng(40.1, -3.7), pushed in
                                    // WKT order.
                                    context2.selectedPoints.push(new LatLng(coordinate.x, coordinate.y));
                                }

                                // A row whose WKT fails to parse is skipped without notice; points
                                // already pushed from earlier rows stay, and the redraw happens
                                // after each good row.
                                context2.redrawSelection();
                            } catch (Exception e) {
                            }
                        }

                        // The hint toast appears only when at least one row matched; with no rows
                        // the edit buttons still show but no points are loaded.
                        Lists.showToast(context2, R.string.edit_contour_vertex_content, context2, Toast.LENGTH_SHORT);
                    }
                    // The cursor is closed whether or not rows were found.
                    cursor.close();

                } else if (which == 1) {
                    // Note editor, prefilled with contourNote when one exists; Save hands the
                    // EditText to DialogTextListener with code 1, which reads the text when
                    // tapped.
                    if (!context2.isFinishing()) {
                        MaterialAlertDialogBuilder b2 = new MaterialAlertDialogBuilder(context2, R.style.NormalButtonDialogTheme);
                        View inflate = context2.getLayoutInflater().inflate(R.layout.update_note, null);
                        b2.setView(inflate);
                        ((TextInputLayout) inflate.findViewById(R.id.editTextUpdateNoteHeader)).setHint("Contour Notes");
                        EditText noteText = inflate.findViewById(R.id.editTextNote);
                        String note = context2.contourNote;
                        if (note != null) {
                            noteText.setText(note);
                        }
                        b2.setTitle(context2.getString(R.string.create_edit_note));
                        b2.setPositiveButton(context2.getString(R.string.save), new DialogTextListener(context2, noteText, (byte) 1));
                        b2.setNegativeButton(context2.getString(R.string.cancel), new CancelClickListener8((byte) 17));
                        b2.show();
                    }
                } else if (which == 2) {
                    // The contour ID is captured now and passed to the smoothing handler, so a
                    // later change to selectedContourId does not change which contour is smoothed.
                    String contourId = context2.selectedContourId;
                    if (!context2.isFinishing()) {
                        MaterialAlertDialogBuilder b110 = new MaterialAlertDialogBuilder(context2, R.style.NormalButtonDialogTheme);
                        View inflate5 = context2.getLayoutInflater().inflate(R.layout.custom_dialog_spline, null);
                        b110.setView(inflate5);
                        b110.setTitle(context2.getString(R.string.smoothing));

                        EditText vertexLengthEditText = inflate5.findViewById(R.id.editText_VertexLength);
                        vertexLengthEditText.setText(String.valueOf(context2.smoothVertexLength));

                        EditText vertexNumberEditText = inflate5.findViewById(R.id.editText_VertexNumber);
                        vertexNumberEditText.setText(String.valueOf(context2.smoothPasses));
                        TextView splineFactorTextView = inflate5.findViewById(R.id.textView2);
                        splineFactorTextView.setText(context2.getString(R.string.smoothing_factor) + " " + context2.minRatio);

                        SeekBar seekBar = inflate5.findViewById(R.id.simpleSeekBarSplineDialog);
                        // The seek bar works in hundredths of minRatio; for example minRatio 0.35
                        // gives progress 35, while the label beside it shows the raw 0.35.
                        seekBar.setProgress((int) Math.round(context2.minRatio * 100.0d));
                        seekBar.setOnSeekBarChangeListener(new SmoothingSeekBarListener(context2, splineFactorTextView, (byte) 0));

                        // The handler receives the two EditTexts themselves, so it uses whatever
                        // the user typed, not the prefilled smoothVertexLength and smoothPasses.
                        b110.setPositiveButton(context2.getString(R.string.do_smoothing), new DialogClickHandler2(context2, vertexLengthEditText, vertexNumberEditText, contourId, (byte) 8));
                        b110.setNegativeButton(context2.getString(R.string.cancel), new CancelClickListener8((byte) 27));
                        b110.show();
                    }
                } else if (which == 3) {
                    // Douglas-Peucker simplify for the captured ID, prefilled with a tolerance of
                    // 10 meters; DeleteByNameListener with code 4 receives the field and the ID.
                    String contourId = context2.selectedContourId;
                    if (!context2.isFinishing()) {
                        MaterialAlertDialogBuilder b4 = new MaterialAlertDialogBuilder(context2, R.style.NormalButtonDialogTheme);
                        View inflate4 = context2.getLayoutInflater().inflate(R.layout.custom_dialog_buffer, null);
                        b4.setView(inflate4);
                        b4.setTitle(context2.getString(R.string.simplify));
                        b4.setMessage(context2.getString(R.string.douglas_peucker_simplify_for_object_with_ID) + contourId
                                + context2.getString(R.string.please_enter_approx_distance_tolerance_in_meters));
                        EditText etBufferDistance = inflate4.findViewById(R.id.editText_bufferdistance);
                        etBufferDistance.setText("10");
                        etBufferDistance.setHint(context2.getString(R.string.distance_tolerance_in_meters));
                        b4.setPositiveButton(context2.getString(R.string.simplify), new DeleteByNameListener(context2, etBufferDistance, contourId, (byte) 4));
                        b4.setNegativeButton(R.string.cancel, new CancelClickListener8((byte) 25));
                        b4.show();
                    }
                } else if (which == 4) {
                    context2.showColorPicker();
                } else if (which == 5) {
                    // When no contourStyle is set, style 5 is used; otherwise the string must be
                    // integer text, or parseInt throws NumberFormatException.
                    String style = context2.contourStyle;
                    String contourId = context2.selectedContourId;
                    if (style == null) {
                        context2.showStyleDialog(5, contourId);
                    } else {
                        context2.showStyleDialog(Integer.parseInt(style), contourId);
                    }
                }
                return;
            // Information menu: items 0 to 2 show elevation, area and perimeter, and items 3 to 7
            // copy, recolour, toggle display or open details.
            case 13:
                dialog.dismiss();
                switch (which) {
                    case 0:
                        String contourTitle = activity.getString(R.string.contour);
                        String elevationMessage = activity.getString(R.string.elevation_) + activity.selectedContourElevation;
                        if (!activity.isFinishing()) {
                            MaterialAlertDialogBuilder b5 = new MaterialAlertDialogBuilder(activity, R.style.NormalButtonDialogTheme);
                            b5.setTitle(contourTitle);
                            b5.setMessage(elevationMessage);
                            b5.setPositiveButton("OK", null).show();
                        }
                        return;
                    case 1:
                        if (!activity.isFinishing()) {
                            MaterialAlertDialogBuilder b6 = new MaterialAlertDialogBuilder(activity, R.style.NormalButtonDialogTheme);
                            b6.setTitle(activity.getString(R.string.contour));
                            // The area is shown formatted; the Units button opens
                            // UnitsClickListener with 0 for area, while the perimeter dialog below
                            // uses 1.
                            b6.setMessage("Area: ".concat(CoordinateFormatter.formatArea(activity.contourArea)));
                            b6.setPositiveButton(activity.getString(R.string.ok), new CancelClickListener8((byte) 13));
                            b6.setNeutralButton(activity.getString(R.string.units), new UnitsClickListener(this, (byte) 0));
                            b6.show();
                        }
                        return;
                    case 2:
                        if (!activity.isFinishing()) {
                            MaterialAlertDialogBuilder b7 = new MaterialAlertDialogBuilder(activity, R.style.NormalButtonDialogTheme);
                            b7.setTitle(activity.getString(R.string.contour));
                            b7.setMessage("Perimeter: ".concat(CoordinateFormatter.formatLength(activity.contourPerimeter)));
                            b7.setPositiveButton(activity.getString(R.string.ok), new CancelClickListener8((byte) 14));
                            b7.setNeutralButton(activity.getString(R.string.units), new UnitsClickListener(this, (byte) 1));
                            b7.show();
                        }
                        return;
                    case 3:
                        // Same copy as menu 11, but with true as the second argument.
                        activity.copyRecordsToProject(activity.selectedContourId, true);
                        return;
                    case 4:
                        activity.showColorPicker();
                        return;
                    case 5:
                        if (AppSettings3.contourDisplayFlag) {
                            AppSettings3.contourDisplayFlag = false;
                        } else {
                            AppSettings3.contourDisplayFlag = true;
                        }
                        activity.updateControls();
                        return;
                    // Items 6 and 7 open the same details view, passing true and false
                    // respectively.
                    case 6:
                        activity.showContourDetails(activity.selectedContourId, true);
                        return;
                    case 7:
                        activity.showContourDetails(activity.selectedContourId, false);
                        return;
                    default:
                        return;
                }
            // Reached from the deletion confirmation of menu 11; it removes the save for
            // selectedContourId and refreshes the controls.
            case 14:
                dialog.dismiss();
                activity.contourDb.deleteContourSave(activity.selectedContourId);
                activity.updateControls();
                return;
            // Saves a vertex edit: the points are read from selectedPoints in stack order before
            // resetEditor runs, with latitude as x and longitude as y.
            case 15:
                dialog.dismiss();
                Stack<Coordinate> stack = new Stack<>();
                for (LatLng next : activity.selectedPoints) {
                    stack.add(new Coordinate(next.latitude, next.longitude));
                }
                // toPolyline turns the coordinate stack into the point sequence for the
                // LineString, which is then written as WKT and stored under selectedContourId.
                final LineString contourLine = activity.geometryFactory.createLineString(ContourActivity.toPolyline(stack));
                final String contourWkt = activity.wktWriter.write(contourLine);
                activity.contourDb.updateContourSaveCoord(activity.selectedContourId, contourWkt);
                activity.resetEditor();
                activity.updateControls();
                // Grid elevations are rebuilt after the database update, so they reflect the
                // edited line.
                activity.generateGridElevations();
                return;
            // Cancelling an edit resets the editor and rebuilds grid elevations without writing to
            // the database.
            case 16:
                dialog.dismiss();
                activity.resetEditor();
                activity.generateGridElevations();
                return;
            case 17:
                dialog.dismiss();
                // Opens a help page in WebViewActivity through the "url" extra; a failure to start
                // it shows a toast instead of propagating.
                try {
                    Intent intent = new Intent(activity, WebViewActivity.class);
                    intent.putExtra("url", "https://app.example/blog/contour_smart_select.html");
                    activity.startActivity(intent);
                    return;
                } catch (Exception e) {
                    Lists.showToast(activity, R.string.failed_to_open_browser, activity, Toast.LENGTH_SHORT);
                    return;
                }
            case 18:
                dialog.dismiss();
                // Same kind of help page, but without a catch, so a failure to start the activity
                // propagates.
                Intent intent = new Intent(activity, WebViewActivity.class);
                intent.putExtra("url", "https://app.example/blog/surface_elevation.html");
                activity.startActivity(intent);
                return;
            // Export menu: item 0 is CSV with a coordinate system choice, 1 is KML, 2 opens the
            // CRS export dialog, and 3 saves as measure data.
            case 19:
                dialog.dismiss();
                switch (which) {
                    case 0:
                        if (!activity.isFinishing()) {
                            ArrayList<String> wmsCoordinateSystems = new ArrayList<>();

                            // The spinner choices come from the export CRS array resource, in
                            // resource order.
                            Collections.addAll(wmsCoordinateSystems, activity.getResources().getStringArray(R.array.menu_array_export_crs_spinner_new));

                            MaterialAlertDialogBuilder b16 = new MaterialAlertDialogBuilder(activity, R.style.NormalButtonDialogTheme);
                            View inflate6 = activity.getLayoutInflater().inflate(R.layout.custom_dialog_export_crs, null);
                            b16.setView(inflate6);
                            b16.setTitle(activity.getString(R.string.export_to_csv));

                            ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, wmsCoordinateSystems);
                            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            Spinner crsSpinner = inflate6.findViewById(R.id.spinner_coordinates);
                            crsSpinner.setAdapter(dataAdapter);
                            // CrsSelectListener with code 1 gets the inflated view so it can react
                            // to the chosen coordinate system.
                            crsSpinner.setOnItemSelectedListener(new CrsSelectListener(activity, inflate6, (byte) 1));

                            ((TextView) inflate6.findViewById(R.id.text_header_export_crs_dialog)).setText(activity.getString(R.string.export_contour_to_csv_content));
                            ((TextView) inflate6.findViewById(R.id.text_crsexportwarning)).setText(activity.getString(R.string.export_to_dxf_notes) + AppSettings3.activeCrsCode);

                            // Save continues in case 21, which picks the CSV request code.
                            b16.setPositiveButton(activity.getString(R.string.save), new ContourDialogListener2(activity, (byte) 21));
                            b16.setNegativeButton(activity.getString(R.string.cancel), new CancelClickListener7((byte) 0));
                            b16.show();
                        }
                        return;
                    case 1:
                        // KML export asks for a new document named Contours.kml under request code
                        // 1143.
                        activity.createDocumentFile(1143, "Contours.kml");
                        return;
                    case 2:
                        activity.showExportCrsDialog();
                        return;
                    case 3:
                        if (!activity.isFinishing()) {
                            MaterialAlertDialogBuilder b15 = new MaterialAlertDialogBuilder(activity, R.style.NormalButtonDialogTheme);
                            View inflate3 = activity.getLayoutInflater().inflate(R.layout.custom_dialog_save_contor_as_measure_data, null);
                            b15.setView(inflate3);
                            CheckBox asPolygon = inflate3.findViewById(R.id.checkBox_save_as_polygon);
                            // The polygon option starts ticked when the activity is in selection
                            // mode; DialogActionListener3 with code 2 reads the checkbox when OK
                            // is tapped.
                            if (activity.isSelectionMode) {
                                asPolygon.setChecked(true);
                            } else {
                                asPolygon.setChecked(false);
                            }
                            b15.setTitle(activity.getString(R.string.options));
                            b15.setPositiveButton(activity.getString(R.string.ok), new DialogActionListener3(activity, asPolygon, (byte) 2));
                            b15.setNegativeButton(activity.getString(R.string.cancel), new CancelClickListener8((byte) 28));
                            b15.show();
                        }
                        return;
                    default:
                        return;
                }
            // DXF export maps dxfCoordinateType 0, 1 and 2 to request codes 1174, 1175 and 1176,
            // so type 1 gives 1175; any other type closes without creating a file.
            case 20:
                dialog.dismiss();
                switch (activity.dxfCoordinateType) {
                    case 0:
                        activity.createDocumentFile(1174, "Contours.dxf");
                        return;
                    case 1:
                        activity.createDocumentFile(1175, "Contours.dxf");
                        return;
                    case 2:
                        activity.createDocumentFile(1176, "Contours.dxf");
                        return;
                    default:
                        return;
                }
            case 21:
                dialog.dismiss();
                // exportWhat 0, 1 and 2 (the coordinate spinner) map to request codes 1154 to
                // 1156. The chosen code tells the document-creation result which CSV content to write.
                int exportMode = activity.exportWhat;
                switch (exportMode) {
                    case 0:
                        activity.createDocumentFile(1154, "Contours.csv");
                        return;
                    case 1:
                        activity.createDocumentFile(1155, "Contours.csv");
                        return;
                    case 2:
                        activity.createDocumentFile(1156, "Contours.csv");
                        return;
                    default:
                        return;
                }
            // Results are saved before the settings open, whereas case 23 opens them without
            // saving.
            case 22:
                dialog.dismiss();


                activity.saveContourResults();
                activity.showContourSettings();

                return;
            case 23:
                dialog.dismiss();

                activity.showContourSettings();

                return;
            // Any unlisted actionId behaves like case 3 and offers the premium dialog unless the
            // activity is finishing.
            default:
                dialog.dismiss();
                if (!activity.isFinishing()) {
                    activity.showPremiumDialog();
                }
                return;
        }
    }
}
