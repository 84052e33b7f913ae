/*
 * Handles clicks in three menus of a ContourActivity, choosing the handler by the mode given at
 * construction. Each handler first dismisses the clicked dialog and then acts on the chosen index.
 * The map menu opens the layer and elevation-range dialogs, toggles fill and alternate drawing
 * before a redraw, and can store a boundary polygon around all saved contour points. The export
 * menu saves contours and then starts an export. The units menu opens unit-choice dialogs. All
 * state is read and written through fields of the activity and the static AppSettings3 flags.
 */
package unnamed;
import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.algorithm.ConvexHull;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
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
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.SphericalUtil;

import info.evdeza.utmgeomap.ContourActivity;
import info.evdeza.utmgeomap.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Stack;

/**
 * One instance serves one menu, and its mode decides which handler runs for every click it
 * receives.
 */
public final class ContourDialogListener3 implements DialogInterface.OnClickListener {
    public final byte mode;
    public final ContourActivity activity;

    public ContourDialogListener3(ContourActivity contourActivity, byte mode) {
        this.mode = mode;
        this.activity = contourActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Mode 0 is the map menu, 1 is the export menu, and any other value is the units menu.
        switch (mode) {
            case 0:
                handleMapMenu(dialog, which);
                break;
            case 1:
                handleExportMenu(dialog, which);
                break;
            default:
                handleUnitsMenu(dialog, which);
        }
    }

