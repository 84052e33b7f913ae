/*
 * Handles a button click on dialogs from several screens. The byte action picks one route in
 * onClick, and the six widget fields hold different controls depending on the route. Settings
 * routes copy checkbox and text values into AppSettings3 or the compass activity, save them to
 * SharedPreferences and may open a follow-up prompt. Smart-select routes parse the selector
 * geometry from the route table and test other geometries, points and contours with JTS contains.
 * They then recolour, annotate, count or move the inside or outside set, or open rename, delete or
 * export dialogs. Each branch that writes rows ends with its host's refresh call.
 */
package unnamed;

import com.google.maps.android.PolyUtil;
import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.impl.CoordinateArraySequence;
import org.locationtech.jts.geom.CoordinateSequence;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.LineString;
import org.locationtech.jts.geom.Point;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;

import info.evdeza.utmgeomap.MainActivity;
import info.evdeza.utmgeomap.MapFullscreenActivity;
import info.evdeza.utmgeomap.MapsGpsActivity;
import info.evdeza.utmgeomap.OverlayActivity;
import info.evdeza.utmgeomap.R;
import info.evdeza.utmgeomap.TargetCompass;
import info.evdeza.utmgeomap.measureActivity;

import java.util.ArrayList;
import java.util.Objects;

/**
 * One listener class serves many dialogs. action decides which private method onClick runs, and
 * the public final fields are read with casts that must match what the constructor stored for that
 * action. A field declared as TextView or View can therefore hold a CheckBox, EditText or Spinner,
 * and projectName can hold either a String key or a CheckBox.
 */
public final class DialogClickHandler3 implements DialogInterface.OnClickListener {
    /**
     * Holds the name EditText for smart-select rename, the prefix EditText for the three
     * measure-settings routes, or the beep CheckBox on the compass route. CheckBox is a TextView
     * subclass, so each of these fits the declared type.
     */
    public final TextView nameInput;
    /**
     * The activity that showed the dialog. Each route casts it to exactly one activity class, so a
     * handler built for one action must be given the matching host. Otherwise the cast throws
     * ClassCastException when the button is pressed.
     */
    public final BaseActivity host;
    /**
     * Route code read in onClick: 0 main settings, 1 fullscreen map select, 2 GPS map select, 3
     * overlay settings, 4 overlay select, 5 compass settings and 6 measure settings. Any other
     * value, negative bytes included, runs the measure smart select.
     */
    public final byte action;
    /**
     * Holds the notes EditText for smart select, the auto-increment CheckBox for the settings
     * routes, or the GPS speed CheckBox on the compass route.
     */
    public final TextView notesInput;
    /**
     * Typed Object because its content depends on the route. For smart select it is the String key
     * of the selector geometry. For the settings routes it is a CheckBox: elevation from contours,
     * or GPS accuracy on the compass.
     */
    public final Object projectName;
    /**
     * Holds the Spinner whose selected item names the target project when objects are moved, the
     * overlap-check CheckBox on the settings routes, or the vibration CheckBox on the compass
     * route.
     */
    public final View spinnerView;
    /**
     * A CheckBox on every route: include other layers for smart select, ask for a data name for
     * the settings routes, and keep the screen on for the compass.
     */
    public final CheckBox checkBox;

    /**
     * Compass-only constructor. action is fixed at 5, and the five switches are parked in the
     * shared fields in the slots that updateTargetCompassSettings reads back. Changing which
     * parameter lands in which field changes which preference each box saves.
     */
    public DialogClickHandler3(TargetCompass targetCompass, CheckBox screenOnBox, CheckBox accuracyBox, CheckBox speedBox, CheckBox vibrationBox, CheckBox beepBox) {
        action = 5;
        host = targetCompass;
        this.checkBox = screenOnBox;
        projectName = accuracyBox;
        notesInput = speedBox;
        spinnerView = vibrationBox;
        nameInput = beepBox;
    }

    /**
     * General constructor for every route except the compass. The caller must pass widgets whose
     * real types match the casts in the method chosen by action. For instance, spinnerView must be
     * a Spinner wherever the move operation can run, and projectName must be a String for smart
     * select.
     */
    public DialogClickHandler3(BaseActivity host, CheckBox checkBox, Object projectName, EditText nameInput, TextView notesInput, View spinnerView, byte action) {
        this.action = action;
        this.host = host;
        this.checkBox = checkBox;
        this.projectName = projectName;
        this.nameInput = nameInput;
        this.notesInput = notesInput;
        this.spinnerView = spinnerView;
    }

