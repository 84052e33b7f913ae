/*
 * A single dialog-button handler whose action is chosen by a byte code fixed at construction.
 * onClick switches on that code, casts the stored activity to the screen that branch serves, and
 * casts the two untyped arguments to whatever widgets or values that branch expects. About half
 * the branches take the selected spinner text as the shared active project, store it in
 * AppSettings3 and in preferences, then refresh the host screen. The rest save settings, edit
 * notes, change or delete database records, simplify saved contours, or build a buffer polygon.
 * The creator must pair each code with the matching activity and argument types, or the cast fails
 * when the button is clicked.
 */
package unnamed;

import org.locationtech.jts.operation.buffer.BufferOp;

import org.locationtech.jts.simplify.DouglasPeuckerSimplifier;

import org.locationtech.jts.geom.Coordinate;

import org.locationtech.jts.geom.GeometryFactory;

import org.locationtech.jts.geom.LineString;

import org.locationtech.jts.geom.Geometry;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Color;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;

import info.evdeza.utmgeomap.CompassMap;
import info.evdeza.utmgeomap.ContourActivity;
import info.evdeza.utmgeomap.ElevationProfileActivity;
import info.evdeza.utmgeomap.GpsActivity;
import info.evdeza.utmgeomap.GriddingActivity;
import info.evdeza.utmgeomap.KMLActivity;
import info.evdeza.utmgeomap.MainActivity;
import info.evdeza.utmgeomap.MapFullscreenActivity;
import info.evdeza.utmgeomap.MapsGpsActivity;
import info.evdeza.utmgeomap.MeasureDetail3DActivity;
import info.evdeza.utmgeomap.OverlayActivity;
import info.evdeza.utmgeomap.R;
import info.evdeza.utmgeomap.RouteDetailActivity;
import info.evdeza.utmgeomap.TINActivity;

import java.util.ArrayList;
import java.util.Collections;

/**
 * One class serves many dialogs, so each instance carries a code and two untyped arguments instead
 * of having one listener class per dialog.
 */
public final class DeleteByNameListener implements DialogInterface.OnClickListener {
    /**
     * Picks the branch in onClick. Codes 0 to 28 each have their own case, and any other value
     * falls through to the default branch, which expects a TINActivity.
     */
    public final byte kind;
    public final BaseActivity target;
    /**
     * Holds a different type depending on kind, such as a Spinner, CheckBox, EditText, Geometry or
     * String. Each branch casts it to the type it needs.
     */
    public final Object second;
    /**
     * Also depends on kind. It can be a SharedPreferences.Editor, an EditText, a Spinner, a String
     * id or a LatLng, and some branches never read it.
     */
    public final Object third;