    // mode 0
    private void handleMapMenu(final DialogInterface dialog, final int which) {
        // The menu is dismissed before any follow-up dialog appears; each follow-up is a new
        // dialog, not this one.
        dialog.dismiss();
        ContourActivity contourActivity = activity;
        switch (which) {
            case 0:
                // only allow dialog to open if activity isn't about to close
                if (!contourActivity.isFinishing()) {
                    MaterialAlertDialogBuilder mBuilder = new MaterialAlertDialogBuilder(contourActivity, R.style.NormalButtonDialogTheme);
                    LayoutInflater inflater = contourActivity.getLayoutInflater();
                    // Inflated with a null parent because the dialog supplies the container, so
                    // the root's layout params from the XML are not applied.
                    @SuppressLint("InflateParams") View dialogView = inflater.inflate(R.layout.custom_dialog_layers, null);
                    mBuilder.setView(dialogView);
                    CheckBox checkBoxPoint = dialogView.findViewById(R.id.checkBox_point);
                    checkBoxPoint.setChecked(contourActivity.showPointLayer);
                    CheckBox checkBoxMeasure = dialogView.findViewById(R.id.checkBox_measure);
                    checkBoxMeasure.setChecked(contourActivity.showMeasureLayer);
                    CheckBox checkBoxContour = dialogView.findViewById(R.id.checkBox_contours);
                    // The contour and route boxes are hidden on this screen. The 3D box gets its
                    // state but is also hidden and is not passed to the OK listener.
                    checkBoxContour.setVisibility(View.GONE);
                    CheckBox checkBoxRoute = dialogView.findViewById(R.id.checkBox_routes);
                    checkBoxRoute.setVisibility(View.GONE);
                    CheckBox check3d = dialogView.findViewById(R.id.checkBox_3d_features);
                    check3d.setChecked(contourActivity.show3dFeatures);
                    check3d.setVisibility(View.GONE);
                    mBuilder.setTitle(contourActivity.getString(R.string.layers));
                    // adding button
                    mBuilder.setPositiveButton(contourActivity.getString(R.string.ok), new LayersDialogListener(contourActivity, checkBoxPoint, checkBoxMeasure, (byte) 1));

                    mBuilder.setNegativeButton(contourActivity.getString(R.string.cancel), new CancelClickListener8((byte) 18));
                    mBuilder.show();
                }
                break;
            case 1:
                // Cases 1 to 3 need saved contours; without them a message is shown and no flag or
                // view changes.
                if (contourActivity.hasSavedContours) {
                    // Cleared here for a plain display; the export menu sets it true before each
                    // export.
                    contourActivity.exportSelected = false;
                    contourActivity.showContours();
                } else {
                    contourActivity.showMessage(contourActivity.getString(R.string.you_dont_have_saved_contour_data));
                }
                break;
            case 2:
                if (contourActivity.hasSavedContours) {
                    // Flips the global fill flag, e.g. true becomes false, then redraws so the
                    // change appears at once.
                    if (AppSettings3.fillClosedContours)
                        AppSettings3.fillClosedContours = false;
                    else
                        AppSettings3.fillClosedContours = true;

                    contourActivity.redrawContours();
                } else {
                    contourActivity.showMessage(contourActivity.getString(R.string.you_dont_have_saved_contour_data));
                }
                break;
            case 3:
                if (contourActivity.hasSavedContours) {
                    // Flips alternateContourMode on the activity and redraws, in the same way as
                    // the fill flag.
                    if (contourActivity.alternateContourMode)
                        contourActivity.alternateContourMode = false;
                    else
                        contourActivity.alternateContourMode = true;

                    contourActivity.redrawContours();
                } else {
                    contourActivity.showMessage(contourActivity.getString(R.string.you_dont_have_saved_contour_data));
                }
                break;
            case 4:
                contourActivity.showContourSettingsDialog();
                break;

            case 5:
                // Nothing in case 5 runs while the activity is finishing.
                if (!contourActivity.isFinishing()) {
                    Cursor cursor = contourActivity.contourDb.queryContourSaves();
                    if (cursor.getCount() != 0) {
                        int elevationRow = 3;
                        // Sized for every row, but only the first tmpCount slots are filled.
                        // tmpCount advances only after a successful parse, so failed rows leave no
                        // gaps.
                        double[] tmpElevation = new double[cursor.getCount()];
                        int tmpCount = 0;
                        while (cursor.moveToNext()) {
                            try {
                                // Column 3 is split on spaces and its first token is parsed, e.g.
                                // "125.5 m" gives 125.5. Unparseable or null text throws, and the
                                // row is reported in a toast and skipped.
                                tmpElevation[tmpCount] = Double.parseDouble(cursor.getString(elevationRow).split(" ")[0]);
                                tmpCount = tmpCount + 1;
                            } catch (Exception e) {
                                Toast.makeText(contourActivity, "Error: " + e, Toast.LENGTH_SHORT).show();
                            }
                        }
                        // If no row parsed, minElevation and maxElevation keep their earlier
                        // values, and those values prefill the dialog.
                        if (tmpCount > 0) {
                        // calculate min elevation from the points
                        contourActivity.minElevation = tmpElevation[0];
                        // Scans only the parsed slots, e.g. values 12, 7 and 30 give a minimum of
                        // 7 and, in the next loop, a maximum of 30.
                        for (int count = 0; count < tmpCount; count++) {
                            if (contourActivity.minElevation > tmpElevation[count])
                                contourActivity.minElevation = tmpElevation[count];
                        }
                        // calculate max elevation from the points
                        contourActivity.maxElevation = tmpElevation[0];
                        for (int count = 0; count < tmpCount; count++) {
                            if (contourActivity.maxElevation < tmpElevation[count])
                                contourActivity.maxElevation = tmpElevation[count];
                        }
                        }
                    }
                    // The cursor is closed before the dialog is built; from here on the dialog
                    // uses only the values copied into the activity.
                    cursor.close();
                    MaterialAlertDialogBuilder mBuilder0 = new MaterialAlertDialogBuilder(contourActivity, R.style.NormalButtonDialogTheme);
                    LayoutInflater mInflater0 = contourActivity.getLayoutInflater();
                    // Inflated again on every click, so each opening starts with fresh fields.
                    final View select_elevation_dialog = mInflater0.inflate(R.layout.custom_dialog_select_elevation_range, null);
                    mBuilder0.setView(select_elevation_dialog);
                    final EditText editTextZMin_smart_select_elevation_range = select_elevation_dialog.findViewById(R.id.editTextZMin_smart_select_elevation_range);
                    final EditText editTextZMax_smart_select_elevation_range = select_elevation_dialog.findViewById(R.id.editTextZMax_smart_select_elevation_range);
                    // Prefilled with String.valueOf of the doubles, e.g. 7.0 and 30.0.
                    editTextZMin_smart_select_elevation_range.setText(String.valueOf(contourActivity.minElevation));
                    editTextZMax_smart_select_elevation_range.setText(String.valueOf(contourActivity.maxElevation));
                    final Spinner spinner_action_smart_select_elevation_range = select_elevation_dialog.findViewById(R.id.spinner_action_smart_select_elevation_range);
                    List<String> listSpinnerActionMenus = new ArrayList<>();
                    Collections.addAll(listSpinnerActionMenus, contourActivity.getResources().getStringArray(R.array.menu_array_action_smart_select_contour));
                    ArrayAdapter<String> dataAdaperSpinnerActionMenus = new ArrayAdapter<>(contourActivity, android.R.layout.simple_spinner_item, listSpinnerActionMenus);
                    dataAdaperSpinnerActionMenus.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spinner_action_smart_select_elevation_range.setAdapter(dataAdaperSpinnerActionMenus);
                    final Button button_contour_color_smart_select_elevation_range = select_elevation_dialog.findViewById(R.id.button_contour_color_smart_select_elevation_range);
                    View change_elevation_box_smart_select_elevation_range = select_elevation_dialog.findViewById(R.id.change_elevation_box_smart_select_elevation_range);
                    // Starts hidden; ContourActionSpinnerListener receives the whole dialog view
                    // and the notes text view.
                    change_elevation_box_smart_select_elevation_range.setVisibility(View.GONE);
                    final EditText change_elevation_smart_select_elevation_range = select_elevation_dialog.findViewById(R.id.change_elevation_smart_select_elevation_range);
                    final TextView text_smart_select_notes_smart_select_elevation_range = select_elevation_dialog.findViewById(R.id.text_smart_select_notes_smart_select_elevation_range);
                    text_smart_select_notes_smart_select_elevation_range.setTextColor(Color.BLUE);
                    spinner_action_smart_select_elevation_range.setOnItemSelectedListener(new ContourActionSpinnerListener(contourActivity, select_elevation_dialog, text_smart_select_notes_smart_select_elevation_range, (byte) 1));
                    // Builds an ARGB int from four activity fields, in order: alpha from selectorAlpha,
                    // red from selectorRed, green from selectorGreen, blue from selectorBlue. It is then used
                    // as the colour button's background.
                    contourActivity.selectorColor = Color.argb(contourActivity.selectorAlpha, contourActivity.selectorRed, contourActivity.selectorGreen, contourActivity.selectorBlue);
                    button_contour_color_smart_select_elevation_range.setBackgroundColor(contourActivity.selectorColor);
                    button_contour_color_smart_select_elevation_range.setOnClickListener(new ColorPickClickListener(contourActivity, button_contour_color_smart_select_elevation_range, (byte) 0));
                    // adding button
                    mBuilder0.setPositiveButton(contourActivity.getString(R.string.ok), new DialogClickHandler2(contourActivity, editTextZMin_smart_select_elevation_range, editTextZMax_smart_select_elevation_range, change_elevation_smart_select_elevation_range, (byte) 7));
                    mBuilder0.setNegativeButton(contourActivity.getString(R.string.cancel), new CancelClickListener8((byte) 23));

                    mBuilder0.show();
                }
                break;
            case 6:
                // Case 6 collects the points of all saved contours, wraps them in a convex hull
                // and stores the hull as a new polygon record.
                ArrayList<Coordinate> contourPoints = new ArrayList<>();
                Cursor cursor = contourActivity.contourDb.queryContourSaves();
                if (cursor.getCount() != 0) {
                    int tmpPointsName = 1;
                    int tmpPointsStr = 2;
                    while (cursor.moveToNext()) {
                        String geomType = cursor.getString(tmpPointsName);
                        String wktGeoString = cursor.getString(tmpPointsStr);
                        try {
                            // Rows of other geometry types are skipped. A row whose WKT fails to
                            // parse, or whose type is null, is ignored, and the loop moves on.
                            if (geomType.equals("Contour")) {
                                contourPoints.addAll(Arrays.asList(contourActivity.wktReader.read(wktGeoString).getCoordinates()));
                            }
                        } catch (Exception e) {
                        }
                    }
                }
                cursor.close();
                // With four or fewer points in total, including none, only a message is shown.
                if (contourPoints.size() > 4) {
                    // JTS computes the hull over every collected coordinate; its coordinates feed
                    // both copies built below.
                    final Coordinate[] gridCoordinates = new ConvexHull(contourPoints.toArray(new Coordinate[0]), contourActivity.geometryFactory).getConvexHull().getCoordinates();
                    Stack<LatLng> gridLatLngs = new Stack<>();
                    Stack<Coordinate> gridGeos = new Stack<>();
                    for (Coordinate gp : gridCoordinates) {
                        // Coordinate x becomes the LatLng latitude argument and y the longitude
                        // argument.
                        gridLatLngs.add(new LatLng(gp.x, gp.y));
                        gridGeos.add(new Coordinate(gp.x, gp.y));
                    }
                    // Area is computed from the LatLng copy of the hull shell. The stored polygon
                    // is built from the Coordinate copy.
                    double tmpArea = SphericalUtil.computeArea(gridLatLngs);
                    // The polygon's WKT text is what gets stored; a null result skips the insert
                    // below.
                    String tmpGeomStr = contourActivity.wktWriter.write(contourActivity.geometryFactory.createPolygon(ContourActivity.toPolyline(gridGeos)));

                    StringBuilder linetype = new StringBuilder();
                    // The line style is the drawingPolygonStrokeColor components in A,R,G,B order, separated by
                    // commas.
                    Lists.appendAlpha(AppSettings3.drawingPolygonStrokeColor, ",", linetype);
                    Lists.appendRed(AppSettings3.drawingPolygonStrokeColor, ",", linetype);
                    Lists.appendGreen(AppSettings3.drawingPolygonStrokeColor, ",", linetype);
                    String lineStyle = Lists.finishColor(AppSettings3.drawingPolygonStrokeColor, linetype);

                    // The marker style starts with a fixed "40," where the line style has its
                    // alpha value, followed by the fill colour's red, green and blue.
                    StringBuilder markerType = new StringBuilder("40,");
                    Lists.appendRed(AppSettings3.drawingPolygonColor, ",", markerType);
                    Lists.appendGreen(AppSettings3.drawingPolygonColor, ",", markerType);
                    String markerStyle = Lists.finishColor(AppSettings3.drawingPolygonColor, markerType);

                    // The area text comes from CoordinateFormatter.formatArea of the spherical
                    // area; overlays refresh only when insertRoute3dSimple returns true.
                    if (tmpGeomStr != null && contourActivity.contourDb.insertRoute3dSimple("POLYGON", tmpGeomStr, CoordinateFormatter.formatArea(tmpArea), "Auto generated contours boundary", markerStyle,
                            null, "Contours Boundary", String.valueOf(AppSettings3.drawingPolygonStrokeWidth), AppSettings3.drawingPolygonStrokeStyle, lineStyle)) {
                        contourActivity.refreshOverlays();
                    }
                } else {
                    contourActivity.showMessage(contourActivity.getString(R.string.you_dont_have_contour));
                }


                break;

        }
    }