    /**
     * Runs the smart-select choice on the fullscreen map. drawMode picks the operation: 0
     * highlight, 1 rename, 2 add notes, 3 count, 4 delete, 5 export, 6 move. actOnInside picks
     * the side: true acts on objects inside the selector geometry, false on those outside it. A
     * drawMode outside 0 to 6 only closes the dialog and stores the checkbox state.
     */
    private void applyMapAction(DialogInterface dialog, int which) {
        // project is the key for loading the selector row with queryRoute3dById. It is also the
        // name that feature scans compare against column 0, which keeps the selector from acting
        // on itself.
        String project = (String) projectName;
        // The choice dialog closes before any confirmation, format list or message dialog below is
        // opened.
        dialog.dismiss();
        MapFullscreenActivity mapFullscreenActivity = (MapFullscreenActivity) host;
        // Set before the switch because the highlight and notes branches read this value back from
        // the activity; the move branch copies it into a local.
        mapFullscreenActivity.includeOtherLayers = checkBox.isChecked();
        // Modes 0, 2 and 6 run their spatial passes inline. Modes 1 and 4 only open a confirmation
        // dialog, 3 hands counting to the activity, and 5 opens the export format list.
        switch (mapFullscreenActivity.drawMode) {
            case 0: {
                // origin is the side switch for the point pass: true recolours points the selector
                // contains, false recolours those it does not. Neither side is touched when no
                // selector geometry could be parsed.
                boolean origin = mapFullscreenActivity.actOnInside;
                // selectorColor is treated as a packed ARGB colour int here. The point table gets
                // its decimal form; for example, 0xFF3366CC is written as "-13408564".
                String param = String.valueOf(mapFullscreenActivity.selectorColor);
                // Each row returned for the key is parsed in turn, and geom keeps the last one
                // that parsed. A row that fails to parse leaves the earlier result. With no rows,
                // or no successful parse, geom stays null, which blocks every update below on both
                // sides.
                Cursor spFetch = mapFullscreenActivity.database.queryRoute3dById(project);
                Geometry geom;
                if (spFetch.getCount() != 0) {
                    geom = null;
                    while (spFetch.moveToNext()) {
                        try {
                            String wktValue = spFetch.getString(2);
                            geom = mapFullscreenActivity.geometryParser.read(wktValue);
                        } catch (Exception error) {
                            // Abaikan data yang tipe-nya tidak sesuai
                        }
                    }
                } else {
                    geom = null;
                }
                // Closed as soon as geom is extracted; nothing later reads this cursor.
                spFetch.close();
                // Points live in pointDatabase, a different helper from the database holding the
                // selector and the other geometries. Column 0 is the point name, used as the
                // update key, and column 1 holds its coordinate text.
                Cursor crFetch = mapFullscreenActivity.pointDatabase.queryCoordinates();
                if (crFetch.getCount() != 0) {
                    while (crFetch.moveToNext()) {
                        String name = crFetch.getString(0);
                        String tupleVal;
                        // A point with no coordinate text is left unchanged.
                        if (crFetch.getString(1) != null) {
                            // Only the first two comma-separated parts are read; for example,
                            // "115.21,-8.65" gives 115.21 as the first Coordinate argument and -8.65
                            // as the second. Anything after a second comma is ignored.
                            String[] coordinateVal = crFetch.getString(1).split(",");
                            // This outer catch receives the NumberFormatException thrown when the
                            // normalised retry below also fails, so such a point is skipped
                            // without any message.
                            try {
                                tupleVal = coordinateVal[0];
                                try {
                                    // Double.parseDouble trims surrounding whitespace, so text
                                    // such as "115.21, -8.65" parses here directly. Anything it
                                    // cannot read throws and sends the row to the normalised
                                    // retry.
                                    double num = Double.parseDouble(tupleVal);
                                    double axis1 = Double.parseDouble(coordinateVal[1]);
                                    Coordinate point = new Coordinate(num, axis1);
                                    // projection is used as the JTS geometry factory here.
                                    // createPoint wraps the parsed pair as it is, with no
                                    // conversion between coordinate systems.
                                    Point origPoint = mapFullscreenActivity.projection.createPoint(point);
                                    if (geom != null) {
                                        // JTS contains excludes the boundary. A point lying
                                        // exactly on the selector's edge is not contained, so it
                                        // falls on the outside side and is recoloured only when
                                        // origin is false.
                                        if (geom.contains(origPoint)) {
                                            if (origin) {
                                                // Points receive the colour as the plain decimal
                                                // string in param. Geometries in the optional pass
                                                // below receive an "A,R,G,B" list instead.
                                                mapFullscreenActivity.pointDatabase.updateCoordinateColor(name, param);
                                            }
                                        } else {
                                            if (!origin) {
                                                mapFullscreenActivity.pointDatabase.updateCoordinateColor(name, param);
                                            }
                                        }
                                    }
                                } catch (NumberFormatException ex) {
                                    // Retry after passing both parts through
                                    // CoordinateFormatter.normalizeNumber. If either part still
                                    // fails to parse, the exception leaves this catch and the
                                    // outer catch skips the row.
                                    double num = Double.parseDouble(CoordinateFormatter.normalizeNumber(coordinateVal[0]));
                                    double axis2 = Double.parseDouble(CoordinateFormatter.normalizeNumber(coordinateVal[1]));
                                    Coordinate point = new Coordinate(num, axis2);
                                    Point origPoint = mapFullscreenActivity.projection.createPoint(point);
                                    if (geom != null) {
                                        if (geom.contains(origPoint)) {
                                            if (origin) {
                                                mapFullscreenActivity.pointDatabase.updateCoordinateColor(name, param);
                                            }
                                        } else {
                                            if (!origin) {
                                                mapFullscreenActivity.pointDatabase.updateCoordinateColor(name, param);
                                            }
                                        }
                                    }
                                }
                            } catch (NumberFormatException ex) {
                                // Skip invalid numbers
                            }
                        }
                    }
                }
                crFetch.close();
                // The map is reset once after the point pass and again after the optional geometry
                // pass, so point colours show even when includeOtherLayers is off.
                mapFullscreenActivity.resetMapData();
                // Other geometries in the route table are recoloured only when the
                // include-other-layers box was ticked.
                if (mapFullscreenActivity.includeOtherLayers) {
                    // Reads the side again from the activity; it is the same flag that origin
                    // copied above.
                    boolean boolValue = mapFullscreenActivity.actOnInside;
                    String colorText = String.valueOf(mapFullscreenActivity.selectorColor);
                    // Color.alpha, red, green and blue each pull one byte out of the packed int.
                    // For 0xFF3366CC the text written to the route rows is "255,51,102,204".
                    String rgbaValue = Color.alpha(Integer.parseInt(colorText)) + "," +
                            Color.red(Integer.parseInt(colorText)) + "," +
                            Color.green(Integer.parseInt(colorText)) + "," +
                            Color.blue(Integer.parseInt(colorText));
                    // The selector is parsed again from a fresh query instead of reusing geom,
                    // with the same last-row-wins rule.
                    Cursor lineDataFetcher = mapFullscreenActivity.database.queryRoute3dById(project);
                    Geometry geometryFetcher = null;
                    if (lineDataFetcher.getCount() != 0) {
                        while (lineDataFetcher.moveToNext()) {
                            try {
                                String wktValue = lineDataFetcher.getString(2);// <-- Kolom ketiga dari wktValue
                                geometryFetcher = mapFullscreenActivity.geometryParser.read(wktValue);
                            } catch (Exception exc) {
                                // Abaikan data yang tipe-nya tidak sesuai
                            }
                        }
                    }
                    lineDataFetcher.close();
                    // Each feature row has its name in column 0 and its WKT in column 2. A row
                    // named like the selector is skipped, so the selector is not recoloured by its
                    // own test.
                    Cursor allValues = mapFullscreenActivity.database.queryRoute3dFeatures();
                    if (allValues.getCount() != 0) {
                        while (allValues.moveToNext()) {
                            String name = allValues.getString(0);// <-- Kolom pertama dari name
                            if (!Objects.equals(name, project)) {
                                try {
                                    String wktValue = allValues.getString(2);// <-- Kolom ketiga dari wktValue
                                    Geometry parseMethod = mapFullscreenActivity.geometryParser.read(wktValue);
                                    if (geometryFetcher != null) {
                                        // For geometries, contains is stricter than overlap. A
                                        // feature that crosses the selector's edge is not
                                        // contained, so with actOnInside true it is left alone,
                                        // and with false it is recoloured as outside.
                                        if (geometryFetcher.contains(parseMethod)) {
                                            if (boolValue) {
                                                mapFullscreenActivity.database.updateRoute3dArgb(name, rgbaValue);
                                            }
                                        } else {
                                            if (!boolValue) {
                                                mapFullscreenActivity.database.updateRoute3dArgb(name, rgbaValue);
                                            }
                                        }
                                    }
                                } catch (Exception ex) {
                                    // Abaikan data yang tipe-nya tidak sesuai
                                }
                            }
                        }
                    }
                    allValues.close();
                    // Second refresh, so the recoloured geometries appear too.
                    mapFullscreenActivity.resetMapData();
                }
                break;
            }
            case 1: {
                // The typed name is only validated and passed on; nothing is renamed in this
                // branch.
                String inputString = ((EditText) nameInput).getText().toString();
                // An empty field or the literal text null is refused with the input_name_is_empty
                // toast, and no dialog opens.
                if (inputString != "" && !inputString.isEmpty() && !inputString.equals("null")) {
                    MaterialAlertDialogBuilder alert = new MaterialAlertDialogBuilder(mapFullscreenActivity, R.style.RedButtonDialogTheme);
                    alert.setTitle(mapFullscreenActivity.getString(R.string.confirmation)); // Judul dialog
                    alert.setMessage(mapFullscreenActivity.getString(R.string.smart_selector_rename_conformation)); // Pesan dialog
                    // Passing this handler gives DialogActionListener3 access to the public
                    // fields, including the selector key in projectName, together with the typed
                    // name and code 20.
                    alert.setPositiveButton(mapFullscreenActivity.getString(R.string.yes), new DialogActionListener3(this, inputString, (byte) 20));
                    alert.setNegativeButton(mapFullscreenActivity.getString(R.string.no), new DismissDialogClickListener((byte) 13));
                    alert.show(); // Tampilkan dialog
                } else {
                    DialogUtils.showToast(mapFullscreenActivity, R.string.input_name_is_empty, mapFullscreenActivity, Toast.LENGTH_SHORT);
                }
                break;
            }
            case 2: {
                // The notes text goes through the same check as the rename name. When accepted, it
                // is added to the selected points and, with includeOtherLayers, to the selected
                // geometries.
                String inputStringContent = ((EditText) notesInput).getText().toString();
                if (inputStringContent != "" && !inputStringContent.isEmpty() && !inputStringContent.equals("null")) {
                    // isChecked here is the inside or outside switch copied from actOnInside, not
                    // a checkbox state.
                    boolean isChecked = mapFullscreenActivity.actOnInside;
                    // Same selector load as the highlight branch: the last parsable row wins, and
                    // a null result blocks every description update.
                    Cursor fetchData = mapFullscreenActivity.database.queryRoute3dById(project);
                    Geometry strokeColor = null;
                    if (fetchData.getCount() != 0) {
                        while (fetchData.moveToNext()) {
                            try {
                                String wktValue = fetchData.getString(2);// <-- Kolom ketiga dari wktValue
                                strokeColor = mapFullscreenActivity.geometryParser.read(wktValue);
                            } catch (Exception exc) {
                                // Abaikan data yang tipe-nya tidak sesuai
                            }
                        }
                    }
                    fetchData.close();
                    Cursor fetchNames = mapFullscreenActivity.pointDatabase.queryCoordinates();
                    if (fetchNames.getCount() != 0) {
                        while (fetchNames.moveToNext()) {
                            String name = fetchNames.getString(0);// <-- Kolom pertama dari name
                            String columnData = fetchNames.getString(1);// <-- Kolom kedua dari columnData
                            // Point rows keep their description in column 5; geometry rows further
                            // down keep theirs in column 4.
                            String descriptionString = fetchNames.getString(5);// <-- Kolom keenam dari descriptionString
                            String newDescription;
                            // An existing description that is null, empty or the text null is
                            // replaced by the notes alone. Any other description is combined by
                            // StringFormatter2.format from the old text, " [", the notes and "]".
                            if (descriptionString != null && !descriptionString.equals("") && !descriptionString.equals("null")) {
                                newDescription = StringFormatter2.format(descriptionString, " [", inputStringContent, "]");
                            } else {
                                newDescription = inputStringContent;
                            }
                            if (columnData != null) {
                                String[] coordinateVal = fetchNames.getString(1).split(",");
                                // Unlike the highlight branch, the retry below has its own try, so
                                // a row whose text fails both parses is dropped inside that inner
                                // catch.
                                try {
                                    double x = Double.parseDouble(coordinateVal[0]);// <-- Kolom pertama dari coordinate
                                    double y = Double.parseDouble(coordinateVal[1]);// <-- Kolom kedua dari coordinate
                                    Coordinate geoPoint = new Coordinate(x, y);
                                    Point result = mapFullscreenActivity.projection.createPoint(geoPoint);
                                    if (strokeColor != null) {
                                        if (strokeColor.contains(result)) {
                                            if (isChecked) {
                                                // Only the chosen side is written. For a row that is
                                                // not updated, the newDescription built for it is
                                                // simply discarded.
                                                mapFullscreenActivity.pointDatabase.updateCoordinateNote(name, newDescription);
                                            }
                                        } else {
                                            if (!isChecked) {
                                                mapFullscreenActivity.pointDatabase.updateCoordinateNote(name, newDescription);
                                            }
                                        }
                                    }
                                } catch (NumberFormatException ex) {
                                    try {
                                        double x = Double.parseDouble(CoordinateFormatter.normalizeNumber(coordinateVal[0]));
                                        double y = Double.parseDouble(CoordinateFormatter.normalizeNumber(coordinateVal[1]));
                                        Coordinate geoPoint = new Coordinate(x, y);
                                        Point result = mapFullscreenActivity.projection.createPoint(geoPoint);
                                        if (strokeColor != null) {
                                            if (strokeColor.contains(result)) {
                                                if (isChecked) {
                                                    mapFullscreenActivity.pointDatabase.updateCoordinateNote(name, newDescription);
                                                }
                                            } else {
                                                if (!isChecked) {
                                                    mapFullscreenActivity.pointDatabase.updateCoordinateNote(name, newDescription);
                                                }
                                            }
                                        }
                                    } catch (NumberFormatException exc) {
                                        // Skip invalid numbers
                                    }
                                }
                            }
                        }
                    }
                    fetchNames.close();
                    // Reset after the point pass, then again after the geometry pass when that
                    // runs.
                    mapFullscreenActivity.resetMapData();
                    if (mapFullscreenActivity.includeOtherLayers) {
                        boolean containsFlag = mapFullscreenActivity.actOnInside;
                        Cursor fetchGeometry = mapFullscreenActivity.database.queryRoute3dById(project);
                        Geometry geometry2 = null;
                        if (fetchGeometry.getCount() != 0) {
                            while (fetchGeometry.moveToNext()) {
                                try {
                                    String wktValue = fetchGeometry.getString(2);// <-- Kolom ketiga dari wktValue
                                    geometry2 = mapFullscreenActivity.geometryParser.read(wktValue);
                                } catch (Exception exc) {
                                    // Abaikan data yang tipe-nya tidak sesuai
                                }
                            }
                        }
                        fetchGeometry.close();
                        Cursor fetchItems = mapFullscreenActivity.database.queryRoute3dFeatures();
                        if (fetchItems.getCount() != 0) {
                            while (fetchItems.moveToNext()) {
                                String name = fetchItems.getString(0);// <-- Kolom pertama dari name
                                if (!Objects.equals(name, project)) {
                                    // The geometry's own description comes from column 4, so the
                                    // notes are appended to the geometry's text and not to a
                                    // point's.
                                    String descriptionString = fetchItems.getString(4);// <-- Kolom kelima dari descriptionString
                                    String newDescription;
                                    if (descriptionString != null && !descriptionString.equals("") && !descriptionString.equals("null")) {
                                        newDescription = StringFormatter2.format(descriptionString, " [", inputStringContent, "]");
                                    } else {
                                        newDescription = inputStringContent;
                                    }

                                    try {
                                        String wktValue = fetchItems.getString(2);// <-- Kolom ketiga dari wktValue
                                        // A WKT string that fails to parse throws, and the catch
                                        // skips that row without changing its description.
                                        Geometry parseField = mapFullscreenActivity.geometryParser.read(wktValue);
                                        if (geometry2 != null) {
                                            if (geometry2.contains(parseField)) {
                                                if (containsFlag) {
                                                    mapFullscreenActivity.database.updateRoute3dNote(name, newDescription);
                                                }
                                            } else {
                                                if (!containsFlag) {
                                                    mapFullscreenActivity.database.updateRoute3dNote(name, newDescription);
                                                }
                                            }
                                        }
                                    } catch (Exception ex1) {
                                        // Abaikan data yang tipe-nya tidak sesuai
                                    }
                                }
                            }
                        }
                        fetchItems.close();
                        mapFullscreenActivity.resetMapData();
                    }
                } else {
                    DialogUtils.showToast(mapFullscreenActivity, R.string.input_notes_is_empty, mapFullscreenActivity, Toast.LENGTH_SHORT);
                }
                break;
            }
            case 3:
                // Counting is done by the activity, given the selector key and the side.
                // includeOtherLayers, stored above, is left on the activity.
                mapFullscreenActivity.countPointsInPolygon(project, mapFullscreenActivity.actOnInside);
                break;
            case 4: {
                // Delete opens a red-themed confirmation; this branch itself removes nothing.
                MaterialAlertDialogBuilder alert = new MaterialAlertDialogBuilder(mapFullscreenActivity, R.style.RedButtonDialogTheme);
                alert.setTitle(mapFullscreenActivity.getString(R.string.confirmation)); // Judul dialog
                alert.setMessage(mapFullscreenActivity.getString(R.string.smart_selector_delete_conformation)); // Pesan dialog
                // DialogActionListener4 receives this handler and code 28, which gives it the
                // selector key through projectName.
                alert.setPositiveButton(mapFullscreenActivity.getString(R.string.yes), new DialogActionListener4(this, (byte) 28));
                alert.setNegativeButton(mapFullscreenActivity.getString(R.string.no), new DismissDialogClickListener((byte) 14));
                alert.show(); // Tampilkan dialog
                break;
            }
            case 5:
                // The selector key is stored on the activity before the list opens, so it is in
                // place when the chosen format's listener runs.
                mapFullscreenActivity.exportFilePath = project;
                // isFinishing keeps the format list from being shown on an activity that is
                // closing, where Android refuses new dialog windows.
                if (!mapFullscreenActivity.isFinishing()) {
                    // Item order matters: the listener receives the tapped index, 0 for KML and 1
                    // for DXF.
                    final String[] items = {"KML", "DXF"};

                    AlertDialog.Builder builder = new AlertDialog.Builder(mapFullscreenActivity);
                    builder.setTitle(mapFullscreenActivity.getString(R.string.select_file_format));

                    // MapDialogClickListener2 is built with the activity and code 0, and runs when
                    // an item is tapped.
                    builder.setItems(items, new MapDialogClickListener2(mapFullscreenActivity, (byte) 0));

                    DialogUtils.showDialog(builder, true);
                }
                break;
            case 6: {
                mapFullscreenActivity.exportFilePath = project;
                // The target is the spinner's current item. A target equal to
                // AppSettings3.activeProject is refused with the target_project_is_same message,
                // and nothing moves.
                String targetProject = ((Spinner) spinnerView).getSelectedItem().toString();
                if (!targetProject.equals(AppSettings3.activeProject)) {
                    // Both flags are copied to locals before the scans, so every pass of this move
                    // uses one side and one switch setting.
                    boolean boolValue = mapFullscreenActivity.actOnInside;
                    boolean includeOtherLayers = mapFullscreenActivity.includeOtherLayers;
                    // The selector is loaded once here and shared by the point, feature and
                    // contour passes below.
                    Cursor valFetch = mapFullscreenActivity.database.queryRoute3dById(project);
                    Geometry geometry;
                    if (valFetch.getCount() != 0) {
                        geometry = null;
                        while (valFetch.moveToNext()) {
                            try {
                                String wktValue = valFetch.getString(2);// <-- Kolom ketiga dari wktValue
                                geometry = mapFullscreenActivity.geometryParser.read(wktValue);
                            } catch (Exception ex1) {
                                // Abaikan data yang tipe-nya tidak sesuai
                            }
                        }
                    } else {
                        geometry = null;
                    }
                    valFetch.close();
                    // Points move first, whatever includeOtherLayers says; only the feature and
                    // contour passes below depend on that switch.
                    Cursor myDbHelper = mapFullscreenActivity.pointDatabase.queryCoordinates();
                    if (myDbHelper.getCount() != 0) {
                        while (myDbHelper.moveToNext()) {
                            String name = myDbHelper.getString(0);// <-- Kolom pertama dari name
                            String columnData = myDbHelper.getString(1);// <-- Kolom kedua dari columnData
                            if (columnData != null) {
                                String[] coordinateVal = myDbHelper.getString(1).split(",");
                                try {
                                    double x = Double.parseDouble(coordinateVal[0]);// <-- Kolom pertama dari coordinate
                                    double y = Double.parseDouble(coordinateVal[1]);// <-- Kolom kedua dari coordinate
                                    Coordinate geoPoint = new Coordinate(x, y);
                                    Point result = mapFullscreenActivity.projection.createPoint(geoPoint);
                                    if (geometry != null) {
                                        // With boolValue true, a point the selector contains takes
                                        // the target project; with false, a point the selector
                                        // does not contain takes it instead.
                                        if (geometry.contains(result)) {
                                            if (boolValue) {
                                                mapFullscreenActivity.pointDatabase.updateCoordinateProject(name, targetProject);
                                            }
                                        } else {
                                            if (!boolValue) {
                                                mapFullscreenActivity.pointDatabase.updateCoordinateProject(name, targetProject);
                                            }
                                        }
                                    }
                                } catch (NumberFormatException ex) {
                                    try {
                                        double x = Double.parseDouble(CoordinateFormatter.normalizeNumber(coordinateVal[0]));
                                        double y = Double.parseDouble(CoordinateFormatter.normalizeNumber(coordinateVal[1]));
                                        Coordinate geoPoint = new Coordinate(x, y);
                                        Point result = mapFullscreenActivity.projection.createPoint(geoPoint);
                                        if (geometry != null) {
                                            if (geometry.contains(result)) {
                                                if (boolValue) {
                                                    mapFullscreenActivity.pointDatabase.updateCoordinateProject(name, targetProject);
                                                }
                                            } else {
                                                if (!boolValue) {
                                                    mapFullscreenActivity.pointDatabase.updateCoordinateProject(name, targetProject);
                                                }
                                            }
                                        }
                                    } catch (NumberFormatException exc) {
                                        // Skip invalid numbers
                                    }
                                }

                            }
                        }
                    }
                    myDbHelper.close();

                    // On this screen, route features and contours move only with
                    // includeOtherLayers. The overlay and measure screens move them in every case
                    // and gate the points instead.
                    if (includeOtherLayers) {
                        Cursor projectFetcher = mapFullscreenActivity.database.queryRoute3dFeatures();
                        if (projectFetcher.getCount() != 0) {
                            while (projectFetcher.moveToNext()) {
                                String name = projectFetcher.getString(0);// <-- Kolom pertama dari name
                                // The selector's own row stays where it is. Contours below
                                // have no such name check.
                                if (!Objects.equals(name, project)) {
                                    try {
                                        String wktValue = projectFetcher.getString(2);// <-- Kolom ketiga dari wktValue
                                        // A feature whose WKT does not parse throws into the catch
                                        // and stays in its project.
                                        Geometry feature = mapFullscreenActivity.geometryParser.read(wktValue);
                                        if (geometry != null) {
                                            if (geometry.contains(feature)) {
                                                if (boolValue) {
                                                    mapFullscreenActivity.database.updateRoute3dProject(name, targetProject);
                                                }
                                            } else {
                                                if (!boolValue) {
                                                    mapFullscreenActivity.database.updateRoute3dProject(name, targetProject);
                                                }
                                            }
                                        }
                                    } catch (Exception ignored) {
                                        // Abaikan data yang tipe-nya tidak sesuai
                                    }
                                }
                            }
                        }
                        projectFetcher.close();
                        // Contours are parsed into LatLng lists and rebuilt through
                        // toGeometryArray into a JTS LineString, so they can take the same contains test
                        // as the other tables. A contour that fails any step is skipped.
                        Cursor contourFetcher = mapFullscreenActivity.database.queryContours();
                        if (contourFetcher.getCount() != 0) {
                            while (contourFetcher.moveToNext()) {
                                String name = contourFetcher.getString(0);// <-- Kolom pertama dari name
                                try {
                                    String wktValue = contourFetcher.getString(2);// <-- Kolom ketiga dari wktValue
                                    // Column 2 of a contour row is read by PolyUtil.decode as an
                                    // encoded polyline and comes back as LatLng points, not as
                                    // WKT.
                                    ArrayList<LatLng> geoPoints = new ArrayList<>(PolyUtil.decode(wktValue));
                                    ArrayList<Coordinate> cds = new ArrayList<>();

                                    for (LatLng item : geoPoints) {
                                        // Each LatLng becomes a Coordinate with latitude as x and
                                        // longitude as y. contains then compares these numbers
                                        // directly with the selector's coordinates.
                                        cds.add(new Coordinate(item.latitude, item.longitude));
                                    }

                                    CoordinateSequence coordinateSequence = MapFullscreenActivity.toGeometryArray(cds);
                                    // If the sequence holds exactly one point, JTS refuses the
                                    // LineString with IllegalArgumentException, so such a contour
                                    // lands in the catch and is not moved.
                                    LineString contourLine = new LineString(coordinateSequence, mapFullscreenActivity.projection);
                                    if (geometry != null) {
                                        if (geometry.contains(contourLine)) {
                                            if (boolValue) {
                                                mapFullscreenActivity.database.updateContourSaveProject(name, targetProject);
                                            }
                                        } else {
                                            if (!boolValue) {
                                                mapFullscreenActivity.database.updateContourSaveProject(name, targetProject);
                                            }
                                        }
                                    }
                                } catch (Exception ignored) {
                                    // Abaikan data yang tipe-nya tidak sesuai
                                }
                            }
                        }
                        contourFetcher.close();
                        // A second scan of the route features applies the same test. Here the
                        // selector is excluded in the same condition as the null check.
                        Cursor myProject = mapFullscreenActivity.database.queryRoute3dFeatures();
                        if (myProject.getCount() != 0) {
                            while (myProject.moveToNext()) {
                                String name = myProject.getString(0);// <-- Kolom pertama dari name
                                try {
                                    String wktValue = myProject.getString(2);// <-- Kolom ketiga dari wktValue
                                    Geometry wktObj = mapFullscreenActivity.geometryParser.read(wktValue);
                                    if (geometry != null && !Objects.equals(name, project)) {
                                        if (geometry.contains(wktObj)) {
                                            if (boolValue) {
                                                mapFullscreenActivity.database.updateRoute3dProject(name, targetProject);
                                            }
                                        } else {
                                            if (!boolValue) {
                                                mapFullscreenActivity.database.updateRoute3dProject(name, targetProject);
                                            }
                                        }
                                    }
                                } catch (Exception ignored) {
                                    // Abaikan data yang tipe-nya tidak sesuai
                                }
                            }
                        }
                        myProject.close();
                    }

                    // One refresh after all passes, whether or not any row moved.
                    mapFullscreenActivity.resetMapData();
                } else {
                    mapFullscreenActivity.showMessageDialog(mapFullscreenActivity.getString(R.string.target_project_is_same));
                }
                break;
            }
        }
    }