    /**
     * The argument order differs from the field order. The first object goes to second, the next
     * object goes to third, and the code comes last.
     */
    public DeleteByNameListener(BaseActivity baseActivity, Object obj, Object obj2, byte b) {
        this.kind = b;
        this.target = baseActivity;
        this.second = obj;
        this.third = obj2;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The local names fit the project-switch branches only. In other branches these two
        // objects hold checkboxes, text fields, ids or coordinates.
        byte kind = this.kind;
        BaseActivity activity = this.target;
        Object projectSpinner = this.second;
        Object preferenceEditor = this.third;
        switch (kind) {
            // Active-project switch for the compass map. The spinner's selected text becomes the
            // shared project and is saved under currentActiveProjectValue. apply() writes in the
            // background, so the in-memory static is what the following reload reads.
            case 0:
                dialogInterface.dismiss();
                String projectValue = ((Spinner) projectSpinner).getSelectedItem().toString();
                AppSettings3.activeProject = projectValue;
                SharedPreferences.Editor editor = (SharedPreferences.Editor) preferenceEditor;
                editor.putString("currentActiveProjectValue", projectValue);
                editor.apply();
                CompassMap compassMap = (CompassMap) activity;
                Toast.makeText(compassMap, compassMap.getString(R.string.current_active_project_is) + AppSettings3.activeProject, Toast.LENGTH_SHORT).show();
                compassMap.reloadMap();
                compassMap.zoomToAllData();
                return;
            case 1:
                // Surface display options. The first checkbox controls elevation and the second
                // controls the boundary circles.
                dialogInterface.dismiss();
                CompassMap compassMap2 = (CompassMap) activity;
                compassMap2.showSurfaceElevation = ((CheckBox) projectSpinner).isChecked();
                compassMap2.showSurfaceBoundary = ((CheckBox) preferenceEditor).isChecked();
                // Turning elevation off also forces the boundary off, whatever its checkbox says.
                // For example, elevation unchecked with boundary checked still ends with
                // showSurfaceBoundary false and the circles cleared.
                if (compassMap2.showSurfaceElevation) {
                    compassMap2.loadMapData();
                    compassMap2.surfaceElevationText.setVisibility(View.VISIBLE);
                } else {
                    compassMap2.surfaceElevationText.setVisibility(View.GONE);
                    compassMap2.showSurfaceBoundary = false;
                }
                // The circles are cleared only when the boundary ends up off. When it stays on,
                // nothing is redrawn here. Both returns end the branch the same way.
                if (!compassMap2.showSurfaceBoundary) {
                    compassMap2.circleCollection.clear();
                    return;
                }
                return;
            case 2:
                // Active-project switch for the contour screen. Overlays and data are refreshed
                // before any labels are rebuilt.
                dialogInterface.dismiss();
                String projectValue2 = ((Spinner) projectSpinner).getSelectedItem().toString();
                AppSettings3.activeProject = projectValue2;
                SharedPreferences.Editor editor2 = (SharedPreferences.Editor) preferenceEditor;
                editor2.putString("currentActiveProjectValue", projectValue2);
                editor2.apply();
                ContourActivity contourActivity = (ContourActivity) activity;
                Toast.makeText(contourActivity, contourActivity.getString(R.string.current_active_project_is) + AppSettings3.activeProject, Toast.LENGTH_SHORT).show();
                contourActivity.refreshOverlays();
                contourActivity.refreshAll();
                // Labels are rebuilt only when they are shown. The layer is cleared first, so the
                // old labels are gone before drawLabels adds the new ones.
                if (contourActivity.labelsVisible) {
                    contourActivity.labelLayer.clear();
                    contourActivity.drawLabels();
                }
                contourActivity.zoomToContours();
                return;
            case 3:
                // A list dialog over a contour geometry. Item 0 saves it with mode 1, item 1 saves
                // it with mode 2, item 2 toggles the stroke and redraws, and item 3 opens the
                // smart-selector dialog. Any other index does nothing beyond the dismiss.
                Geometry geom = (Geometry) projectSpinner;
                ContourActivity contourActivity2 = (ContourActivity) activity;
                dialogInterface.dismiss();
                if (i == 0) {
                    contourActivity2.saveContourGeometry(1, geom);
                    return;
                } else if (i == 1) {
                    contourActivity2.saveContourGeometry(2, geom);
                    return;
                } else if (i == 2) {
                    contourActivity2.strokeEnabled = !contourActivity2.strokeEnabled;
                    contourActivity2.refreshOverlays();
                    return;
                } else if (i == 3) {
                    String str = (String) preferenceEditor;
                    // No new dialog is built on an activity that is closing. Showing a dialog for
                    // a finishing activity would attach it to a window that is going away.
                    if (contourActivity2.isFinishing()) {
                        return;
                    }
                    // The previous smart-select search is dropped, so the new dialog starts
                    // without an earlier result.
                    contourActivity2.lastSearch = null;
                    ArrayList arrayList = new ArrayList();
                    // The selection-mode choices come from a resource array. The spinner's
                    // listener, created with code 3, reacts to the chosen mode.
                    Collections.addAll(arrayList, contourActivity2.getResources().getStringArray(R.array.menu_array_select_point_smart_select));
                    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(contourActivity2, R.style.NormalButtonDialogTheme);
                    View dialogView = contourActivity2.getLayoutInflater().inflate(R.layout.custom_dialog_smart_select_contour_new, null);
                    builder.setView(dialogView);
                    ArrayAdapter adapter = new ArrayAdapter(contourActivity2, android.R.layout.simple_spinner_item, arrayList);
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    Spinner spinner = (Spinner) dialogView.findViewById(R.id.spinner_select_point_smart_select_contour);
                    spinner.setAdapter(adapter);
                    spinner.setOnItemSelectedListener(new SmartSelectSpinnerListener(contourActivity2, (byte) 3));
                    ArrayList actionList = new ArrayList();
                    Collections.addAll(actionList, contourActivity2.getResources().getStringArray(R.array.menu_array_action_smart_select_contour));
                    ArrayAdapter actionAdapter = new ArrayAdapter(contourActivity2, android.R.layout.simple_spinner_item, actionList);
                    actionAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    Spinner actionSpinner = (Spinner) dialogView.findViewById(R.id.spinner_action_smart_select_contour);
                    actionSpinner.setAdapter(actionAdapter);
                    Button colorButton = (Button) dialogView.findViewById(R.id.button_contour_color_smart_select_contour);
                    // The elevation-change box starts hidden. Its text field is still kept,
                    // because the OK handler receives it.
                    dialogView.findViewById(R.id.change_elevation_box_smart_select_contour).setVisibility(View.GONE);
                    EditText elevationInput = (EditText) dialogView.findViewById(R.id.change_elevation_smart_select_contour);
                    TextView noteText = (TextView) dialogView.findViewById(R.id.text_smart_select_notes_smart_select_contour);
                    // setTextColor takes a packed ARGB int, so this literal is a colour value for
                    // the notes text.
                    noteText.setTextColor(-16776961);
                    ((TextView) dialogView.findViewById(R.id.textActiveProject_smart_select_contour)).setText(contourActivity2.getString(R.string.current_active_project_is) + AppSettings3.activeProject);
                    ArrayList projectList = new ArrayList();
                    // "no_project" is always the first entry, so the spinner has a choice even
                    // when the project table is empty. Each project row then adds its column 1
                    // value in cursor order.
                    projectList.add("no_project");
                    Cursor cursor = contourActivity2.projectDb.queryProjects();
                    // An empty cursor skips the loop. The cursor is closed on both paths.
                    if (cursor.getCount() != 0) {
                        while (cursor.moveToNext()) {
                            projectList.add(cursor.getString(1));
                        }
                    }
                    cursor.close();
                    Spinner projectSpinnerView = (Spinner) dialogView.findViewById(R.id.spinner_action_select_project_smart_select_contour);
                    ArrayAdapter projectAdapter = new ArrayAdapter(contourActivity2, android.R.layout.simple_spinner_item, projectList);
                    projectAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    projectSpinnerView.setAdapter(projectAdapter);
                    // The action spinner's listener gets the dialog view and the notes text, so a
                    // chosen action can update the dialog's own widgets.
                    actionSpinner.setOnItemSelectedListener(new ContourActionSpinnerListener(contourActivity2, dialogView, noteText, (byte) 0));
                    // The color is assembled in ARGB order from these four fields. It is kept in
                    // selectorColor as well as shown on the button, so the dialog starts from the
                    // current values.
                    int color = Color.argb(contourActivity2.selectorAlpha, contourActivity2.selectorRed, contourActivity2.selectorGreen, contourActivity2.selectorBlue);
                    contourActivity2.selectorColor = color;
                    colorButton.setBackgroundColor(color);
                    // The colour button opens a picker that starts from the colour just stored in
                    // selectorColor.
                    colorButton.setOnClickListener(new ColorPickClickListener(contourActivity2, colorButton, (byte) 0));
                    builder.setTitle(contourActivity2.getString(R.string.smart_selector));
                    // OK goes to handler code 6 with the string passed as third, the elevation
                    // field and the project spinner. Cancel and Help use their own listeners.
                    builder.setPositiveButton(contourActivity2.getString(R.string.ok), new DialogClickHandler2(contourActivity2, str, elevationInput, projectSpinnerView, (byte) 6));
                    builder.setNegativeButton(contourActivity2.getString(R.string.cancel), new DismissDialogClickListener((byte) 22));
                    builder.setNeutralButton(contourActivity2.getString(R.string.help), new ContourDialogListener2(contourActivity2, (byte) 17));
                    builder.show();
                    return;
                } else {
                    return;
                }
            case 4:
                // Simplifies every saved contour row with the given id by a distance tolerance,
                // then draws the simplified points.
                ContourActivity contourActivity3 = (ContourActivity) activity;
                dialogInterface.dismiss();
                EditText input = (EditText) projectSpinner;
                // An empty tolerance only shows a toast. No progress is shown and no query runs.
                if (input.getText().length() == 0) {
                    Lists.showToast(contourActivity3, R.string.distance_tolerance_cannot_empty, contourActivity3, Toast.LENGTH_SHORT);
                    return;
                }
                double sfactorValue;
                try {
                    // Text that does not parse, such as "1,5", ends the branch with the exception
                    // text in a toast. The progress views are not touched yet at this point.
                    sfactorValue = Double.parseDouble(input.getText().toString());
                } catch (NumberFormatException e5) {
                    Toast.makeText(contourActivity3, contourActivity3.getString(R.string.error_) + e5, Toast.LENGTH_SHORT).show();
                    return;
                }
                String contourId = (String) preferenceEditor;
                // The progress views are made visible before the work starts. This branch does not
                // hide them again.
                contourActivity3.progressBar.setVisibility(View.VISIBLE);
                contourActivity3.progressText.setVisibility(View.VISIBLE);
                contourActivity3.refreshView();
                // metres to degrees at the equator
                double geodesicFactor = sfactorValue / 111319.49079327357d;
                // With a tolerance of 10, geodesicFactor is 10 / 111319.49, about 0.0000898. It is
                // used only for contours that span more than one UTM zone.
                Cursor contourCursor = contourActivity3.contourDb.queryContourSaveById(contourId);
                if (contourCursor.getCount() != 0) {
                    while (contourCursor.moveToNext()) {
                        // Column 2 of each saved row holds the contour as WKT, which wktReader
                        // turns back into coordinates.
                        String wkt = contourCursor.getString(2);
                        ArrayList currentCoords = new ArrayList();
                        try {
                            Collections.addAll(currentCoords, contourActivity3.wktReader.read(wkt).getCoordinates());
                            // A contour across several zones is simplified directly in degrees,
                            // using geodesicFactor. A contour within one zone is converted to UTM
                            // and simplified in those units using the raw tolerance, then
                            // reprojected before it is drawn.
                            if (contourActivity3.hasMultipleZones(currentCoords)) {
                                GeometryFactory geometryFactory = contourActivity3.geometryFactory;
                                contourActivity3.drawSelectionPoints(DouglasPeuckerSimplifier.simplify(new LineString(ContourActivity.toPolyline(currentCoords), geometryFactory), geodesicFactor));
                            } else {
                                ArrayList utmCoords = contourActivity3.toUtmRecords(currentCoords);
                                GeometryFactory geometryFactory2 = contourActivity3.geometryFactory;
                                Geometry simplified = DouglasPeuckerSimplifier.simplify(new LineString(ContourActivity.toPolyline(utmCoords), geometryFactory2), sfactorValue);
                                contourActivity3.drawSelectionPoints(contourActivity3.reprojectGeometry(simplified));
                            }
                        } catch (Exception e) {
                            // a contour that cannot be read is skipped
                        }
                    }
                    // The cursor is closed whether or not it had rows.
                    contourCursor.close();
                    return;
                }
                contourCursor.close();
                return;
            case 5:
                // Active-project switch for the elevation-profile screen, followed by a map
                // refresh and a zoom to the data extent.
                dialogInterface.dismiss();
                String projectValue3 = ((Spinner) projectSpinner).getSelectedItem().toString();
                AppSettings3.activeProject = projectValue3;
                SharedPreferences.Editor editor3 = (SharedPreferences.Editor) preferenceEditor;
                editor3.putString("currentActiveProjectValue", projectValue3);
                editor3.apply();
                ElevationProfileActivity elevationProfileActivity = (ElevationProfileActivity) activity;
                Toast.makeText(elevationProfileActivity, elevationProfileActivity.getString(R.string.current_active_project_is) + AppSettings3.activeProject, Toast.LENGTH_SHORT).show();
                elevationProfileActivity.refreshMap();
                elevationProfileActivity.zoomToExtent();
                return;
            case 6:
                // Active-project switch for the GPS screen. It only stores the project and shows a
                // toast; nothing is reloaded.
                dialogInterface.dismiss();
                String projectValue4 = ((Spinner) projectSpinner).getSelectedItem().toString();
                AppSettings3.activeProject = projectValue4;
                SharedPreferences.Editor editor4 = (SharedPreferences.Editor) preferenceEditor;
                editor4.putString("currentActiveProjectValue", projectValue4);
                editor4.apply();
                GpsActivity gpsActivity = (GpsActivity) activity;
                Toast.makeText(gpsActivity, gpsActivity.getString(R.string.current_active_project_is) + AppSettings3.activeProject, Toast.LENGTH_SHORT).show();
                return;
            case 7:
                // Active-project switch for the gridding screen. Points are reloaded, the contour
                // layer is cleared, and contours are loaded again for the new project before
                // zooming.
                dialogInterface.dismiss();
                String projectValue5 = ((Spinner) projectSpinner).getSelectedItem().toString();
                AppSettings3.activeProject = projectValue5;
                SharedPreferences.Editor editor5 = (SharedPreferences.Editor) preferenceEditor;
                editor5.putString("currentActiveProjectValue", projectValue5);
                editor5.apply();
                GriddingActivity griddingActivity = (GriddingActivity) activity;
                Toast.makeText(griddingActivity, griddingActivity.getString(R.string.current_active_project_is) + AppSettings3.activeProject, Toast.LENGTH_SHORT).show();
                griddingActivity.reloadPoints();
                griddingActivity.contourLayerAlt.clear();
                griddingActivity.loadContoursToMap();
                griddingActivity.zoomToData();
                return;
            case 8:
                dialogInterface.dismiss();
                // Each of the three colour settings is written into its own builder by the Lists
                // helpers, comma-separated, and finishColor returns the finished text. lineAttrs
                // comes from the line colour, polygonAttrs from the polygon stroke colour, and
                // pointAttrs from the polygon fill colour.
                StringBuilder builder2 = new StringBuilder();
                Lists.appendAlpha(AppSettings3.drawingLineColor, ",", builder2);
                Lists.appendRed(AppSettings3.drawingLineColor, ",", builder2);
                Lists.appendGreen(AppSettings3.drawingLineColor, ",", builder2);
                String lineAttrs = Lists.finishColor(AppSettings3.drawingLineColor, builder2);
                StringBuilder builder3 = new StringBuilder();
                Lists.appendAlpha(AppSettings3.drawingPolygonStrokeColor, ",", builder3);
                Lists.appendRed(AppSettings3.drawingPolygonStrokeColor, ",", builder3);
                Lists.appendGreen(AppSettings3.drawingPolygonStrokeColor, ",", builder3);
                String polygonAttrs = Lists.finishColor(AppSettings3.drawingPolygonStrokeColor, builder3);
                StringBuilder builder4 = new StringBuilder();
                Lists.appendAlpha(AppSettings3.drawingPolygonColor, ",", builder4);
                Lists.appendRed(AppSettings3.drawingPolygonColor, ",", builder4);
                Lists.appendGreen(AppSettings3.drawingPolygonColor, ",", builder4);
                String pointAttrs = Lists.finishColor(AppSettings3.drawingPolygonColor, builder4);
                String type = (String) projectSpinner;
                // The geometry type is matched without regard to case, so "polygon" and "POLYGON"
                // both take the polygon path.
                boolean isPolygon = type.equalsIgnoreCase("POLYGON");
                KMLActivity kmlActivity = (KMLActivity) activity;
                // A polygon row gets the fill colour text and the polygon stroke width and style.
                // Any other type gets the line colour text and the line width and style. The name
                // passed as third, the measurement text, the note and the project are the same on
                // both paths.
                if (isPolygon
                        ? kmlActivity.dataDatabase.insertRoute3dSimple(type, (String) preferenceEditor, kmlActivity.getMeasurementText(), kmlActivity.dataNote, pointAttrs, null, kmlActivity.projectName, String.valueOf(AppSettings3.drawingPolygonStrokeWidth), AppSettings3.drawingPolygonStrokeStyle, polygonAttrs)
                        : kmlActivity.dataDatabase.insertRoute3dSimple(type, (String) preferenceEditor, kmlActivity.getMeasurementText(), kmlActivity.dataNote, lineAttrs, null, kmlActivity.projectName, String.valueOf(AppSettings3.drawingLineWidth), AppSettings3.drawingLineStyle, polygonAttrs)) {
                    // Only a successful insert shows a toast, places a marker and resets the
                    // drawing. A false result leaves the drawing in place with no message.
                    Toast.makeText(kmlActivity, kmlActivity.getString(R.string.data_inserted), Toast.LENGTH_SHORT).show();
                    // Only the exact text "Distance" takes the distance centre. Any other measure
                    // mode uses the area centre. Element 0 of the result is used as latitude and
                    // element 1 as longitude.
                    if (kmlActivity.measureMode.equals("Distance")) {
                        double[] distanceData = CoordinateFormatter.getCenter(PolylineDecoder.toPointArray(kmlActivity.pointStack), "Distance");
                        kmlActivity.addSavedMarker(new LatLng(distanceData[0], distanceData[1]));
                    } else {
                        double[] areaData = CoordinateFormatter.getCenter(PolylineDecoder.toPointArray(kmlActivity.pointStack), "Area");
                        kmlActivity.addSavedMarker(new LatLng(areaData[0], areaData[1]));
                    }
                    kmlActivity.resetDrawing();
                }
                return;
            case 9:
                // Active-project switch for the KML screen. It only stores the project and shows a
                // toast.
                dialogInterface.dismiss();
                String projectValue6 = ((Spinner) projectSpinner).getSelectedItem().toString();
                AppSettings3.activeProject = projectValue6;
                SharedPreferences.Editor editor6 = (SharedPreferences.Editor) preferenceEditor;
                editor6.putString("currentActiveProjectValue", projectValue6);
                editor6.apply();
                KMLActivity kmlActivity2 = (KMLActivity) activity;
                Toast.makeText(kmlActivity2, kmlActivity2.getString(R.string.current_active_project_is) + AppSettings3.activeProject, Toast.LENGTH_SHORT).show();
                return;
            case 10:
                dialogInterface.dismiss();
                // The buffer line width is raised to at least 1, so a stored 0 becomes 1 before it
                // is saved.
                if (AppSettings3.bufferLineWidth < 1) {
                    AppSettings3.bufferLineWidth = 1;
                }
                Spinner cornerSpinner = (Spinner) projectSpinner;
                String selectedStroke = cornerSpinner.getSelectedItem().toString();
                // The stroke names map to style codes "0", "1" and "2". Any other spinner text,
                // including an unexpected label, becomes "3".
                if (selectedStroke.equalsIgnoreCase("Normal")) {
                    AppSettings3.bufferLineStyle = "0";
                } else if (selectedStroke.equalsIgnoreCase("Dash")) {
                    AppSettings3.bufferLineStyle = "1";
                } else if (selectedStroke.equalsIgnoreCase("Dot")) {
                    AppSettings3.bufferLineStyle = "2";
                } else {
                    AppSettings3.bufferLineStyle = "3";
                }
                Spinner styleSpinner = (Spinner) preferenceEditor;
                String selectedStyle = styleSpinner.getSelectedItem().toString();
                // The cap names map to 1 and 2, and any other text becomes 3.
                if (selectedStyle.equalsIgnoreCase("Round")) {
                    AppSettings3.bufferCapStyle = 1;
                } else if (selectedStyle.equalsIgnoreCase("Straight Line")) {
                    AppSettings3.bufferCapStyle = 2;
                } else {
                    AppSettings3.bufferCapStyle = 3;
                }
                // The buffer values are persisted. The line style is stored as a string even though
                // its key ends in IntValue.
                MainActivity mainActivity = (MainActivity) activity;
                // Here both objects are spinners, so the editor comes from the activity's own
                // preferences. Colours are saved exactly as they stand in AppSettings3; this
                // dialog does not change them.
                SharedPreferences.Editor editor7 = mainActivity.preferences.edit();
                editor7.putInt("bufferLineWidthValue", AppSettings3.bufferLineWidth);
                editor7.putString("bufferLineStyleIntValue", AppSettings3.bufferLineStyle);
                editor7.putInt("bufferLineColorIntValue", AppSettings3.bufferLineColor);
                editor7.putInt("bufferPolygonColorIntValue", AppSettings3.bufferPolygonColor);
                editor7.putInt("bufferCapStyleIntValue", AppSettings3.bufferCapStyle);
                editor7.apply();
                return;
            case 11:
                // Big-data split threshold. The editor is passed in as the third object.
                SharedPreferences.Editor editor8 = (SharedPreferences.Editor) preferenceEditor;
                MainActivity mainActivity2 = (MainActivity) activity;
                dialogInterface.dismiss();
                EditText thresholdInput = (EditText) projectSpinner;
                if (thresholdInput.getText().length() != 0) {
                    String thresholdStr = thresholdInput.getText().toString();
                    try {
                        // The text is parsed as a double and then truncated, so "12.9" becomes 12.
                        // If parsing fails, the exception is thrown before the assignment, so the
                        // old threshold stays and nothing is saved.
                        AppSettings3.bigDataSplitThreshold = (int) Double.parseDouble(thresholdStr);
                        // Values above 500 are capped. For example, 800 becomes 500 and an error
                        // message is shown. The capped or accepted value is saved in both cases.
                        if (AppSettings3.bigDataSplitThreshold > 500) {
                            AppSettings3.bigDataSplitThreshold = 500;
                            mainActivity2.showErrorMessage(mainActivity2.getString(R.string.maximum_project_threshold));
                        } else {
                            Toast.makeText(mainActivity2, mainActivity2.getString(R.string.threshold_updated), Toast.LENGTH_SHORT).show();
                        }
                        editor8.putInt("bigDataSplitThresholdValue", AppSettings3.bigDataSplitThreshold);
                        editor8.apply();
                        return;
                    } catch (Exception e2) {
                        Toast.makeText(mainActivity2, mainActivity2.getString(R.string.error_) + e2, Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else {
                    // Empty input only shows a toast, and the stored threshold is left unchanged.
                    DialogUtils.showToast(mainActivity2, R.string.point_threshold_empty, mainActivity2, Toast.LENGTH_SHORT);
                    return;
                }
            case 12:
                dialogInterface.dismiss();
                String projectValue7 = ((Spinner) projectSpinner).getSelectedItem().toString();
                AppSettings3.activeProject = projectValue7;
                SharedPreferences.Editor editor9 = (SharedPreferences.Editor) preferenceEditor;
                editor9.putString("currentActiveProjectValue", projectValue7);
                editor9.apply();
                MainActivity mainActivity3 = (MainActivity) activity;
                Toast.makeText(mainActivity3, mainActivity3.getString(R.string.current_active_project_is) + AppSettings3.activeProject, Toast.LENGTH_SHORT).show();
                return;
            case 13:
                // Deletes a project by name. The project row is removed first, and dependent data
                // is removed only if that delete matched at least one row.
                SharedPreferences.Editor editor10 = (SharedPreferences.Editor) preferenceEditor;
                MainActivity mainActivity4 = (MainActivity) activity;
                SQLiteOpenHelper projectHelper = mainActivity4.coordinateDb;
                String[] projectArgs = new String[1];
                String stringValue = (String) projectSpinner;
                projectArgs[0] = stringValue;
                int result = projectHelper.getWritableDatabase().delete("project_table", "PROJECT_NAME = ?", projectArgs);
                if (result > 0) {
                    // Points, 3D features, routes and saved contours are removed by project name.
                    // Route, feature and contour rows are removed through routeDb, and points
                    // through coordinateDb.
                    mainActivity4.coordinateDb.getWritableDatabase().delete("coordinate_table", "PROJECT = ?", new String[]{stringValue});
                    mainActivity4.routeDb.getWritableDatabase().delete("route_3d_feature", "PROJECT = ?", new String[]{stringValue});
                    mainActivity4.routeDb.getWritableDatabase().delete("route_table", "ROUTE_PROJECT = ?", new String[]{stringValue});
                    mainActivity4.routeDb.getWritableDatabase().delete("contour_save_table", "CONTOUR_PROJECT = ?", new String[]{stringValue});
                    // If the deleted project was the active one, the active project falls back to
                    // "no_project" in memory and in preferences. The names are compared without
                    // regard to case.
                    if (AppSettings3.activeProject.equalsIgnoreCase(stringValue)) {
                        AppSettings3.activeProject = "no_project";
                        editor10.putString("currentActiveProjectValue", "no_project");
                        editor10.apply();
                    }
                    DialogUtils.showToast(mainActivity4, R.string.all_data_deleted, mainActivity4, Toast.LENGTH_SHORT);
                } else {
                    DialogUtils.showToast(mainActivity4, R.string.delete_failed, mainActivity4, Toast.LENGTH_SHORT);
                }
                // Unlike most branches, the dialog is dismissed only after the database work and
                // the toast.
                dialogInterface.dismiss();
                return;
            case 14:
                EditText vertexNumberInput = (EditText) preferenceEditor;
                MainActivity mainActivity5 = (MainActivity) activity;
                dialogInterface.dismiss();
                EditText vertexLengthInput = (EditText) projectSpinner;
                // The input is rejected only when both fields are empty. If just one is empty, its
                // parse throws and the error toast is shown instead. For example, a length of "5"
                // with an empty number fails on parseInt.
                if (vertexLengthInput.getText().length() == 0 && vertexNumberInput.getText().length() == 0) {
                    Toast.makeText(mainActivity5, mainActivity5.getString(R.string.some_parameters_is_empty), Toast.LENGTH_SHORT).show();
                    dialogInterface.dismiss();
                    return;
                }
                try {
                    // splineVertexLength is assigned before splineVertexNumber is parsed. If the
                    // second parse fails, the first is already changed in memory, but none of the
                    // settings are saved.
                    AppSettings3.splineVertexLength = Float.parseFloat(vertexLengthInput.getText().toString());
                    AppSettings3.splineVertexNumber = Integer.parseInt(vertexNumberInput.getText().toString());
                    SharedPreferences.Editor editor11 = mainActivity5.preferences.edit();
                    // splineFactor is written back unchanged, alongside the two values taken from
                    // the dialog.
                    editor11.putFloat("sfactorSplineValue", AppSettings3.splineFactor);
                    editor11.putFloat("vertexLengthSplineValue", AppSettings3.splineVertexLength);
                    editor11.putInt("vertexNumberSplineValue", AppSettings3.splineVertexNumber);
                    editor11.apply();
                    return;
                } catch (Exception e3) {
                    Toast.makeText(mainActivity5, mainActivity5.getString(R.string.error_) + e3, Toast.LENGTH_SHORT).show();
                    return;
                }
            case 15:
                // The checkbox is stored as the text "1" or "0" on the point row whose id is
                // passed as third. The map data is then reloaded to show the change.
                String updateId = (String) preferenceEditor;
                dialogInterface.dismiss();
                boolean isChecked = ((CheckBox) projectSpinner).isChecked();
                MapFullscreenActivity mapFullscreenActivity = (MapFullscreenActivity) activity;
                SurveyDatabaseHelper surveyDatabaseHelper = mapFullscreenActivity.pointDatabase;
                if (isChecked) {
                    surveyDatabaseHelper.updateCoordinateGeometry(updateId, "1");
                } else {
                    surveyDatabaseHelper.updateCoordinateGeometry(updateId, "0");
                }
                Toast.makeText(mapFullscreenActivity, mapFullscreenActivity.getString(R.string.data_updated), Toast.LENGTH_SHORT).show();
                mapFullscreenActivity.resetMapData();
                return;
            case 16:
                dialogInterface.dismiss();
                // Active-project switch for the fullscreen map. The map data is reset and the view
                // refreshed for the new project.
                String projectValue8 = ((Spinner) projectSpinner).getSelectedItem().toString();
                AppSettings3.activeProject = projectValue8;
                SharedPreferences.Editor editor12 = (SharedPreferences.Editor) preferenceEditor;
                editor12.putString("currentActiveProjectValue", projectValue8);
                editor12.apply();
                MapFullscreenActivity mapFullscreenActivity2 = (MapFullscreenActivity) activity;
                Toast.makeText(mapFullscreenActivity2, mapFullscreenActivity2.getString(R.string.current_active_project_is) + AppSettings3.activeProject, Toast.LENGTH_SHORT).show();
                mapFullscreenActivity2.resetMapData();
                mapFullscreenActivity2.refreshView();
                return;
            case 17:
                // Moves one point, identified by the id passed as third, into the project selected
                // in the spinner, then reloads the map data.
                String projectId = (String) preferenceEditor;
                dialogInterface.dismiss();
                String newProject = ((Spinner) projectSpinner).getSelectedItem().toString();
                MapFullscreenActivity mapFullscreenActivity3 = (MapFullscreenActivity) activity;
                mapFullscreenActivity3.pointDatabase.updateCoordinateProject(projectId, newProject);
                Toast.makeText(mapFullscreenActivity3, mapFullscreenActivity3.getString(R.string.project_updated), Toast.LENGTH_SHORT).show();
                mapFullscreenActivity3.resetMapData();
                return;
            case 18:
                // Same geometry-flag update as the fullscreen map, applied here to the GPS map's
                // point database, followed by applyPendingActions.
                String updateId2 = (String) preferenceEditor;
                dialogInterface.dismiss();
                boolean isChecked2 = ((CheckBox) projectSpinner).isChecked();
                MapsGpsActivity mapsGpsActivity = (MapsGpsActivity) activity;
                SurveyDatabaseHelper surveyDatabaseHelper2 = mapsGpsActivity.dbHelper;
                if (isChecked2) {
                    surveyDatabaseHelper2.updateCoordinateGeometry(updateId2, "1");
                } else {
                    surveyDatabaseHelper2.updateCoordinateGeometry(updateId2, "0");
                }
                Toast.makeText(mapsGpsActivity, mapsGpsActivity.getString(R.string.data_updated), Toast.LENGTH_SHORT).show();
                mapsGpsActivity.applyPendingActions();
                return;
            case 19:
                // Deletes by name. Matching points are always deleted, and linear 3D records only
                // when the checkbox is ticked.
                dialogInterface.dismiss();
                boolean deleteLinear = ((CheckBox) projectSpinner).isChecked();
                String deleteName = ((EditText) preferenceEditor).getText().toString();
                MapsGpsActivity mapsGpsActivity2 = (MapsGpsActivity) activity;
                int deletedPointCount = mapsGpsActivity2.dbHelper.deleteCoordinateByName(deleteName);
                int deletedLinearCount = 0;
                if (deleteLinear) {
                    deletedLinearCount = mapsGpsActivity2.database.deleteRoute3dByName(deleteName);
                }
                // Success is judged on the sum of the two counts. For example, 0 points and 2
                // linear records still counts as a deletion and refreshes the map. Only a total of
                // 0 reports a failure.
                if (deletedPointCount + deletedLinearCount > 0) {
                    if (deleteLinear) {
                        Toast.makeText(mapsGpsActivity2, deletedLinearCount + " Linear data and " + deletedPointCount + " Points data deleted", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mapsGpsActivity2, deletedPointCount + " Points data deleted", Toast.LENGTH_SHORT).show();
                    }
                    mapsGpsActivity2.applyPendingActions();
                    return;
                }
                Toast.makeText(mapsGpsActivity2, "Delete failed: No data found.", Toast.LENGTH_SHORT).show();
                return;
            case 20:
                dialogInterface.dismiss();
                // Active-project switch for the GPS map, followed by applying pending actions and
                // zooming to all data.
                String projectValue9 = ((Spinner) projectSpinner).getSelectedItem().toString();
                AppSettings3.activeProject = projectValue9;
                SharedPreferences.Editor editor13 = (SharedPreferences.Editor) preferenceEditor;
                editor13.putString("currentActiveProjectValue", projectValue9);
                editor13.apply();
                MapsGpsActivity mapsGpsActivity3 = (MapsGpsActivity) activity;
                Toast.makeText(mapsGpsActivity3, mapsGpsActivity3.getString(R.string.current_active_project_is) + AppSettings3.activeProject, Toast.LENGTH_SHORT).show();
                mapsGpsActivity3.applyPendingActions();
                mapsGpsActivity3.zoomToAllData();
                return;
            case 21:
                // Moves one point into the selected project, as the fullscreen map branch does,
                // but through the GPS map's helper.
                String updateId3 = (String) preferenceEditor;
                dialogInterface.dismiss();
                String selectedProject2 = ((Spinner) projectSpinner).getSelectedItem().toString();
                MapsGpsActivity mapsGpsActivity4 = (MapsGpsActivity) activity;
                mapsGpsActivity4.dbHelper.updateCoordinateProject(updateId3, selectedProject2);
                Toast.makeText(mapsGpsActivity4, mapsGpsActivity4.getString(R.string.project_updated), Toast.LENGTH_SHORT).show();
                mapsGpsActivity4.applyPendingActions();
                return;
            case 22:
                dialogInterface.dismiss();
                // The note is saved for the 3D record whose id is passed as third. An empty note
                // is stored as empty, but the view then shows the "add notes" prompt instead.
                String noteValue2 = ((EditText) projectSpinner).getText().toString();
                MeasureDetail3DActivity measureDetailActivity = (MeasureDetail3DActivity) activity;
                measureDetailActivity.measureDb.updateRoute3dNote((String) preferenceEditor, noteValue2);
                Toast.makeText(measureDetailActivity, measureDetailActivity.getString(R.string.data_updated), Toast.LENGTH_SHORT).show();
                measureDetailActivity.measureNote = noteValue2;
                if (noteValue2.equals("")) {
                    measureDetailActivity.noteView.setText(measureDetailActivity.getString(R.string.add_notes));
                    return;
                } else {
                    measureDetailActivity.noteView.setText(measureDetailActivity.measureNote);
                    return;
                }
            case 23:
                dialogInterface.dismiss();
                // Deletes two 3D records, one id from each object, before the measurements are
                // reset.
                OverlayActivity overlayActivity = (OverlayActivity) activity;
                overlayActivity.dbHelper.deleteRoute3d((String) projectSpinner);
                overlayActivity.dbHelper.deleteRoute3d((String) preferenceEditor);
                overlayActivity.resetMeasurements();
                return;
            case 24:
                dialogInterface.dismiss();
                // Active-project switch for the overlay screen. Measurements are reset and the
                // view zooms to fit the data.
                String projectValue10 = ((Spinner) projectSpinner).getSelectedItem().toString();
                AppSettings3.activeProject = projectValue10;
                SharedPreferences.Editor editor14 = (SharedPreferences.Editor) preferenceEditor;
                editor14.putString("currentActiveProjectValue", projectValue10);
                editor14.apply();
                OverlayActivity overlayActivity2 = (OverlayActivity) activity;
                Toast.makeText(overlayActivity2, overlayActivity2.getString(R.string.current_active_project_is) + AppSettings3.activeProject, Toast.LENGTH_SHORT).show();
                overlayActivity2.resetMeasurements();
                overlayActivity2.zoomToFitData();
                return;
            case 25:
                // Same spline-settings handling as the main screen, including the
                // partial-assignment behaviour. After a successful save, applySplineSettings makes
                // the overlay use the new values.
                EditText vertexNumberInput2 = (EditText) preferenceEditor;
                OverlayActivity overlayActivity3 = (OverlayActivity) activity;
                dialogInterface.dismiss();
                EditText vertexLengthInput2 = (EditText) projectSpinner;
                if (vertexLengthInput2.getText().length() == 0 && vertexNumberInput2.getText().length() == 0) {
                    Toast.makeText(overlayActivity3, overlayActivity3.getString(R.string.some_parameters_is_empty), Toast.LENGTH_SHORT).show();
                    dialogInterface.dismiss();
                    return;
                }
                try {
                    AppSettings3.splineVertexLength = Float.parseFloat(vertexLengthInput2.getText().toString());
                    AppSettings3.splineVertexNumber = Integer.parseInt(vertexNumberInput2.getText().toString());
                    SharedPreferences.Editor editor15 = overlayActivity3.preferences.edit();
                    editor15.putFloat("sfactorSplineValue", AppSettings3.splineFactor);
                    editor15.putFloat("vertexLengthSplineValue", AppSettings3.splineVertexLength);
                    editor15.putInt("vertexNumberSplineValue", AppSettings3.splineVertexNumber);
                    editor15.apply();
                    overlayActivity3.applySplineSettings();
                    return;
                } catch (Exception e4) {
                    Toast.makeText(overlayActivity3, overlayActivity3.getString(R.string.error_) + e4, Toast.LENGTH_SHORT).show();
                    return;
                }
            case 26:
                dialogInterface.dismiss();
                // The mirror of the GPS-map delete. Linear 3D records are always deleted by name,
                // and points only when the checkbox is ticked.
                boolean deletePoints = ((CheckBox) projectSpinner).isChecked();
                String deleteName2 = ((EditText) preferenceEditor).getText().toString();
                OverlayActivity overlayActivity4 = (OverlayActivity) activity;
                int deletedRouteCount = overlayActivity4.dbHelper.deleteRoute3dByName(deleteName2);
                int deletedPointCount2 = 0;
                if (deletePoints) {
                    deletedPointCount2 = overlayActivity4.projectDatabase.deleteCoordinateByName(deleteName2);
                }
                // As before, the summed count decides between success and failure. The success
                // message mentions points only when they were part of the request.
                if (deletedRouteCount + deletedPointCount2 > 0) {
                    if (deletePoints) {
                        Toast.makeText(overlayActivity4, deletedRouteCount + " Linear data and " + deletedPointCount2 + " Points data deleted", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(overlayActivity4, deletedRouteCount + " Linear data deleted", Toast.LENGTH_SHORT).show();
                    }
                    overlayActivity4.resetMeasurements();
                    return;
                }
                Toast.makeText(overlayActivity4, "Delete failed: No data found.", Toast.LENGTH_SHORT).show();
                return;
            case 27:
                OverlayActivity overlayActivity5 = (OverlayActivity) activity;
                dialogInterface.dismiss();
                // Builds a buffer polygon around a map point. Empty or unparsable length text ends
                // the branch before the drawing is cleared.
                EditText bufferLengthInput = (EditText) projectSpinner;
                if (bufferLengthInput.getText().length() == 0) {
                    DialogUtils.showToast(overlayActivity5, R.string.buffer_length_is_empty, overlayActivity5, Toast.LENGTH_SHORT);
                    return;
                }
                double bufferDistance;
                try {
                    bufferDistance = Double.parseDouble(bufferLengthInput.getText().toString());
                } catch (NumberFormatException e6) {
                    Toast.makeText(overlayActivity5, overlayActivity5.getString(R.string.error_) + e6, Toast.LENGTH_SHORT).show();
                    return;
                }
                LatLng bufferCenter = (LatLng) preferenceEditor;
                // The previous drawing is cleared before the buffer is added, so only the new
                // polygon remains.
                overlayActivity5.clearDrawing();
                // "zone hemisphere easting northing"
                String[] utmParts = CoordinateFormatter.toUtm(bufferCenter.latitude, bufferCenter.longitude).split(" ");
                // The zone number comes from the first part of the UTM text.
                overlayActivity5.utmZone = Integer.parseInt(utmParts[0]);
                // Only the exact text "S" marks the southern hemisphere. Any other hemisphere
                // letter leaves southernHemisphere false.
                if (utmParts[1].equals("S")) {
                    overlayActivity5.southernHemisphere = true;
                } else {
                    overlayActivity5.southernHemisphere = false;
                }
                // Characters other than digits and dots are removed before parsing, so text such
                // as "4512.5m" parses as 4512.5. This also removes any minus sign.
                double bufferEasting = Double.parseDouble(utmParts[2].replaceAll("[^\\d.]", ""));
                double bufferNorthing = Double.parseDouble(utmParts[3].replaceAll("[^\\d.]", ""));
                // The buffer is built on UTM easting and northing, so bufferDistance is in the
                // same units as those coordinates. utmZone and southernHemisphere are set first so the
                // result can be placed back in the correct zone and hemisphere.
                overlayActivity5.addGeometryCopy(BufferOp.bufferOp(overlayActivity5.geometryFactory.createPoint(new Coordinate(bufferEasting, bufferNorthing)), bufferDistance), "Buffer Polygon", true);
                overlayActivity5.resetMeasurements();
                return;
            case 28:
                dialogInterface.dismiss();
                // The note is saved for the route whose id is passed as third. An empty note shows
                // the "add notes" prompt, while the stored value stays empty.
                String noteValue3 = ((EditText) projectSpinner).getText().toString();
                RouteDetailActivity routeDetailActivity = (RouteDetailActivity) activity;
                routeDetailActivity.databaseHelper.updateRouteNote((String) preferenceEditor, noteValue3);
                Toast.makeText(routeDetailActivity, routeDetailActivity.getString(R.string.data_updated), Toast.LENGTH_SHORT).show();
                routeDetailActivity.noteValue = noteValue3;
                if (noteValue3.equals("")) {
                    routeDetailActivity.noteText.setText(routeDetailActivity.getString(R.string.add_notes));
                    return;
                } else {
                    routeDetailActivity.noteText.setText(routeDetailActivity.noteValue);
                    return;
                }
            default:
                // Any code outside 0 to 28 lands here: an active-project switch for the TIN
                // screen, which reloads its map layers and zooms to the data.
                dialogInterface.dismiss();
                String projectValue11 = ((Spinner) projectSpinner).getSelectedItem().toString();
                AppSettings3.activeProject = projectValue11;
                SharedPreferences.Editor editor16 = (SharedPreferences.Editor) preferenceEditor;
                editor16.putString("currentActiveProjectValue", projectValue11);
                editor16.apply();
                TINActivity tinActivity = (TINActivity) activity;
                Toast.makeText(tinActivity, tinActivity.getString(R.string.current_active_project_is) + AppSettings3.activeProject, Toast.LENGTH_SHORT).show();
                tinActivity.reloadMapLayers();
                tinActivity.zoomToData();
                return;
        }
    }
}