    // mode 1
    private void handleExportMenu(DialogInterface dialog, int which) {
        // Both export choices first save the contours for the project with lastSearch and
        // hasPendingData, then set exportSelected to true.
        dialog.dismiss();
        ContourActivity contourActivity = activity;
        switch (which) {
            case 0:
                contourActivity.saveContoursForProject(contourActivity.lastSearch, contourActivity.hasPendingData);
                contourActivity.exportSelected = true;
                // Case 0 goes straight to createDocumentFile with code 1143 and a KML file name;
                // case 1 goes through showExportCrsDialog instead.
                contourActivity.createDocumentFile(1143, "Contours.kml");
                break;

            case 1:
                contourActivity.saveContoursForProject(contourActivity.lastSearch, contourActivity.hasPendingData);
                contourActivity.exportSelected = true;
                contourActivity.showExportCrsDialog();
                break;
        }
    }

    // mode 2
    private void handleUnitsMenu(DialogInterface dialog, int which) {
        dialog.dismiss();
        ContourActivity contourActivity = activity;
        switch (which) {
            case 0:
                // Case 0 builds its own elevation-unit dialog; cases 1 and 2 call the activity's
                // own unit dialogs.
                if (!contourActivity.isFinishing()) {
                    // Index 0 is Meter and 1 is Feet, matching checkedItem: elevationMetric true
                    // gives 0. The choice listener writes through prefsEditor.
                    String[] areaUnits = new String[]{"Meter", "Feet"};
                    final int checkedItem = AppSettings3.elevationMetric ? 0 : 1;

                    // One editor is shared with PreferenceClickListener in mode 0, which gets each
                    // choice through its click callback.
                    final SharedPreferences.Editor prefsEditor = contourActivity.prefs.edit();

                    AlertDialog.Builder builder = new AlertDialog.Builder(contourActivity);
                    builder.setTitle(contourActivity.getString(R.string.select_units));
                    builder.setSingleChoiceItems(areaUnits, checkedItem, new PreferenceClickListener(prefsEditor, (byte) 0));
                    DialogUtils.showDialog(builder, true);
                }
                break;
            case 1:
                contourActivity.showUnitsDialog();
                break;
            case 2:
                contourActivity.showAreaUnitsDialog();
                break;
        }
    }
}