    /**
     * The same seven operations as applyMapAction, for MapsGpsActivity. pointMode picks the
     * operation and actOnInside the side (true inside, false outside). selectorColor carries the colour
     * int, and includeOtherLayers is the include-other-layers switch.
     */
    private void applyMapsGpsAction(DialogInterface dialog, int which) {
        // project is the selector key. It is loaded through queryRoute3dById and compared with
        // column 0 to skip the selector in feature scans.
        String project = (String) projectName;
        dialog.dismiss();
        // Requires a MapsGpsActivity host. On this screen, geometries are parsed with wktReader
        // from database, and points come from dbHelper.
        MapsGpsActivity mapsGpsActivity = (MapsGpsActivity) host;
        // Stored on the activity; the branches below read includeOtherLayers back from there.
        mapsGpsActivity.includeOtherLayers = checkBox.isChecked();
        // pointMode picks the branch. A value outside 0 to 6 matches no case, so only the
        // dismissal and the stored switch take effect.
        switch (mapsGpsActivity.pointMode) {
            case 0: {
                // origin is the side switch: true recolours points inside the selector, false
                // recolours those outside it.
                boolean origin = mapsGpsActivity.actOnInside;
                // selectorColor is treated as a packed ARGB colour int; points get its decimal string,
                // as on the fullscreen map.
                String param = String.valueOf(mapsGpsActivity.selectorColor);
                // As on the fullscreen map, the last selector row that parses wins, and a null
                // geom blocks updates on both sides.
                Cursor spFetch = mapsGpsActivity.database.queryRoute3dById(project);
                Geometry geom;
                if (spFetch.getCount() != 0) {
                    geom = null;
                    while (spFetch.moveToNext()) {
                        try {
                            String wktValue = spFetch.getString(2);
                            geom = mapsGpsActivity.wktReader.read(wktValue);
                        } catch (Exception error) {
                            // Abaikan data yang tipe-nya tidak sesuai
                        }
                    }
                } else {
                    geom = null;
                }
                spFetch.close();
                // Column 0 is the point name used as the update key, and column 1 is the
                // comma-separated coordinate text.
                Cursor crFetch = mapsGpsActivity.dbHelper.queryCoordinates();
                if (crFetch.getCount() != 0) {
                    while (crFetch.moveToNext()) {
                        String name = crFetch.getString(0);
                        if (crFetch.getString(1) != null) {
                            String[] coordinateVal = crFetch.getString(1).split(",");
                            // The first parse uses the raw parts. Double.parseDouble trims
                            // whitespace, so "110.4, -7.8" parses without the retry.
                            try {
                                double x = Double.parseDouble(coordinateVal[0]);// <-- Kolom pertama dari coordinate
                                double y = Double.parseDouble(coordinateVal[1]);
                                Coordinate point = new Coordinate(x, y);
                                Point origPoint = mapsGpsActivity.projection.createPoint(point);
                                if (geom != null) {
                                    if (geom.contains(origPoint)) {
                                        if (origin) {
                                            mapsGpsActivity.dbHelper.updateCoordinateColor(name, param);
                                        }
                                    } else if (!origin) {
                                        mapsGpsActivity.dbHelper.updateCoordinateColor(name, param);
                                    }
                                }
                            } catch (NumberFormatException ex) {
                                // Retry with both parts normalised by
                                // CoordinateFormatter.normalizeNumber.
                                try {
                                    double x = Double.parseDouble(CoordinateFormatter.normalizeNumber(coordinateVal[0]));
                                    double y = Double.parseDouble(CoordinateFormatter.normalizeNumber(coordinateVal[1]));
                                    Coordinate point = new Coordinate(x, y);
                                    Point origPoint = mapsGpsActivity.projection.createPoint(point);
                                    if (geom != null) {
                                        if (geom.contains(origPoint)) {
                                            if (origin) {
                                                mapsGpsActivity.dbHelper.updateCoordinateColor(name, param);
                                            }
                                        } else if (!origin) {
                                            mapsGpsActivity.dbHelper.updateCoordinateColor(name, param);
                                        }
                                    }
                                } catch (NumberFormatException exc) {
                                    // Unlike the fullscreen map, a point that fails both parses
                                    // raises a toast with the exception text and keeps its colour.
                                    // A table with many such rows shows one toast per failing
                                    // point.
                                    Toast.makeText(mapsGpsActivity, mapsGpsActivity.getString(R.string.error_) + exc, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                }
                crFetch.close();
                // applyPendingActions is this screen's refresh. It runs after the point pass and
                // again after the geometry pass when that runs.
                mapsGpsActivity.applyPendingActions();
                if (mapsGpsActivity.includeOtherLayers) {
                    boolean boolValue = mapsGpsActivity.actOnInside;
                    String colorText = String.valueOf(mapsGpsActivity.selectorColor);
                    // The int is split into its four bytes. A colour 0x80FF0000, held as the int
                    // -2130771968, is written as "128,255,0,0".
                    String rgbaValue = Color.alpha(Integer.parseInt(colorText)) + "," +
                            Color.red(Integer.parseInt(colorText)) + "," +
                            Color.green(Integer.parseInt(colorText)) + "," +
                            Color.blue(Integer.parseInt(colorText));
                    Cursor lineDataFetcher = mapsGpsActivity.database.queryRoute3dById(project);
                    Geometry geometryFetcher = null;
                    if (lineDataFetcher.getCount() != 0) {
                        while (lineDataFetcher.moveToNext()) {
                            try {
                                String wktValue = lineDataFetcher.getString(2);// <-- Kolom ketiga dari wktValue
                                geometryFetcher = mapsGpsActivity.wktReader.read(wktValue);
                            } catch (Exception exc) {
                                // Abaikan data yang tipe-nya tidak sesuai
                            }
                        }
                    }
                    lineDataFetcher.close();
                    // Feature rows named like the selector are skipped, so the selector is not
                    // recoloured by its own test.
                    Cursor allValues = mapsGpsActivity.database.queryRoute3dFeatures();
                    if (allValues.getCount() != 0) {
                        while (allValues.moveToNext()) {
                            String name = allValues.getString(0);// <-- Kolom pertama, yaitu nama
                            if (!Objects.equals(name, project)) {
                                try {
                                    String wktValue = allValues.getString(2);// <-- Kolom ketiga dari wktValue
                                    Geometry parseMethod = mapsGpsActivity.wktReader.read(wktValue);
                                    if (geometryFetcher != null) {
                                        // A feature crossing the selector edge is not contained
                                        // and is treated as outside.
                                        if (geometryFetcher.contains(parseMethod)) {
                                            if (boolValue) {
                                                mapsGpsActivity.database.updateRoute3dArgb(name, rgbaValue);
                                            }
                                        } else {
                                            if (!boolValue) {
                                                mapsGpsActivity.database.updateRoute3dArgb(name, rgbaValue);
                                            }
                                        }
                                    }
                                } catch (Exception ex) {
                                    // Abaikan data yang tipe-nya tidak sesuai
                                }
                            }
                        }
                    }
                    allValues.close();
                    mapsGpsActivity.applyPendingActions();
                }
                break;
            }
            case 1: {
                // Same check as on the fullscreen map: an empty entry or the text null shows the
                // input_name_is_empty toast, and no confirmation opens.
                String inputString = ((EditText) nameInput).getText().toString();
                if (inputString != "" && !inputString.isEmpty() && !inputString.equals("null")) {
                    MaterialAlertDialogBuilder alert = new MaterialAlertDialogBuilder(mapsGpsActivity, R.style.RedButtonDialogTheme);
                    alert.setTitle(mapsGpsActivity.getString(R.string.confirmation)); // Judul dialog
                    alert.setMessage(mapsGpsActivity.getString(R.string.smart_selector_rename_conformation)); // Pesan dialog
                    // Nothing is renamed here. The confirmation's yes button hands this handler,
                    // the name and code 25 to DialogActionListener3.
                    alert.setPositiveButton(mapsGpsActivity.getString(R.string.yes), new DialogActionListener3(this, inputString, (byte) 25));
                    alert.setNegativeButton(mapsGpsActivity.getString(R.string.no), new DismissDialogClickListener((byte) 3));
                    alert.show(); // Tampilkan dialog
                } else {
                    DialogUtils.showToast(mapsGpsActivity, R.string.input_name_is_empty, mapsGpsActivity, Toast.LENGTH_SHORT);
                }
                break;
            }
            case 2: {
                // The notes input goes through the same empty and null-text check as the name.
                String inputStringContent = ((EditText) notesInput).getText().toString();
                if (inputStringContent != "" && !inputStringContent.isEmpty() && !inputStringContent.equals("null")) {
                    boolean isChecked = mapsGpsActivity.actOnInside;
                    Cursor fetchData = mapsGpsActivity.database.queryRoute3dById(project);
                    Geometry strokeColor = null;
                    if (fetchData.getCount() != 0) {
                        while (fetchData.moveToNext()) {
                            try {
                                String wktValue = fetchData.getString(2);// <-- Kolom ketiga dari wktValue
                                strokeColor = mapsGpsActivity.wktReader.read(wktValue);
                            } catch (Exception exc) {
                                // Abaikan data yang tipe-nya tidak sesuai
                            }
                        }
                    }
                    fetchData.close();
                    // Points come from dbHelper, and column 5 holds each point's current
                    // description.
                    Cursor fetchNames = mapsGpsActivity.dbHelper.queryCoordinates();
                    if (fetchNames.getCount() != 0) {
                        while (fetchNames.moveToNext()) {
                            String name = fetchNames.getString(0);// <-- Kolom pertama dari name
                            String columnData = fetchNames.getString(1);// <-- Kolom kedua dari columnData
                            String descriptionString = fetchNames.getString(5);// <-- Kolom keenam dari descriptionString
                            String newDescription;
                            if (descriptionString != null && !descriptionString.equals("") && !descriptionString.equals("null")) {
                                newDescription = StringFormatter2.format(descriptionString, " [", inputStringContent, "]");
                            } else {
                                newDescription = inputStringContent;
                            }
                            if (columnData != null) {
                                String[] coordinateVal = fetchNames.getString(1).split(",");
                                try {
                                    double x = Double.parseDouble(coordinateVal[0]);// <-- Kolom pertama dari coordinate
                                    double y = Double.parseDouble(coordinateVal[1]);// <-- Kolom kedua dari coordinate
                                    Coordinate geoPoint = new Coordinate(x, y);
                                    Point result = mapsGpsActivity.projection.createPoint(geoPoint);
                                    if (strokeColor != null) {
                                        if (strokeColor.contains(result)) {
                                            if (isChecked) {
                                                mapsGpsActivity.dbHelper.updateCoordinateNote(name, newDescription);
                                            }
                                        } else if (!isChecked) {
                                            mapsGpsActivity.dbHelper.updateCoordinateNote(name, newDescription);
                                        }
                                    }
                                } catch (NumberFormatException ex) {
                                    try {
                                        double x = Double.parseDouble(CoordinateFormatter.normalizeNumber(coordinateVal[0]));
                                        double y = Double.parseDouble(CoordinateFormatter.normalizeNumber(coordinateVal[1]));
                                        Coordinate geoPoint = new Coordinate(x, y);
                                        Point result = mapsGpsActivity.projection.createPoint(geoPoint);
                                        if (strokeColor != null) {
                                            if (strokeColor.contains(result)) {
                                                if (isChecked) {
                                                    mapsGpsActivity.dbHelper.updateCoordinateNote(name, newDescription);
                                                }
                                            } else if (!isChecked) {
                                                mapsGpsActivity.dbHelper.updateCoordinateNote(name, newDescription);
                                            }
                                        }
                                    } catch (NumberFormatException exc) {
                                        // A point whose text fails both parses produces an error
                                        // toast and keeps its old description.
                                        Toast.makeText(mapsGpsActivity, mapsGpsActivity.getString(R.string.error_) + exc, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        }
                    }
                    fetchNames.close();
                    // Refresh after the point notes, before the optional geometry pass.
                    mapsGpsActivity.applyPendingActions();
                    // Geometry descriptions are updated only when includeOtherLayers is set, against a
                    // freshly parsed selector.
                    if (mapsGpsActivity.includeOtherLayers) {
                        boolean containsFlag = mapsGpsActivity.actOnInside;
                        Cursor fetchGeometry = mapsGpsActivity.database.queryRoute3dById(project);
                        Geometry geometry2 = null;
                        if (fetchGeometry.getCount() != 0) {
                            while (fetchGeometry.moveToNext()) {
                                try {
                                    String wktValue = fetchGeometry.getString(2);// <-- Kolom ketiga dari wktValue
                                    geometry2 = mapsGpsActivity.wktReader.read(wktValue);
                                } catch (Exception exc) {
                                    // Abaikan data yang tipe-nya tidak sesuai
                                }
                            }
                        }
                        fetchGeometry.close();
                        Cursor fetchItems = mapsGpsActivity.database.queryRoute3dFeatures();
                        if (fetchItems.getCount() != 0) {
                            while (fetchItems.moveToNext()) {
                                String name = fetchItems.getString(0);// <-- Kolom pertama dari name
                                if (!Objects.equals(name, project)) {
                                    // Column 4 of a geometry row is its description, so the notes
                                    // are appended to the geometry's own text.
                                    String descriptionString = fetchItems.getString(4);// <-- Kolom kelima dari descriptionString
                                    String newDescription;
                                    if (descriptionString != null && !descriptionString.equals("") && !descriptionString.equals("null")) {
                                        newDescription = StringFormatter2.format(descriptionString, " [", inputStringContent, "]");
                                    } else {
                                        newDescription = inputStringContent;
                                    }

                                    try {
                                        String wktValue = fetchItems.getString(2);// <-- Kolom ketiga dari wktValue
                                        // WKT that fails to parse throws into the catch and leaves
                                        // that row unchanged.
                                        Geometry parseField = mapsGpsActivity.wktReader.read(wktValue);
                                        if (geometry2 != null) {
                                            if (geometry2.contains(parseField)) {
                                                if (containsFlag) {
                                                    mapsGpsActivity.database.updateRoute3dNote(name, newDescription);
                                                }
                                            } else if (!containsFlag) {
                                                mapsGpsActivity.database.updateRoute3dNote(name, newDescription);
                                            }
                                        }
                                    } catch (Exception ignored) {
                                        // Abaikan data yang tipe-nya tidak sesuai
                                    }
                                }

                            }
                        }
                        fetchItems.close();
                        mapsGpsActivity.applyPendingActions();
                    }
                } else {
                    DialogUtils.showToast(mapsGpsActivity, R.string.input_notes_is_empty, mapsGpsActivity, Toast.LENGTH_SHORT);
                }
                break;
            }
            case 3:
                // Counting is delegated, passing actOnInside as the side.
                mapsGpsActivity.countPointsInPolygon(project, mapsGpsActivity.actOnInside);
                break;
            case 4: {
                // Delete is confirmed in a red-themed dialog. The yes button uses
                // DialogClickListener2 with code 4 here, a different listener from the one on the
                // fullscreen map.
                MaterialAlertDialogBuilder alert = new MaterialAlertDialogBuilder(mapsGpsActivity, R.style.RedButtonDialogTheme);
                alert.setTitle(mapsGpsActivity.getString(R.string.confirmation)); // Judul dialog
                alert.setMessage(mapsGpsActivity.getString(R.string.smart_selector_delete_conformation)); // Pesan dialog
                alert.setPositiveButton(mapsGpsActivity.getString(R.string.yes), new DialogClickListener2(this, (byte) 4));
                alert.setNegativeButton(mapsGpsActivity.getString(R.string.no), new DismissDialogClickListener((byte) 4));
                alert.show(); // Tampilkan dialog
                break;
            }
            case 5:
                // The selector key goes onto the activity before the format list opens.
                mapsGpsActivity.exportFilePath = project;
                // Skipped while the activity is finishing, so no dialog is attached to a closing
                // window.
                if (!mapsGpsActivity.isFinishing()) {
                    final String[] items = {"KML", "DXF"};

                    AlertDialog.Builder builder = new AlertDialog.Builder(mapsGpsActivity);
                    builder.setTitle(mapsGpsActivity.getString(R.string.select_file_format));

                    // ExportFormatChoiceListener is built with code 4 and receives the tapped
                    // index, 0 for KML or 1 for DXF.
                    builder.setItems(items, new ExportFormatChoiceListener(mapsGpsActivity, (byte) 4));

                    DialogUtils.showDialog(builder, true);
                }
                break;
            case 6: {
                mapsGpsActivity.exportFilePath = project;
                // A target equal to AppSettings3.activeProject is refused, and nothing moves.
                String targetProject = ((Spinner) spinnerView).getSelectedItem().toString();
                if (!targetProject.equals(AppSettings3.activeProject)) {
                    boolean boolValue = mapsGpsActivity.actOnInside;
                    // countPending is the include-other-layers switch, copied before any scan; it
                    // gates the feature and contour passes.
                    boolean countPending = mapsGpsActivity.includeOtherLayers;
                    // The selector is parsed once here and shared by every pass of the move.
                    Cursor valFetch = mapsGpsActivity.database.queryRoute3dById(project);
                    Geometry geometry;
                    if (valFetch.getCount() != 0) {
                        geometry = null;
                        while (valFetch.moveToNext()) {
                            try {
                                String wktValue = valFetch.getString(2);// <-- Kolom ketiga dari wktValue
                                geometry = mapsGpsActivity.wktReader.read(wktValue);
                            } catch (Exception ignored) {
                                // Abaikan data yang tipe-nya tidak sesuai
                            }
                        }
                    } else {
                        geometry = null;
                    }
                    valFetch.close();
                    // Points move first, regardless of countPending.
                    Cursor myDbHelper = mapsGpsActivity.dbHelper.queryCoordinates();
                    if (myDbHelper.getCount() != 0) {
                        while (myDbHelper.moveToNext()) {
                            String name = myDbHelper.getString(0);// <-- Kolom pertama dari name
                            String columnData = myDbHelper.getString(1);// <-- Kolom kedua dari columnData
                            if (columnData != null) {
                                String[] coordinateVal = myDbHelper.getString(1).split(",");
                                try {
                                    double x = Double.parseDouble(coordinateVal[0]);// <-- Kolom pertama dari coordinate
                                    double y = Double.parseDouble(coordinateVal[1]);// <-- Kolom kedua dari coordinate
                                    Coordinate geoPoint = new Coordinate(x, y);
                                    Point result = mapsGpsActivity.projection.createPoint(geoPoint);
                                    if (geometry != null) {
                                        if (geometry.contains(result)) {
                                            if (boolValue) {
                                                mapsGpsActivity.dbHelper.updateCoordinateProject(name, targetProject);
                                            }
                                        } else if (!boolValue) {
                                            mapsGpsActivity.dbHelper.updateCoordinateProject(name, targetProject);
                                        }
                                    }
                                } catch (NumberFormatException ex) {
                                    try {
                                        double x = Double.parseDouble(CoordinateFormatter.normalizeNumber(coordinateVal[0]));
                                        double y = Double.parseDouble(CoordinateFormatter.normalizeNumber(coordinateVal[1]));
                                        Coordinate geoPoint = new Coordinate(x, y);
                                        Point result = mapsGpsActivity.projection.createPoint(geoPoint);
                                        if (geometry != null) {
                                            if (geometry.contains(result)) {
                                                if (boolValue) {
                                                    mapsGpsActivity.dbHelper.updateCoordinateProject(name, targetProject);
                                                }
                                            } else if (!boolValue) {
                                                mapsGpsActivity.dbHelper.updateCoordinateProject(name, targetProject);
                                            }
                                        }
                                    } catch (NumberFormatException ignored) {
                                        // Skip invalid numbers
                                    }
                                }

                            }
                        }
                    }
                    myDbHelper.close();

                    // As on the fullscreen map, features and contours move only when the switch is
                    // on.
                    if (countPending) {
                        Cursor projectFetcher = mapsGpsActivity.database.queryRoute3dFeatures();
                        if (projectFetcher.getCount() != 0) {
                            while (projectFetcher.moveToNext()) {
                                String name = projectFetcher.getString(0);// <-- Kolom pertama dari name
                                // The selector's own row never moves; contours are not
                                // filtered by name.
                                if (!Objects.equals(name, project)) {
                                    try {
                                        String wktValue = projectFetcher.getString(2);// <-- Kolom ketiga dari wktValue
                                        // A row whose WKT does not parse is skipped and stays in
                                        // its project.
                                        Geometry feature = mapsGpsActivity.wktReader.read(wktValue);
                                        if (geometry != null) {
                                            if (geometry.contains(feature)) {
                                                if (boolValue) {
                                                    mapsGpsActivity.database.updateRoute3dProject(name, targetProject);
                                                }
                                            } else if (!boolValue) {
                                                mapsGpsActivity.database.updateRoute3dProject(name, targetProject);
                                            }
                                        }
                                    } catch (Exception exc) {
                                        // Abaikan data yang tipe-nya tidak sesuai
                                    }
                                }
                            }
                        }
                        projectFetcher.close();
                        Cursor contourFetcher = mapsGpsActivity.database.queryContours();
                        if (contourFetcher.getCount() != 0) {
                            while (contourFetcher.moveToNext()) {
                                String name = contourFetcher.getString(0);// <-- Kolom pertama dari name
                                try {
                                    String wktValue = contourFetcher.getString(2);// <-- Kolom ketiga dari wktValue
                                    // Contours take the same LatLng-to-Coordinate conversion, here
                                    // through toCoordinateSequence.
                                    ArrayList<LatLng> geoPoints = new ArrayList<>(PolyUtil.decode(wktValue));
                                    ArrayList<Coordinate> cds = new ArrayList<>();

                                    for (LatLng item : geoPoints) {
                                        cds.add(new Coordinate(item.latitude, item.longitude));
                                    }

                                    CoordinateSequence coordinateSequence = MapsGpsActivity.toCoordinateSequence(cds);
                                    // Built with projection as its factory, the same factory used
                                    // for the points. If the sequence has exactly one point, JTS
                                    // throws and the contour is skipped.
                                    LineString contourLine = new LineString(coordinateSequence, mapsGpsActivity.projection);
                                    if (geometry != null) {
                                        if (geometry.contains(contourLine)) {
                                            if (boolValue) {
                                                mapsGpsActivity.database.updateContourSaveProject(name, targetProject);
                                            }
                                        } else if (!boolValue) {
                                            mapsGpsActivity.database.updateContourSaveProject(name, targetProject);
                                        }
                                    }
                                } catch (Exception ex) {
                                    // Abaikan data yang tipe-nya tidak sesuai
                                }
                            }
                        }
                        contourFetcher.close();
                        // A second scan over the route features with the same test. The selector
                        // is excluded in the same condition as the null check.
                        Cursor myProject = mapsGpsActivity.database.queryRoute3dFeatures();
                        if (myProject.getCount() != 0) {
                            while (myProject.moveToNext()) {
                                String name = myProject.getString(0);// <-- Kolom pertama dari name
                                try {
                                    String wktValue = myProject.getString(2);// <-- Kolom ketiga dari wktValue
                                    Geometry wktObj = mapsGpsActivity.wktReader.read(wktValue);
                                    if (geometry != null && !Objects.equals(name, project)) {
                                        if (geometry.contains(wktObj)) {
                                            if (boolValue) {
                                                mapsGpsActivity.database.updateRoute3dProject(name, targetProject);
                                            }
                                        } else if (!boolValue) {
                                            mapsGpsActivity.database.updateRoute3dProject(name, targetProject);
                                        }
                                    }
                                } catch (Exception ex) {
                                    // Abaikan data yang tipe-nya tidak sesuai
                                }
                            }
                        }
                        myProject.close();
                    }

                    // A single refresh after all move passes.
                    mapsGpsActivity.applyPendingActions();
                } else {
                    mapsGpsActivity.showMessageDialog(mapsGpsActivity.getString(R.string.target_project_is_same));
                }
                break;
            }
        }
    }

    /**
     * Overlay version of smart select. The order is reversed compared with the two map screens:
     * the geometry table is the main target of each operation, and the point table is touched only
     * when includeOtherLayers is set. actOnInside picks the side, and selectorColor carries
     * the colour int.
     */
    private void applyOverlayAction(DialogInterface dialog, int which) {
        // Holds the typed name for the rename branch only.
        String key;
        // project is the selector key for queryRoute3dById and the name that feature scans skip.
        String project = (String) projectName;
        dialog.dismiss();
        // Requires an OverlayActivity host. Geometries are read from dbHelper with geometryReader,
        // and points from projectDatabase are built with geometryFactory.
        OverlayActivity overlayActivity = (OverlayActivity) host;
        // The count branch also reads this stored value back, along with the highlight and notes
        // branches.
        overlayActivity.includeOtherLayers = checkBox.isChecked();
        // drawMode picks one of seven branches; any other value does nothing after the dismissal.
        switch (overlayActivity.drawMode) {
            case 0: {
                // position is the side switch: true acts on contained geometries, false on the
                // rest.
                boolean position = overlayActivity.actOnInside;
                // param is the decimal string of the colour int; it is parsed back just below to
                // split out the ARGB bytes.
                String param = String.valueOf(overlayActivity.selectorColor);
                // The colour is split into "A,R,G,B" up front because geometries are written first
                // on this screen. Points further down get the plain integer string from
                // selectorColor.
                String rgbaValue2 = Color.alpha(Integer.parseInt(param)) + "," +
                        Color.red(Integer.parseInt(param)) + "," +
                        Color.green(Integer.parseInt(param)) + "," +
                        Color.blue(Integer.parseInt(param));
                // The last parsable selector row wins. With none, geom stays null and no geometry
                // is recoloured on either side.
                Cursor spFetch = overlayActivity.dbHelper.queryRoute3dById(project);
                Geometry geom;
                if (spFetch.getCount() != 0) {
                    geom = null;
                    while (spFetch.moveToNext()) {
                        try {
                            String wktValue = spFetch.getString(2);// <-- Kolom ketiga dari wktValue
                            geom = overlayActivity.geometryReader.read(wktValue);
                        } catch (Exception exc) {
                            // Abaikan data yang tipe-nya tidak sesuai
                        }
                    }
                } else {
                    geom = null;
                }
                spFetch.close();
                // Geometries are recoloured in every case on this screen, skipping only the
                // selector's own row.
                Cursor allValues = overlayActivity.dbHelper.queryRoute3dFeatures();
                if (allValues.getCount() != 0) {
                    while (allValues.moveToNext()) {
                        String name = allValues.getString(0);// <-- Kolom pertama dari name
                        if (!Objects.equals(name, project)) {
                            try {
                                String wktValue = allValues.getString(2);// <-- Kolom ketiga dari wktValue
                                Geometry parseMethod = overlayActivity.geometryReader.read(wktValue);
                                if (geom != null) {
                                    // A geometry crossing the selector edge is not contained, so
                                    // it counts as outside.
                                    if (geom.contains(parseMethod)) {
                                        if (position) {
                                            overlayActivity.dbHelper.updateRoute3dArgb(name, rgbaValue2);
                                        }
                                    } else {
                                        if (!position) {
                                            overlayActivity.dbHelper.updateRoute3dArgb(name, rgbaValue2);
                                        }
                                    }
                                }
                            } catch (Exception exc) {
                                // Abaikan data yang tipe-nya tidak sesuai
                            }
                        }
                    }
                }
                allValues.close();
                // resetMeasurements is this screen's refresh. It runs after the geometry pass and
                // again after the point pass when that runs.
                overlayActivity.resetMeasurements();
                if (overlayActivity.includeOtherLayers) {
                    boolean boolValue = overlayActivity.actOnInside;
                    // For 0x80FF0000 this decimal string is "-2130771968".
                    String colorText = String.valueOf(overlayActivity.selectorColor);
                    // The selector is parsed again from a fresh query for the point pass.
                    Cursor spFetcher = overlayActivity.dbHelper.queryRoute3dById(project);
                    Geometry spParsing = null;
                    if (spFetcher.getCount() != 0) {
                        while (spFetcher.moveToNext()) {
                            try {
                                String wktValue = spFetcher.getString(2);// <-- Kolom ketiga dari wktValue
                                spParsing = overlayActivity.geometryReader.read(wktValue);
                            } catch (Exception ignored) {
                                // Abaikan data yang tipe-nya tidak sesuai
                            }
                        }
                    }
                    spFetcher.close();
                    // Points come from projectDatabase, with the name in column 0 and the
                    // coordinate text in column 1.
                    Cursor crFetch = overlayActivity.projectDatabase.queryCoordinates();
                    if (crFetch.getCount() != 0) {
                        while (crFetch.moveToNext()) {
                            String name = crFetch.getString(0);// <-- Kolom pertama dari name
                            if (crFetch.getString(1) != null) {
                                String[] coordinateVal = crFetch.getString(1).split(",");// <-- Kolom kedua dari coordinate
                                try {
                                    double x = Double.parseDouble(coordinateVal[0]);// <-- Kolom pertama dari coordinate
                                    double y = Double.parseDouble(coordinateVal[1]);// <-- Kolom kedua dari coordinate
                                    Coordinate point = new Coordinate(x, y);
                                    // geometryFactory builds the point from the parsed pair
                                    // without converting it.
                                    Point origPoint = overlayActivity.geometryFactory.createPoint(point);
                                    if (spParsing != null) {
                                        // A point on the selector boundary is not contained and is
                                        // treated as outside.
                                        if (spParsing.contains(origPoint)) {
                                            if (boolValue) {
                                                overlayActivity.projectDatabase.updateCoordinateColor(name, colorText);
                                            }
                                        } else {
                                            if (!boolValue) {
                                                overlayActivity.projectDatabase.updateCoordinateColor(name, colorText);
                                            }
                                        }
                                    }
                                } catch (NumberFormatException ex) {
                                    try {
                                        double x = Double.parseDouble(CoordinateFormatter.normalizeNumber(coordinateVal[0]));
                                        double y = Double.parseDouble(CoordinateFormatter.normalizeNumber(coordinateVal[1]));
                                        Coordinate point = new Coordinate(x, y);
                                        Point origPoint = overlayActivity.geometryFactory.createPoint(point);
                                        if (spParsing != null) {
                                            if (spParsing.contains(origPoint)) {
                                                if (boolValue) {
                                                    overlayActivity.projectDatabase.updateCoordinateColor(name, colorText);
                                                }
                                            } else {
                                                if (!boolValue) {
                                                    overlayActivity.projectDatabase.updateCoordinateColor(name, colorText);
                                                }
                                            }
                                        }
                                    } catch (NumberFormatException exc) {
                                        // A point that fails both parses raises an error toast
                                        // with the exception text and keeps its colour.
                                        Toast.makeText(overlayActivity, overlayActivity.getString(R.string.error_) + exc, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        }
                    }
                    crFetch.close();
                    overlayActivity.resetMeasurements();
                }
                break;
            }
            case 1: {
                key = ((EditText) nameInput).getText().toString();
                // Empty text or the word null is refused with the input_name_is_empty toast.
                if (key != "" && !key.isEmpty() && !key.equals("null")) {
                    // This screen builds the rename confirmation with the plain
                    // AlertDialog.Builder and no theme, and shows it through create().show().
                    AlertDialog.Builder alert = new AlertDialog.Builder(overlayActivity);
                    alert.setTitle(overlayActivity.getString(R.string.confirmation)); // Judul dialog
                    alert.setMessage(overlayActivity.getString(R.string.smart_selector_rename_conformation)); // Pesan dialog
                    // Passing this handler exposes the selector key in projectName to the yes
                    // listener.
                    alert.setPositiveButton(overlayActivity.getString(R.string.yes), new DialogActionListener3(this, key, (byte) 28));
                    alert.setNegativeButton(overlayActivity.getString(R.string.no), new DismissDialogClickListener((byte) 20));
                    alert.create().show(); // Tampilkan dialog
                } else {
                    DialogUtils.showToast(overlayActivity, R.string.input_name_is_empty, overlayActivity, Toast.LENGTH_SHORT);
                }
                break;
            }
            case 2: {
                // text8 is the notes text, checked against the same empty and null-text rule.
                String text8 = ((EditText) notesInput).getText().toString();
                if (text8 != "" && !text8.isEmpty() && !text8.equals("null")) {
                    // isChecked is the side switch copied from actOnInside.
                    boolean isChecked = overlayActivity.actOnInside;
                    Cursor fetchData = overlayActivity.dbHelper.queryRoute3dById(project);
                    Geometry strokeColor = null;
                    if (fetchData.getCount() != 0) {
                        while (fetchData.moveToNext()) {
                            try {
                                String wktValue = fetchData.getString(2);// <-- Kolom ketiga dari wktValue
                                strokeColor = overlayActivity.geometryReader.read(wktValue);
                            } catch (Exception exc) {
                                // Abaikan data yang tipe-nya tidak sesuai
                            }
                        }
                    }
                    fetchData.close();
                    // On this screen geometries get the notes first and in every case; points
                    // follow only with includeOtherLayers.
                    Cursor allDataFetch = overlayActivity.dbHelper.queryRoute3dFeatures();
                    if (allDataFetch.getCount() != 0) {
                        while (allDataFetch.moveToNext()) {
                            String name = allDataFetch.getString(0);// <-- Kolom pertama dari name
                            if (!Objects.equals(name, project)) {
                                // Column 4 holds a geometry's current description.
                                String descriptionString = allDataFetch.getString(4);// <-- Kolom kelima dari descriptionString
                                String newDescription;
                                // Blank, missing or null-text descriptions are replaced by the
                                // notes. Others are passed to StringFormatter2.format together
                                // with " [", the notes and "]".
                                if (descriptionString != null && !descriptionString.equals("") && !descriptionString.equals("null")) {
                                    newDescription = StringFormatter2.format(descriptionString, " [", text8, "]");
                                } else {
                                    newDescription = text8;
                                }
                                try {
                                    String wktValue = allDataFetch.getString(2);// <-- Kolom ketiga dari wktValue
                                    Geometry parseField = overlayActivity.geometryReader.read(wktValue);
                                    if (strokeColor != null) {
                                        if (strokeColor.contains(parseField)) {
                                            if (isChecked) {
                                                overlayActivity.dbHelper.updateRoute3dNote(name, newDescription);
                                            }
                                        } else {
                                            if (!isChecked) {
                                                overlayActivity.dbHelper.updateRoute3dNote(name, newDescription);
                                            }
                                        }
                                    }
                                } catch (Exception ignored) {
                                    // Abaikan data yang tipe-nya tidak sesuai
                                }
                            }
                        }
                    }
                    allDataFetch.close();
                    // Refresh after the geometry notes.
                    overlayActivity.resetMeasurements();
                    if (overlayActivity.includeOtherLayers) {
                        boolean containsFlag = overlayActivity.actOnInside;
                        Cursor fetchGeometry = overlayActivity.dbHelper.queryRoute3dById(project);
                        Geometry geometry2 = null;
                        if (fetchGeometry.getCount() != 0) {
                            while (fetchGeometry.moveToNext()) {
                                try {
                                    String wktValue = fetchGeometry.getString(2);// <-- Kolom ketiga dari wktValue
                                    geometry2 = overlayActivity.geometryReader.read(wktValue);
                                } catch (Exception exc) {
                                    // Abaikan data yang tipe-nya tidak sesuai
                                }
                            }
                        }
                        fetchGeometry.close();
                        // Point rows from projectDatabase: name in column 0, coordinate text in
                        // column 1, description in column 5.
                        Cursor fetchItems = overlayActivity.projectDatabase.queryCoordinates();
                        if (fetchItems.getCount() != 0) {
                            while (fetchItems.moveToNext()) {
                                String name = fetchItems.getString(0);// <-- Kolom pertama dari name
                                String columnData = fetchItems.getString(1);// <-- Kolom kedua dari columnData
                                String descriptionString = fetchItems.getString(5);// <-- Kolom keenam dari descriptionString
                                String newDescription;
                                if (descriptionString != null && !descriptionString.equals("") && !descriptionString.equals("null")) {
                                    newDescription = StringFormatter2.format(descriptionString, " [", text8, "]");
                                } else {
                                    newDescription = text8;
                                }
                                if (columnData != null) {
                                    String[] coordinateVal = fetchItems.getString(1).split(",");
                                    try {
                                        double x = Double.parseDouble(coordinateVal[0]);// <-- Kolom pertama dari coordinate
                                        double y = Double.parseDouble(coordinateVal[1]);// <-- Kolom kedua dari coordinate
                                        Coordinate geoPoint = new Coordinate(x, y);
                                        Point result = overlayActivity.geometryFactory.createPoint(geoPoint);
                                        if (geometry2 != null) {
                                            // Boundary points count as outside, because contains
                                            // excludes the edge.
                                            if (geometry2.contains(result)) {
                                                if (containsFlag) {
                                                    overlayActivity.projectDatabase.updateCoordinateNote(name, newDescription);
                                                }
                                            } else {
                                                if (!containsFlag) {
                                                    overlayActivity.projectDatabase.updateCoordinateNote(name, newDescription);
                                                }
                                            }
                                        }
                                    } catch (NumberFormatException ex) {
                                        try {
                                            double x = Double.parseDouble(CoordinateFormatter.normalizeNumber(coordinateVal[0]));
                                            double y = Double.parseDouble(CoordinateFormatter.normalizeNumber(coordinateVal[1]));
                                            Coordinate geoPoint = new Coordinate(x, y);
                                            Point result = overlayActivity.geometryFactory.createPoint(geoPoint);
                                            if (geometry2 != null) {
                                                if (geometry2.contains(result)) {
                                                    if (containsFlag) {
                                                        overlayActivity.projectDatabase.updateCoordinateNote(name, newDescription);
                                                    }
                                                } else {
                                                    if (!containsFlag) {
                                                        overlayActivity.projectDatabase.updateCoordinateNote(name, newDescription);
                                                    }
                                                }
                                            }
                                        } catch (NumberFormatException exc) {
                                            // A failing point raises an error toast and keeps its
                                            // description.
                                            Toast.makeText(overlayActivity, overlayActivity.getString(R.string.error_) + exc, Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }
                            }
                        }
                        fetchItems.close();
                        // Second refresh, after the point notes.
                        overlayActivity.resetMeasurements();
                    }
                } else {
                    DialogUtils.showToast(overlayActivity, R.string.input_notes_is_empty, overlayActivity, Toast.LENGTH_SHORT);
                }
                break;
            }

            case 3: {
                // Counting is inline on this screen. Geometries are counted in every case and
                // points only with includeOtherLayers, and only the chosen side's counter grows.
                boolean boolValue = overlayActivity.actOnInside;
                // The last parsable selector row wins. If none parses, markParsing stays null and
                // both counters stay at 0.
                Cursor markFetch = overlayActivity.dbHelper.queryRoute3dById(project);
                Geometry markParsing = null;
                if (markFetch.getCount() != 0) {
                    while (markFetch.moveToNext()) {
                        try {
                            String wktValue = markFetch.getString(2);// <-- Kolom ketiga dari wktValue
                            markParsing = overlayActivity.geometryReader.read(wktValue);
                        } catch (Exception ignored) {
                            // Abaikan data yang tipe-nya tidak sesuai
                        }
                    }
                }
                markFetch.close();
                // With actOnInside true, includeOtherLayers on, two contained geometries and three
                // contained points, the dialog shows 5 after the inside label. The outside counter
                // stays 0 throughout, and the reverse holds when actOnInside is false.
                int outside = 0;
                int inside = 0;
                Cursor allValues = overlayActivity.dbHelper.queryRoute3dFeatures();
                if (allValues.getCount() != 0) {
                    while (allValues.moveToNext()) {
                        String name = allValues.getString(0);// <-- Kolom pertama dari name
                        // The selector's own row is not counted.
                        if (!Objects.equals(name, project)) {
                            try {
                                String wktValue = allValues.getString(2);// <-- Kolom ketiga dari wktValue
                                Geometry parseMethod = overlayActivity.geometryReader.read(wktValue);
                                if (markParsing != null) {
                                    if (markParsing.contains(parseMethod)) {
                                        if (boolValue) {
                                            inside++;
                                        }
                                    } else {
                                        if (!boolValue) {
                                            outside++;
                                        }
                                    }
                                }
                            } catch (Exception ignored) {
                                // Abaikan data yang tipe-nya tidak sesuai
                            }
                        }
                    }
                }
                allValues.close();
                if (overlayActivity.includeOtherLayers) {
                    // Points are added to the same counters, so the total mixes geometries and
                    // points.
                    Cursor dataFetch = overlayActivity.projectDatabase.queryCoordinates();
                    if (dataFetch.getCount() != 0) {
                        while (dataFetch.moveToNext()) {
                            // Rows without coordinate text are not counted.
                            String columnData = dataFetch.getString(1);// <-- Kolom kedua dari columnData
                            if (columnData != null) {
                                String[] coordinateVal = dataFetch.getString(1).split(",");
                                try {
                                    double x = Double.parseDouble(coordinateVal[0]);// <-- Kolom pertama dari coordinate
                                    double y = Double.parseDouble(coordinateVal[1]);// <-- Kolom kedua dari coordinate
                                    Coordinate geoPoint = new Coordinate(x, y);
                                    Point result = overlayActivity.geometryFactory.createPoint(geoPoint);
                                    if (markParsing != null) {
                                        if (markParsing.contains(result)) {
                                            if (boolValue) {
                                                inside++;
                                            }
                                        } else {
                                            if (!boolValue) {
                                                outside++;
                                            }
                                        }
                                    }
                                } catch (NumberFormatException ex) {
                                    try {
                                        double x = Double.parseDouble(CoordinateFormatter.normalizeNumber(coordinateVal[0]));
                                        double y = Double.parseDouble(CoordinateFormatter.normalizeNumber(coordinateVal[1]));
                                        Coordinate geoPoint = new Coordinate(x, y);
                                        Point result = overlayActivity.geometryFactory.createPoint(geoPoint);
                                        if (markParsing != null) {
                                            if (markParsing.contains(result)) {
                                                if (boolValue) {
                                                    inside++;
                                                }
                                            } else {
                                                if (!boolValue) {
                                                    outside++;
                                                }
                                            }
                                        }
                                    } catch (NumberFormatException exc) {
                                        // A point failing both parses raises an error toast and is
                                        // not counted.
                                        Toast.makeText(overlayActivity, overlayActivity.getString(R.string.error_) + exc, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        }
                    }
                    dataFetch.close();
                }
                // The count is reported through showErrorDialog, with the number appended to the
                // label for the chosen side.
                if (!boolValue) {
                    overlayActivity.showErrorDialog(overlayActivity.getString(R.string.number_of_objects_outside_polygon_) + outside);
                } else {
                    overlayActivity.showErrorDialog(overlayActivity.getString(R.string.number_of_objects_inside_polygon_) + inside);
                }
                break;
            }

            case 4: {
                // The delete confirmation on this screen uses DialogClickListener2 with code 16;
                // nothing is deleted in this branch.
                MaterialAlertDialogBuilder alert2 = new MaterialAlertDialogBuilder(overlayActivity, R.style.RedButtonDialogTheme);
                alert2.setTitle(overlayActivity.getString(R.string.confirmation)); // Judul dialog
                alert2.setMessage(overlayActivity.getString(R.string.smart_selector_delete_conformation)); // Pesan dialog
                alert2.setPositiveButton(overlayActivity.getString(R.string.yes), new DialogClickListener2(this, (byte) 16));
                alert2.setNegativeButton(overlayActivity.getString(R.string.no), new DismissDialogClickListener((byte) 21));
                alert2.show(); // Tampilkan dialog
                break;
            }
            case 5:
                // exportRecordId is this screen's slot for the selector key, set before the format
                // list opens.
                overlayActivity.exportRecordId = project;
                // The format list is not shown while the activity is finishing.
                if (!overlayActivity.isFinishing()) {
                    final String[] items = {"KML", "DXF"};

                    AlertDialog.Builder builder = new AlertDialog.Builder(overlayActivity);
                    builder.setTitle(overlayActivity.getString(R.string.select_file_format));

                    // OverlayDialogClickListener2 with code 4 receives the tapped index: 0 for
                    // KML, 1 for DXF.
                    builder.setItems(items, new OverlayDialogClickListener2(overlayActivity, (byte) 4));

                    DialogUtils.showDialog(builder, true);
                }
                break;
            case 6: {
                overlayActivity.exportRecordId = project;
                // The target is the spinner's current item. A value equal to
                // AppSettings3.activeProject is refused, and nothing moves.
                String targetProject = ((Spinner) spinnerView).getSelectedItem().toString();
                if (!targetProject.equals(AppSettings3.activeProject)) {
                    boolean boolValue = overlayActivity.actOnInside;
                    // Copied before the scans; here it gates only the point pass at the end.
                    boolean includeOtherLayers = overlayActivity.includeOtherLayers;
                    // The last parsable selector row wins, and a null geometry leaves every row in
                    // place on both sides.
                    Cursor valFetch = overlayActivity.dbHelper.queryRoute3dById(project);
                    Geometry geometry;
                    if (valFetch.getCount() != 0) {
                        geometry = null;
                        while (valFetch.moveToNext()) {
                            try {
                                String wktValue = valFetch.getString(2);// <-- Kolom ketiga dari wktValue
                                geometry = overlayActivity.geometryReader.read(wktValue);
                            } catch (Exception ignored) {
                                // Abaikan data yang tipe-nya tidak sesuai
                            }
                        }
                    } else {
                        geometry = null;
                    }

                    valFetch.close();
                    // Route features move first and in every case on this screen, except the
                    // selector's own row.
                    Cursor valParse = overlayActivity.dbHelper.queryRoute3dFeatures();
                    if (valParse.getCount() != 0) {
                        while (valParse.moveToNext()) {
                            String name = valParse.getString(0);// <-- Kolom pertama dari name
                            if (!Objects.equals(name, project)) {
                                try {
                                    String wktValue = valParse.getString(2);// <-- Kolom ketiga dari wktValue
                                    Geometry feature = overlayActivity.geometryReader.read(wktValue);
                                    if (geometry != null) {
                                        if (geometry.contains(feature)) {
                                            if (boolValue) {
                                                overlayActivity.dbHelper.updateRoute3dProject(name, targetProject);
                                            }
                                        } else {
                                            if (!boolValue) {
                                                overlayActivity.dbHelper.updateRoute3dProject(name, targetProject);
                                            }
                                        }
                                    }
                                } catch (Exception ignored) {
                                    // Abaikan data yang tipe-nya tidak sesuai
                                }
                            }
                        }
                    }

                    valParse.close();
                    // Contours move in every case too, tested without a name check.
                    Cursor contourCursor = overlayActivity.dbHelper.queryContours();
                    if (contourCursor.getCount() != 0) {
                        while (contourCursor.moveToNext()) {
                            String name = contourCursor.getString(0);// <-- Kolom pertama dari name
                            try {
                                String wktValue = contourCursor.getString(2);// <-- Kolom ketiga dari wktValue
                                // PolyUtil.decode reads column 2 as an encoded polyline and
                                // returns LatLng points.
                                ArrayList<LatLng> points = new ArrayList<>(PolyUtil.decode(wktValue));
                                ArrayList<Coordinate> cds = new ArrayList<>();

                                for (LatLng item : points) {
                                    // Latitude becomes x and longitude becomes y in each
                                    // Coordinate.
                                    cds.add(new Coordinate(item.latitude, item.longitude));
                                }

                                // Contour points are turned into a Coordinate array and wrapped in a
                                // CoordinateSequence before the contains test.
                                Coordinate[] contourCoordinates = OverlayActivity.toCoordinateArray(cds);
                                CoordinateSequence coordinateSequence = new CoordinateArraySequence(contourCoordinates);
                                // If the array holds exactly one point, JTS refuses the LineString
                                // with IllegalArgumentException, and the catch skips the contour.
                                LineString contourLine = new LineString(coordinateSequence, overlayActivity.geometryFactory);
                                if (geometry != null) {
                                    if (geometry.contains(contourLine)) {
                                        if (boolValue) {
                                            overlayActivity.dbHelper.updateContourSaveProject(name, targetProject);
                                        }
                                    } else {
                                        if (!boolValue) {
                                            overlayActivity.dbHelper.updateContourSaveProject(name, targetProject);
                                        }
                                    }
                                }
                            } catch (Exception ignored) {
                                // Abaikan data yang tipe-nya tidak sesuai
                            }
                        }
                    }

                    contourCursor.close();
                    // A second scan of the route features with the same test; the selector is
                    // excluded in the same condition as the null check.
                    Cursor myProject = overlayActivity.dbHelper.queryRoute3dFeatures();
                    if (myProject.getCount() != 0) {
                        while (myProject.moveToNext()) {
                            String name = myProject.getString(0);// <-- Kolom pertama dari name
                            try {
                                String wktValue = myProject.getString(2);// <-- Kolom ketiga dari wktValue
                                Geometry wktObj = overlayActivity.geometryReader.read(wktValue);
                                if (geometry != null && !Objects.equals(name, project)) {
                                    if (geometry.contains(wktObj)) {
                                        if (boolValue) {
                                            overlayActivity.dbHelper.updateRoute3dProject(name, targetProject);
                                        }
                                    } else {
                                        if (!boolValue) {
                                            overlayActivity.dbHelper.updateRoute3dProject(name, targetProject);
                                        }
                                    }
                                }
                            } catch (Exception ignored) {
                                // Abaikan data yang tipe-nya tidak sesuai
                            }
                        }
                    }

                    myProject.close();
                    // Points move only with includeOtherLayers, the opposite gating to the two map
                    // screens.
                    if (includeOtherLayers) {
                        Cursor pointCursor = overlayActivity.projectDatabase.queryCoordinates();
                        if (pointCursor.getCount() != 0) {
                            while (pointCursor.moveToNext()) {
                                String name = pointCursor.getString(0);// <-- Kolom pertama dari name
                                String columnData = pointCursor.getString(1);// <-- Kolom kedua dari columnData
                                if (columnData != null) {
                                    String[] coordinateVal = pointCursor.getString(1).split(",");
                                    try {
                                        double x = Double.parseDouble(coordinateVal[0]);// <-- Kolom pertama dari coordinate
                                        double y = Double.parseDouble(coordinateVal[1]);// <-- Kolom kedua dari coordinate
                                        Coordinate geoPoint = new Coordinate(x, y);
                                        Point result = overlayActivity.geometryFactory.createPoint(geoPoint);
                                        if (geometry != null) {
                                            if (geometry.contains(result)) {
                                                if (boolValue) {
                                                    overlayActivity.projectDatabase.updateCoordinateProject(name, targetProject);
                                                }
                                            } else {
                                                if (!boolValue) {
                                                    overlayActivity.projectDatabase.updateCoordinateProject(name, targetProject);
                                                }
                                            }
                                        }
                                    } catch (NumberFormatException ex) {
                                        try {
                                            double x = Double.parseDouble(CoordinateFormatter.normalizeNumber(coordinateVal[0]));
                                            double y = Double.parseDouble(CoordinateFormatter.normalizeNumber(coordinateVal[1]));
                                            Coordinate geoPoint = new Coordinate(x, y);
                                            Point result = overlayActivity.geometryFactory.createPoint(geoPoint);
                                            if (geometry != null) {
                                                if (geometry.contains(result)) {
                                                    if (boolValue) {
                                                        overlayActivity.projectDatabase.updateCoordinateProject(name, targetProject);
                                                    }
                                                } else {
                                                    if (!boolValue) {
                                                        overlayActivity.projectDatabase.updateCoordinateProject(name, targetProject);
                                                    }
                                                }
                                            }
                                        } catch (NumberFormatException exc) {
                                            // Skip invalid numbers
                                        }
                                    }
                                }
                            }
                        }
                        pointCursor.close();
                    }

                    // One refresh after every pass of the move.
                    overlayActivity.resetMeasurements();
                } else {
                    // Moving into the active project is refused through showErrorDialog, and
                    // nothing changes.
                    overlayActivity.showErrorDialog(overlayActivity.getString(R.string.target_project_is_same));
                }
                break;
            }
        }
    }

    /**
     * Copies the settings dialog's controls into AppSettings3 and SharedPreferences for the main
     * screen. It then asks about resetting the increment when auto-increment is on and the prefix
     * changed.
     */
    private void saveMainSettings(DialogInterface dialog, int which) {
        dialog.dismiss();
        MainActivity mainActivity = (MainActivity) host;
        // askDataNameMeasure comes from checkBox; when true, it later forces auto-increment off.
        AppSettings3.askDataNameMeasure = checkBox.isChecked();
        // projectName holds the elevation-from-contours CheckBox on this route, not a String.
        AppSettings3.elevationFromContours = ((CheckBox) projectName).isChecked();
        String newPrefix = ((EditText) nameInput).getText().toString();
        // Compared before the stored prefix is overwritten, otherwise the test would always see
        // equal values. Case is ignored, so changing "pt" to "PT" counts as unchanged and raises
        // no prompt.
        boolean prefixUnchanged = newPrefix.equalsIgnoreCase(AppSettings3.namePrefixMeasure);
        AppSettings3.namePrefixMeasure = newPrefix;
        AppSettings3.namePrefixMeasure = ((EditText) nameInput).getText().toString();
        // notesInput is the auto-increment CheckBox on this route.
        AppSettings3.autoIncrementMeasure = ((CheckBox) notesInput).isChecked();
        // Asking for a name and auto-increment are exclusive. When the ask box is ticked,
        // auto-increment is saved as false whatever its own box shows, so the reset prompt below
        // cannot appear.
        if (AppSettings3.askDataNameMeasure) {
            AppSettings3.autoIncrementMeasure = false;
        }
        // spinnerView is the overlap-check CheckBox on this route.
        AppSettings3.checkContainOverlapPolygon = ((CheckBox) spinnerView).isChecked();
        // These preference keys are the same ones applyOverlaySettings and saveMeasureSettings
        // write, so the three screens share one set of saved values. Renaming a key in one method
        // alone would split them.
        SharedPreferences.Editor editor1 = mainActivity.preferences.edit();
        editor1.putBoolean("isAskedDataNameMeasureValue", AppSettings3.askDataNameMeasure);
        editor1.putBoolean("isAutoIncrementMeasureValue", AppSettings3.autoIncrementMeasure);
        editor1.putBoolean("isElevationFromContoursValue", AppSettings3.elevationFromContours);
        editor1.putString("namePrefixValueMeasure", AppSettings3.namePrefixMeasure);
        editor1.putBoolean("isCheckContainOverlapPolygonValue", AppSettings3.checkContainOverlapPolygon);
        // apply writes the preferences asynchronously; AppSettings3 already holds the new values,
        // so code reading those static fields sees them at once.
        editor1.apply();
        // The prompt needs all three: auto-increment still on after the override above, a prefix
        // that differs ignoring case, and an activity that is not finishing.
        if (AppSettings3.autoIncrementMeasure && !prefixUnchanged && !mainActivity.isFinishing()) {
            AlertDialog.Builder updateMsg = new AlertDialog.Builder(mainActivity);
            updateMsg.setTitle(mainActivity.getString(R.string.confirmation));
            updateMsg.setMessage(mainActivity.getString(R.string.reset_increment));
            // The yes button's listener receives the activity itself, not this handler.
            updateMsg.setPositiveButton(mainActivity.getString(R.string.yes), new DialogActionListener(mainActivity, (byte) 4));
            updateMsg.setNegativeButton(mainActivity.getString(R.string.no), new DismissDialogClickListener((byte) 27));
            // Buat objek dialog dari AlertDialog.Builder yang sudah kita siapkan
            AlertDialog dialogObj = updateMsg.create();
            // Tampilkan dialog
            dialogObj.show();
        }
    }

    /**
     * The same settings as saveMainSettings, saved from OverlayActivity, plus a reload of the
     * contour layer when elevation from contours is on.
     */
    private void applyOverlaySettings(DialogInterface dialog, int which) {
        // The new prefix is read before the dialog is dismissed and compared below with the stored
        // prefix before that is overwritten.
        String newPrefix = ((EditText) nameInput).getText().toString();
        dialog.dismiss();
        OverlayActivity overlayActivity = (OverlayActivity) host;
        // checkBox is the ask-for-name box here, exactly as on the main screen.
        AppSettings3.askDataNameMeasure = checkBox.isChecked();
        AppSettings3.elevationFromContours = ((CheckBox) projectName).isChecked();
        // Turning elevation from contours on reloads the contour layer right away. Cluster items
        // are cleared and reclustered before loadContours runs; turning it off leaves the layer as
        // it is.
        if (AppSettings3.elevationFromContours) {
            // Muat ulang garis kontur
            overlayActivity.clusterManager.clearItems();
            overlayActivity.clusterManager.cluster();
            overlayActivity.loadContours();
        }
        // Case-insensitive comparison against the value stored before this save, so "pt" to "PT"
        // raises no prompt.
        boolean prefixUnchanged = newPrefix.equalsIgnoreCase(AppSettings3.namePrefixMeasure);
        AppSettings3.namePrefixMeasure = newPrefix;
        AppSettings3.namePrefixMeasure = ((EditText) nameInput).getText().toString();
        AppSettings3.autoIncrementMeasure = ((CheckBox) notesInput).isChecked();
        // A ticked ask box forces auto-increment off before it is saved.
        if (AppSettings3.askDataNameMeasure) {
            AppSettings3.autoIncrementMeasure = false;
        }
        AppSettings3.checkContainOverlapPolygon = ((CheckBox) spinnerView).isChecked();
        SharedPreferences.Editor editor2 = overlayActivity.preferences.edit();
        editor2.putBoolean("isAskedDataNameMeasureValue", AppSettings3.askDataNameMeasure);
        editor2.putBoolean("isAutoIncrementMeasureValue", AppSettings3.autoIncrementMeasure);
        editor2.putBoolean("isElevationFromContoursValue", AppSettings3.elevationFromContours);
        editor2.putString("namePrefixValueMeasure", AppSettings3.namePrefixMeasure);
        editor2.putBoolean("isCheckContainOverlapPolygonValue", AppSettings3.checkContainOverlapPolygon);
        // Asynchronous write; the static AppSettings3 fields already carry the new values.
        editor2.apply();
        // When elevation is requested but hasContours is false, the setting is still saved, and
        // the user is told there is no contour data.
        if (AppSettings3.elevationFromContours && !overlayActivity.hasContours) {
            // Pemberitahuan jika tidak ada data kontur
            overlayActivity.showErrorDialog(overlayActivity.getString(R.string.you_dont_have_contour_data_vertex_elevation));
        }
        // Same prompt rule as in saveMainSettings, built with the themed builder this screen uses.
        if (AppSettings3.autoIncrementMeasure && !prefixUnchanged && !overlayActivity.isFinishing()) {
            // Uses NormalButtonDialogTheme, whereas the smart-select prompts use
            // RedButtonDialogTheme.
            MaterialAlertDialogBuilder updateMsg2 = new MaterialAlertDialogBuilder(overlayActivity, R.style.NormalButtonDialogTheme);
            updateMsg2.setTitle(overlayActivity.getString(R.string.confirmation)); // Judul dialog
            updateMsg2.setMessage(overlayActivity.getString(R.string.reset_increment)); // Pesan dialog
            // The yes listener receives the overlay activity and code 8; the no button gets
            // CancelClickListener6.
            updateMsg2.setPositiveButton(overlayActivity.getString(R.string.yes), new OverlayDialogListener2(overlayActivity, (byte) 8));
            updateMsg2.setNegativeButton(overlayActivity.getString(R.string.no), new CancelClickListener6((byte) 23));
            updateMsg2.show(); // Tampilkan dialog
        }

    }

    /**
     * Copies the five compass switches into the activity fields and SharedPreferences, applies the
     * keep-screen-on window flag, and redraws.
     */
    private void updateTargetCompassSettings(DialogInterface dialog, int which) {
        dialog.dismiss();
        TargetCompass targetCompass = (TargetCompass) host;
        // Simpan status pengaturan yang disetujui ke variabel

        targetCompass.screenAlwaysOn = checkBox.isChecked();
        // projectName, notesInput, spinnerView and nameInput hold CheckBoxes here, placed by the
        // compass constructor in this order: accuracy, speed, vibration and beep.
        targetCompass.showGpsAccuracy = ((CheckBox) projectName).isChecked();
        targetCompass.showGpsSpeed = ((CheckBox) notesInput).isChecked();
        targetCompass.vibrationEnabled = ((CheckBox) spinnerView).isChecked();
        targetCompass.vibrationBeepEnabled = ((CheckBox) nameInput).isChecked();

        // Simpan pengaturan ke SharedPreferences
        SharedPreferences.Editor editor = targetCompass.preferences.edit();
        // These keys belong to the compass and are separate from the measure settings keys.
        editor.putBoolean("isAlwaysScreenOnValue", targetCompass.screenAlwaysOn);
        editor.putBoolean("isShowGPSAccuracyValue", targetCompass.showGpsAccuracy);
        editor.putBoolean("isShowGPSSpeedValue", targetCompass.showGpsSpeed);
        editor.putBoolean("isVibrationValue", targetCompass.vibrationEnabled);
        editor.putBoolean("isVibrationBeepValue", targetCompass.vibrationBeepEnabled);
        // Asynchronous write; the activity fields above already hold the new values.
        editor.apply();
        // terapkan setting layar
        if (targetCompass.screenAlwaysOn) {
            // FLAG_KEEP_SCREEN_ON applies only while this window is shown. Clearing it in the else
            // branch makes unticking take effect at once.
            targetCompass.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            // Only switching on is confirmed with a toast; switching off is silent.
            Toast.makeText(targetCompass, targetCompass.getString(R.string.screen_always_on), Toast.LENGTH_SHORT).show();
        } else {
            targetCompass.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        // Called last, so the display is redrawn after every field has its new value.
        targetCompass.updateDisplay();
    }

    /**
     * The same settings save as on the main and overlay screens, for measureActivity, with a
     * contour reload when elevation from contours is on.
     */
    private void saveMeasureSettings(DialogInterface dialog, int which) {
        // The prefix is read before the dialog is dismissed.
        String localProject = ((EditText) nameInput).getText().toString();
        dialog.dismiss();
        // This activity's preferences are in prefs, not preferences as on the other screens.
        measureActivity measureActivity = (measureActivity) host;
        AppSettings3.askDataNameMeasure = checkBox.isChecked();
        // The assignment inside the condition stores the checkbox state in AppSettings3 and tests
        // it in one step; only a true value triggers the contour reload.
        if (AppSettings3.elevationFromContours = ((CheckBox) projectName).isChecked()) {
            // Muat ulang garis kontur
            measureActivity.contourLevelLabels.clearItems();
            measureActivity.contourLevelLabels.cluster();
            measureActivity.loadContourLines();
        }

        // Despite its name, isAutoIncrementEnabled holds whether the new prefix equals the stored
        // one ignoring case. It is read below as the unchanged-prefix test and must be computed
        // before the overwrite.
        boolean isAutoIncrementEnabled = localProject.equalsIgnoreCase(AppSettings3.namePrefixMeasure);
        AppSettings3.namePrefixMeasure = localProject;
        AppSettings3.namePrefixMeasure = ((EditText) nameInput).getText().toString();
        AppSettings3.autoIncrementMeasure = ((CheckBox) notesInput).isChecked();
        // A ticked ask box forces auto-increment off.
        if (AppSettings3.askDataNameMeasure) {
            AppSettings3.autoIncrementMeasure = false;
        }
        AppSettings3.checkContainOverlapPolygon = ((CheckBox) spinnerView).isChecked();
        // Same keys as the main and overlay saves, so all three screens share one set of values.
        SharedPreferences.Editor editor = measureActivity.prefs.edit();
        editor.putBoolean("isAskedDataNameMeasureValue", AppSettings3.askDataNameMeasure);
        editor.putBoolean("isAutoIncrementMeasureValue", AppSettings3.autoIncrementMeasure);
        editor.putBoolean("isElevationFromContoursValue", AppSettings3.elevationFromContours);
        editor.putString("namePrefixValueMeasure", AppSettings3.namePrefixMeasure);
        editor.putBoolean("isCheckContainOverlapPolygonValue", AppSettings3.checkContainOverlapPolygon);
        editor.apply();
        // Elevation stays saved as on even without contour data; the user only gets a warning.
        if (AppSettings3.elevationFromContours && !measureActivity.hasContourData) {
            measureActivity.showErrorDialog(measureActivity.getString(R.string.you_dont_have_contour_data_vertex_elevation));
        }
        // The prompt needs auto-increment on, a prefix that changed ignoring case, and an activity
        // that is not finishing.
        if (AppSettings3.autoIncrementMeasure && !isAutoIncrementEnabled && !measureActivity.isFinishing()) {
            MaterialAlertDialogBuilder updateMsg = new MaterialAlertDialogBuilder(measureActivity, R.style.NormalButtonDialogTheme);
            updateMsg.setTitle(measureActivity.getString(R.string.confirmation)); // Judul dialog
            updateMsg.setMessage(measureActivity.getString(R.string.reset_increment)); // Pesan dialog
            // The yes listener receives the measure activity and code 12.
            updateMsg.setPositiveButton(measureActivity.getString(R.string.yes), new MeasureDialogListener4(measureActivity, (byte) 12));
            updateMsg.setNegativeButton(measureActivity.getString(R.string.no), new DismissClickListener2((byte) 13));
            updateMsg.show(); // Tampilkan dialog
        }
    }

    /**
     * Smart select on measureActivity, reached for every action value outside 0 to 6.
     * selectionMode picks the operation, selectInside the side (true inside, false outside), and
     * includeOtherLayers is the include-other-layers switch.
     */
    private void applyMeasureSmartSelect(DialogInterface dialog, int which) {
        // project is the selector key. It is passed on to the highlight and notes helpers and used
        // inline by count and move.
        String project = (String) projectName;
        dialog.dismiss();
        // Requires a measureActivity host. Geometries and contours come from databaseHelper, and
        // points come from dbHelper.
        measureActivity measureActivity = (measureActivity) host;
        // Stored on the activity; the helpers and branches below read includeOtherLayers from there.
        measureActivity.includeOtherLayers = checkBox.isChecked();
        // selectionMode values 0, 1, 2 and 4 go to helpers, 3 and 6 run inline, 5 opens the export
        // list, and any other value only dismisses.
        switch (measureActivity.selectionMode) {
            case 0:
                MeasureSmartSelectHighlight(measureActivity, project);
                break;
            case 1:
                MeasureSmartSelectRename(measureActivity);
                break;
            case 2:
                // The notes helper takes the key first and the activity second, the reverse of the
                // highlight helper's order.
                MeasureSmartSelectInsertDescription(project, measureActivity);
                break;
            case 3: {
                // Hitung objek di dalam atau di luar poligon
                boolean boolValue = measureActivity.selectInside;
                // The last parsable selector row wins. With none, markParsing stays null and both
                // counts stay at 0.
                Cursor markFetch = measureActivity.databaseHelper.queryRoute3dById(project);
                Geometry markParsing = null;
                if (markFetch.getCount() != 0) {
                    while (markFetch.moveToNext()) {
                        try {
                            String wktValue = markFetch.getString(2);// <-- Kolom ketiga dari wktValue
                            markParsing = measureActivity.geometryReader.read(wktValue);
                        } catch (Exception ignored) {
                            // Abaikan data yang tipe-nya tidak sesuai
                        }
                    }
                }
                markFetch.close();
                // Only the counter for the side in selectInside grows; the other stays 0.
                int inside = 0;
                int outside = 0;
                Cursor allValues = measureActivity.databaseHelper.queryRoute3dFeatures();
                if (allValues.getCount() != 0) {
                    while (allValues.moveToNext()) {
                        // The selector's own row is skipped by comparing column 0 with project.
                        if (!Objects.equals(allValues.getString(0), project)) {
                            try {
                                String wktValue = allValues.getString(2);// <-- Kolom ketiga dari wktValue
                                Geometry parseMethod = measureActivity.geometryReader.read(wktValue);
                                // Geometries crossing the selector edge are not contained and go
                                // to the outside count.
                                if (markParsing != null) {
                                    if (markParsing.contains(parseMethod)) {
                                        if (boolValue) {
                                            inside++;
                                        }
                                    } else {
                                        if (!boolValue) {
                                            outside++;
                                        }
                                    }
                                }
                            } catch (Exception ignored) {
                                // Abaikan data yang tipe-nya tidak sesuai
                            }
                        }
                    }
                }
                allValues.close();
                // Points from dbHelper are counted only when includeOtherLayers is set, adding to the
                // same counters.
                if (measureActivity.includeOtherLayers) {
                    Cursor dataFetch = measureActivity.dbHelper.queryCoordinates();
                    if (dataFetch.getCount() != 0) {
                        while (dataFetch.moveToNext()) {
                            // Rows without coordinate text are not counted.
                            if (dataFetch.getString(1) != null) {
                                String[] coordinateVal = dataFetch.getString(1).split(",");
                                try {
                                    double x = Double.parseDouble(coordinateVal[0]);// <-- Kolom pertama dari coordinate
                                    double y = Double.parseDouble(coordinateVal[1]);// <-- Kolom kedua dari coordinate
                                    Coordinate geoPoint = new Coordinate(x, y);
                                    Point result = measureActivity.geometryFactory.createPoint(geoPoint);
                                    if (markParsing != null) {
                                        if (markParsing.contains(result)) {
                                            if (boolValue) {
                                                inside++;
                                            }
                                        } else {
                                            if (!boolValue) {
                                                outside++;
                                            }
                                        }
                                    }
                                } catch (NumberFormatException ex) {
                                    // Normalised retry; a row that fails again is not counted and
                                    // raises no message.
                                    try {
                                        double x = Double.parseDouble(CoordinateFormatter.normalizeNumber(coordinateVal[0]));
                                        double y = Double.parseDouble(CoordinateFormatter.normalizeNumber(coordinateVal[1]));
                                        Coordinate geoPoint = new Coordinate(x, y);
                                        Point result = measureActivity.geometryFactory.createPoint(geoPoint);
                                        if (markParsing != null) {
                                            if (markParsing.contains(result)) {
                                                if (boolValue) {
                                                    inside++;
                                                }
                                            } else {
                                                if (!boolValue) {
                                                    outside++;
                                                }
                                            }
                                        }
                                    } catch (NumberFormatException exc) {
                                        // Skip invalid numbers
                                    }
                                }
                            }
                        }
                    }
                    dataFetch.close();
                }
                // The dialog reports the side selected by selectInside.
                if (boolValue) {
                    measureActivity.showErrorDialog(measureActivity.getString(R.string.number_of_objects_inside_polygon_) + inside);
                } else {
                    measureActivity.showErrorDialog(measureActivity.getString(R.string.number_of_objects_outside_polygon_) + outside);
                }
                break;
            }
            case 4:
                MeasureSmartSelectDelete(measureActivity);
                break;
            case 5:
                // selectionPolygonId takes the project here, set before the format list opens, just as
                // exportFilePath is on the other screens.
                measureActivity.selectionPolygonId = project;
                // The format list is not shown while the activity is finishing.
                if (!measureActivity.isFinishing()) {
                    final String[] items = {"KML", "DXF"};

                    AlertDialog.Builder builder = new AlertDialog.Builder(measureActivity);
                    builder.setTitle(measureActivity.getString(R.string.select_file_format));

                    // MeasureDialogClickListener with code 5 receives the tapped index: 0 for KML,
                    // 1 for DXF.
                    builder.setItems(items, new MeasureDialogClickListener(measureActivity, (byte) 5));

                    DialogUtils.showDialog(builder, true);
                }
                break;
            // Move: geometries, contours and measurements from databaseHelper always move, and
            // points from dbHelper only when includeOtherLayers.
            case 6: {
                measureActivity.selectionPolygonId = project;
                String targetProject = ((Spinner) spinnerView).getSelectedItem().toString();
                // A target equal to AppSettings3.activeProject is refused, and nothing moves.
                if (!targetProject.equals(AppSettings3.activeProject)) {
                    // boolValue is the side switch from selectInside, and key2 is the include
                    // switch; both are copied before any scan.
                    boolean boolValue = measureActivity.selectInside;
                    boolean key2 = measureActivity.includeOtherLayers;
                    // The selector is parsed once and shared by every pass. The last parsable row
                    // wins, and null leaves every row in place.
                    Cursor valFetch = measureActivity.databaseHelper.queryRoute3dById(project);
                    Geometry geometry;
                    if (valFetch.getCount() != 0) {
                        geometry = null;
                        while (valFetch.moveToNext()) {
                            try {
                                String wktValue = valFetch.getString(2);// <-- Kolom ketiga dari wktValue
                                geometry = measureActivity.geometryReader.read(wktValue);
                            } catch (Exception ignored) {
                                // Abaikan data yang tipe-nya tidak sesuai
                            }
                        }
                    } else {
                        geometry = null;
                    }

                    valFetch.close();
                    Cursor valParse = measureActivity.databaseHelper.queryRoute3dFeatures();
                    if (valParse.getCount() != 0) {
                        while (valParse.moveToNext()) {

                            String name = valParse.getString(0);// <-- Kolom pertama dari name
                            // The selector's own row is never moved by this pass.
                            if (!Objects.equals(name, project)) {
                                try {
                                    String wktValue = valParse.getString(2);// <-- Kolom ketiga dari wktValue
                                    Geometry feature = measureActivity.geometryReader.read(wktValue);
                                    if (geometry != null) {
                                        if (geometry.contains(feature)) {
                                            if (boolValue) {
                                                measureActivity.databaseHelper.updateRoute3dProject(name, targetProject);
                                            }
                                        } else {
                                            if (!boolValue) {
                                                measureActivity.databaseHelper.updateRoute3dProject(name, targetProject);
                                            }
                                        }
                                    }
                                } catch (Exception ignored) {
                                    // Abaikan data yang tipe-nya tidak sesuai
                                }
                            }
                        }
                    }

                    valParse.close();
                    Cursor contourCursor = measureActivity.databaseHelper.queryContours();
                    if (contourCursor.getCount() != 0) {
                        while (contourCursor.moveToNext()) {
                            String name = contourCursor.getString(0);// <-- Kolom pertama dari name
                            try {
                                String wktValue = contourCursor.getString(2);// <-- Kolom ketiga dari wktValue
                                // PolyUtil.decode reads column 2 as an encoded polyline and
                                // returns LatLng points.
                                ArrayList<LatLng> points = new ArrayList<>(PolyUtil.decode(wktValue));
                                ArrayList<Coordinate> cds = new ArrayList<>();

                                for (LatLng item : points) {
                                    cds.add(new Coordinate(item.latitude, item.longitude));
                                }

                                // toCdArray is called on the activity instance here, while the
                                // overlay screen uses a static helper. The result is wrapped in a
                                // CoordinateArraySequence.
                                Coordinate[] contourCoordinates = measureActivity.toCdArray(cds);
                                CoordinateSequence coordinateSequence = new CoordinateArraySequence(contourCoordinates);
                                // A single-point array makes JTS throw IllegalArgumentException,
                                // so that contour is skipped by the catch.
                                LineString contourLine = new LineString(coordinateSequence, measureActivity.geometryFactory);
                                if (geometry != null) {
                                    if (geometry.contains(contourLine)) {
                                        if (boolValue) {
                                            measureActivity.databaseHelper.updateContourSaveProject(name, targetProject);
                                        }
                                    } else {
                                        if (!boolValue) {
                                            measureActivity.databaseHelper.updateContourSaveProject(name, targetProject);
                                        }
                                    }
                                }
                            } catch (Exception ignored) {
                                // Abaikan data yang tipe-nya tidak sesuai
                            }
                        }
                    }

                    contourCursor.close();
                    // A second scan of the route features with the same test; the selector is
                    // excluded in the same condition as the null check.
                    Cursor myProject = measureActivity.databaseHelper.queryRoute3dFeatures();
                    if (myProject.getCount() != 0) {
                        while (myProject.moveToNext()) {
                            String name = myProject.getString(0);// <-- Kolom pertama dari name
                            try {
                                String wktValue = myProject.getString(2);// <-- Kolom ketiga dari wktValue
                                Geometry wktObj = measureActivity.geometryReader.read(wktValue);
                                if (geometry != null && !Objects.equals(name, project)) {
                                    if (geometry.contains(wktObj)) {
                                        if (boolValue) {
                                            measureActivity.databaseHelper.updateRoute3dProject(name, targetProject);
                                        }
                                    } else {
                                        if (!boolValue) {
                                            measureActivity.databaseHelper.updateRoute3dProject(name, targetProject);
                                        }
                                    }
                                }
                            } catch (Exception ignored) {
                                // Abaikan data yang tipe-nya tidak sesuai
                            }
                        }
                    }

                    myProject.close();
                    if (key2) {
                        Cursor pointCursor = measureActivity.dbHelper.queryCoordinates();
                        if (pointCursor.getCount() != 0) {
                            while (pointCursor.moveToNext()) {
                                String name = pointCursor.getString(0);// <-- Kolom pertama dari name
                                String columnData = pointCursor.getString(1);// <-- Kolom kedua dari columnData
                                if (columnData != null) {
                                    // Points follow the same two-step parse: the raw parts first,
                                    // then the normalised parts, and a row failing both stays put.
                                    String[] coordinateVal = pointCursor.getString(1).split(",");
                                    try {
                                        double x = Double.parseDouble(coordinateVal[0]);// <-- Kolom pertama dari coordinate
                                        double y = Double.parseDouble(coordinateVal[1]);// <-- Kolom kedua dari coordinate
                                        Coordinate geoPoint = new Coordinate(x, y);
                                        Point result = measureActivity.geometryFactory.createPoint(geoPoint);
                                        if (geometry != null) {
                                            if (geometry.contains(result)) {
                                                if (boolValue) {
                                                    measureActivity.dbHelper.updateCoordinateProject(name, targetProject);
                                                }
                                            } else {
                                                if (!boolValue) {
                                                    measureActivity.dbHelper.updateCoordinateProject(name, targetProject);
                                                }
                                            }
                                        }
                                    } catch (NumberFormatException ex) {
                                        try {
                                            double x = Double.parseDouble(CoordinateFormatter.normalizeNumber(coordinateVal[0]));
                                            double y = Double.parseDouble(CoordinateFormatter.normalizeNumber(coordinateVal[1]));
                                            Coordinate geoPoint = new Coordinate(x, y);
                                            Point result = measureActivity.geometryFactory.createPoint(geoPoint);
                                            if (geometry != null) {
                                                if (geometry.contains(result)) {
                                                    if (boolValue) {
                                                        measureActivity.dbHelper.updateCoordinateProject(name, targetProject);
                                                    }
                                                } else {
                                                    if (!boolValue) {
                                                        measureActivity.dbHelper.updateCoordinateProject(name, targetProject);
                                                    }
                                                }
                                            }
                                        } catch (NumberFormatException exc) {
                                            // Skip invalid numbers
                                        }
                                    }
                                }
                            }
                        }
                        pointCursor.close();
                    }

                    // resetState refreshes once, after every pass of the move.
                    measureActivity.resetState();
                } else {
                    // Moving into the active project is refused through showErrorDialog, and
                    // nothing changes.
                    measureActivity.showErrorDialog(measureActivity.getString(R.string.target_project_is_same));
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Only asks for confirmation. The yes button gets DialogActionListener7 with this handler and
     * code 5, which exposes the selector key through projectName; nothing is deleted here.
     */
    private void MeasureSmartSelectDelete(measureActivity measureActivity) {
        // Uses RedButtonDialogTheme, the same style as the delete prompts on the other screens.
        MaterialAlertDialogBuilder alert2 = new MaterialAlertDialogBuilder(measureActivity, R.style.RedButtonDialogTheme);
        alert2.setTitle(measureActivity.getString(R.string.confirmation)); // Judul dialog
        alert2.setMessage(measureActivity.getString(R.string.smart_selector_delete_conformation)); // Pesan dialog
        alert2.setPositiveButton(measureActivity.getString(R.string.yes), new DialogActionListener7(this, (byte) 5));
        alert2.setNegativeButton(measureActivity.getString(R.string.no), new DismissClickListener2((byte) 29));
        alert2.show(); // Tampilkan dialog
    }

    /**
     * line8 is the selector's project name. Geometries in databaseHelper get the notes first, and
     * points in dbHelper only when includeOtherLayers is set.
     */
    private void MeasureSmartSelectInsertDescription(String line8, measureActivity measureActivity) {
        // Reads the notes from notesInput. An empty entry or the text null ends with the
        // input_notes_is_empty toast and no writes.
        String inputStringContent = ((EditText) notesInput).getText().toString();
        if (inputStringContent != "" && !inputStringContent.isEmpty() && !inputStringContent.equals("null")) {
            // isChecked is the side switch from selectInside.
            boolean isChecked = measureActivity.selectInside;
            // The last parsable selector row wins; a null result leaves every description
            // unchanged.
            Cursor fetchData = measureActivity.databaseHelper.queryRoute3dById(line8);
            Geometry strokeColor = null;
            if (fetchData.getCount() != 0) {
                while (fetchData.moveToNext()) {
                    try {
                        String wktValue = fetchData.getString(2); // <-- Kolom ketiga dari wktValue
                        strokeColor = measureActivity.geometryReader.read(wktValue);
                    } catch (Exception exc) {
                        // Abaikan data yang tipe-nya tidak sesuai
                    }
                }
            }

            fetchData.close();
            Cursor allDataFetch = measureActivity.databaseHelper.queryRoute3dFeatures();
            if (allDataFetch.getCount() != 0) {
                while (allDataFetch.moveToNext()) {
                    String name = allDataFetch.getString(0); // <-- Kolom pertama dari name
                    if (!Objects.equals(name, line8)) {
                        // Column 4 of a geometry row is its current description.
                        String descriptionString = allDataFetch.getString(4); // <-- Kolom kelima dari descriptionString
                        String newDescription;
                        // Blank, missing or null-text descriptions are replaced by the notes.
                        // Others go to StringFormatter2.format with " [", the notes and "]".
                        if (descriptionString != null && !descriptionString.equals("") && !descriptionString.equals("null")) {
                            newDescription = StringFormatter2.format(descriptionString, " [", inputStringContent, "]");
                        } else {
                            newDescription = inputStringContent;
                        }
                        try {
                            String wktValue = allDataFetch.getString(2); // <-- Kolom ketiga dari wktValue
                            Geometry parseField = measureActivity.geometryReader.read(wktValue);
                            if (strokeColor != null) {
                                // A geometry crossing the selector edge counts as outside.
                                if (strokeColor.contains(parseField)) {
                                    if (isChecked) {
                                        measureActivity.databaseHelper.updateRoute3dNote(name, newDescription);
                                    }
                                } else {
                                    if (!isChecked) {
                                        measureActivity.databaseHelper.updateRoute3dNote(name, newDescription);
                                    }
                                }
                            }
                        } catch (Exception ignored) {
                            // Abaikan data yang tipe-nya tidak sesuai
                        }
                    }
                }
            }

            allDataFetch.close();
            // Refresh after the geometry notes, and again after the point notes when those run.
            measureActivity.resetState();
            if (measureActivity.includeOtherLayers) {
                boolean containsFlag = measureActivity.selectInside;
                // The selector is parsed again for the point pass.
                Cursor fetchGeometry = measureActivity.databaseHelper.queryRoute3dById(line8);
                Geometry geometry2 = null;
                if (fetchGeometry.getCount() != 0) {
                    while (fetchGeometry.moveToNext()) {
                        try {
                            String wktValue = fetchGeometry.getString(2); // <-- Kolom ketiga dari wktValue
                            geometry2 = measureActivity.geometryReader.read(wktValue);
                        } catch (Exception exc) {
                            // Abaikan data yang tipe-nya tidak sesuai
                        }
                    }
                }
                fetchGeometry.close();
                Cursor fetchItems = measureActivity.dbHelper.queryCoordinates();
                if (fetchItems.getCount() != 0) {
                    while (fetchItems.moveToNext()) {
                        String name = fetchItems.getString(0); // <-- Kolom pertama dari name
                        String columnData = fetchItems.getString(1); // <-- Kolom kedua dari columnData
                        // Point rows keep their description in column 5, one column later than
                        // geometry rows.
                        String descriptionString = fetchItems.getString(5); // <-- Kolom keenam dari descriptionString
                        String newDescription;
                        if (descriptionString != null && !descriptionString.equals("") && !descriptionString.equals("null")) {
                            newDescription = StringFormatter2.format(descriptionString, " [", inputStringContent, "]");
                        } else {
                            newDescription = inputStringContent;
                        }
                        if (columnData != null) {
                            String[] coordinateVal = fetchItems.getString(1).split(",");
                            try {
                                double x = Double.parseDouble(coordinateVal[0]); // <-- Kolom pertama dari coordinate
                                double y = Double.parseDouble(coordinateVal[1]); // <-- Kolom kedua dari coordinate
                                Coordinate geoPoint = new Coordinate(x, y);
                                Point result = measureActivity.geometryFactory.createPoint(geoPoint);
                                if (geometry2 != null) {
                                    if (geometry2.contains(result)) {
                                        if (containsFlag) {
                                            measureActivity.dbHelper.updateCoordinateNote(name, newDescription);
                                        }
                                    } else {
                                        if (!containsFlag) {
                                            measureActivity.dbHelper.updateCoordinateNote(name, newDescription);
                                        }
                                    }
                                }
                            } catch (NumberFormatException ex) {
                                // Normalised retry; a row that fails again keeps its description
                                // and raises no message.
                                try {
                                    double x = Double.parseDouble(CoordinateFormatter.normalizeNumber(coordinateVal[0]));
                                    double y = Double.parseDouble(CoordinateFormatter.normalizeNumber(coordinateVal[1]));
                                    Coordinate geoPoint = new Coordinate(x, y);
                                    Point result = measureActivity.geometryFactory.createPoint(geoPoint);
                                    if (geometry2 != null) {
                                        if (geometry2.contains(result)) {
                                            if (containsFlag) {
                                                measureActivity.dbHelper.updateCoordinateNote(name, newDescription);
                                            }
                                        } else {
                                            if (!containsFlag) {
                                                measureActivity.dbHelper.updateCoordinateNote(name, newDescription);
                                            }
                                        }
                                    }
                                } catch (NumberFormatException exc) {
                                    // Skip invalid numbers
                                }
                            }
                        }
                    }
                }
                fetchItems.close();
                measureActivity.resetState();
            }
        } else {
            // This helper reports through ToastUtils.showToast, while the map screens use
            // DialogUtils.showToast with the same arguments.
            ToastUtils.showToast(measureActivity, R.string.input_notes_is_empty, measureActivity, Toast.LENGTH_SHORT);
        }
    }

    /**
     * Validates the typed name and opens the confirmation. DialogActionListener6 receives this
     * handler, the name and code 3; nothing is renamed here.
     */
    private void MeasureSmartSelectRename(measureActivity measureActivity) {
        String inputString = ((EditText) nameInput).getText().toString();
        // An empty entry or the text null shows the input_name_is_empty toast instead.
        if (inputString != "" && !inputString.isEmpty() && !inputString.equals("null")) {
            MaterialAlertDialogBuilder alert = new MaterialAlertDialogBuilder(measureActivity, R.style.RedButtonDialogTheme);
            alert.setTitle(measureActivity.getString(R.string.confirmation)); // Judul dialog
            alert.setMessage(measureActivity.getString(R.string.smart_selector_rename_conformation)); // Pesan dialog
            alert.setPositiveButton(measureActivity.getString(R.string.yes), new DialogActionListener6(this, inputString, (byte) 3));
            alert.setNegativeButton(measureActivity.getString(R.string.no), new DismissClickListener2((byte) 28));
            alert.show(); // Tampilkan dialog
        } else {
            ToastUtils.showToast(measureActivity, R.string.input_name_is_empty, measureActivity, Toast.LENGTH_SHORT);
        }
    }

    /**
     * Static because it needs only the activity and the selector name. Geometries are recoloured
     * first, then points when includeOtherLayers is set.
     */
    private static void MeasureSmartSelectHighlight(measureActivity measureActivity, String line2) {
        String rgbaValue;
        boolean boolValue;
        Cursor lineDataFetcher;
        // boolValue is the side switch from selectInside; it is read again before the point pass.
        boolValue = measureActivity.selectInside;
        // selectorColor is treated as a packed ARGB colour int. Points get its decimal string.
        String param = String.valueOf(measureActivity.selectorColor);
        // Splits the int into its four bytes, so 0xFF00FF00 becomes "255,0,255,0" for the geometry
        // rows.
        rgbaValue = Color.alpha(Integer.parseInt(param)) + "," + Color.red(Integer.parseInt(param)) + "," + Color.green(Integer.parseInt(param)) + "," + Color.blue(Integer.parseInt(param));
        // The last parsable selector row wins; with none, nothing is recoloured on either side.
        lineDataFetcher = measureActivity.databaseHelper.queryRoute3dById(line2);
        Geometry geometryFetcher = null;
        if (lineDataFetcher.getCount() != 0) {
            while (lineDataFetcher.moveToNext()) {
                try {
                    String wktValue = lineDataFetcher.getString(2);// <-- Kolom ketiga dari wktValue
                    geometryFetcher = measureActivity.geometryReader.read(wktValue);
                } catch (Exception exc) {
                    // Abaikan data yang tipe-nya tidak sesuai
                }
            }
        }
        lineDataFetcher.close();
        // Geometries are recoloured in every case, and the selector row is skipped by name.
        Cursor allValues = measureActivity.databaseHelper.queryRoute3dFeatures();
        if (allValues.getCount() != 0) {
            while (allValues.moveToNext()) {
                String name = allValues.getString(0);// <-- Kolom pertama dari name
                if (!Objects.equals(name, line2)) {
                    try {
                        String wktValue = allValues.getString(2);// <-- Kolom ketiga dari wktValue
                        Geometry parseMethod = measureActivity.geometryReader.read(wktValue);
                        if (geometryFetcher != null) {
                            // A geometry crossing the selector edge is not contained and counts as
                            // outside.
                            if (geometryFetcher.contains(parseMethod)) {
                                if (boolValue) {
                                    measureActivity.databaseHelper.updateRoute3dArgb(name, rgbaValue);
                                }
                            } else {
                                if (!boolValue) {
                                    measureActivity.databaseHelper.updateRoute3dArgb(name, rgbaValue);
                                }
                            }
                        }
                    } catch (Exception exc) {
                        // Abaikan data yang tipe-nya tidak sesuai
                    }
                }
            }
        }
        allValues.close();
        // Refresh after the geometry pass.
        measureActivity.resetState();
        // Points follow only with includeOtherLayers.
        if (measureActivity.includeOtherLayers) {
            boolValue = measureActivity.selectInside;
            // For 0xFF00FF00 the decimal string is "-16711936".
            String colorText = String.valueOf(measureActivity.selectorColor);
            // The selector is parsed again from a fresh query for the point pass.
            Cursor spFetcher = measureActivity.databaseHelper.queryRoute3dById(line2);
            Geometry spParsing = null;
            if (spFetcher.getCount() != 0) {
                while (spFetcher.moveToNext()) {
                    try {
                        String wktValue = spFetcher.getString(2);// <-- Kolom ketiga dari wktValue
                        spParsing = measureActivity.geometryReader.read(wktValue);
                    } catch (Exception exc) {
                        // Abaikan data yang tipe-nya tidak sesuai
                    }
                }
            }
            spFetcher.close();
            // Points come from dbHelper: name in column 0, coordinate text in column 1.
            Cursor crFetcher = measureActivity.dbHelper.queryCoordinates();
            if (crFetcher.getCount() != 0) {
                while (crFetcher.moveToNext()) {
                    String name = crFetcher.getString(0);// <-- Kolom pertama dari name
                    if (crFetcher.getString(1) != null) {
                        String[] coordinateVal = crFetcher.getString(1).split(",");
                        try {
                            double x = Double.parseDouble(coordinateVal[0]);// <-- Kolom pertama dari coordinate
                            double y = Double.parseDouble(coordinateVal[1]);
                            Coordinate geoPoint = new Coordinate(x, y);
                            Point result = measureActivity.geometryFactory.createPoint(geoPoint);
                            if (spParsing != null) {
                                if (spParsing.contains(result)) {
                                    if (boolValue) {
                                        measureActivity.dbHelper.updateCoordinateColor(name, colorText);
                                    }
                                } else {
                                    if (!boolValue) {
                                        measureActivity.dbHelper.updateCoordinateColor(name, colorText);
                                    }
                                }
                            }
                        } catch (NumberFormatException ex) {
                            try {
                                double x = Double.parseDouble(CoordinateFormatter.normalizeNumber(coordinateVal[0]));
                                double y = Double.parseDouble(CoordinateFormatter.normalizeNumber(coordinateVal[1]));
                                Coordinate geoPoint = new Coordinate(x, y);
                                Point result = measureActivity.geometryFactory.createPoint(geoPoint);
                                if (spParsing != null) {
                                    if (spParsing.contains(result)) {
                                        if (boolValue) {
                                            measureActivity.dbHelper.updateCoordinateColor(name, colorText);
                                        }
                                    } else {
                                        if (!boolValue) {
                                            measureActivity.dbHelper.updateCoordinateColor(name, colorText);
                                        }
                                    }
                                }
                            } catch (NumberFormatException ignored) {
                                // Skip invalid numbers
                            }
                        }
                    }
                }
            }
            crFetcher.close();
            // Second refresh, after the point colours.
            measureActivity.resetState();
        }
    }

    /**
     * Dispatch only: each route dismisses the dialog itself, so any new route needs to do the
     * same.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (action) {
            case 0:
                saveMainSettings(dialog, which);
                break;

            case 1:
                applyMapAction(dialog, which);
                break;

            case 2:
                applyMapsGpsAction(dialog, which);
                break;

            case 3:
                applyOverlaySettings(dialog, which);
                break;

            case 4:
                applyOverlayAction(dialog, which);
                break;

            case 5:
                updateTargetCompassSettings(dialog, which);
                break;

            case 6:
                saveMeasureSettings(dialog, which);
                break;

            default:
                applyMeasureSmartSelect(dialog, which);
                break;
        }
    }
}
