/*
 * Handles item clicks from point menus on the measure screen, with behaviour chosen by actionType.
 * Type 0 is the main point menu: it can import a stored feature's coordinates as vertices, build a
 * line or open a line/polygon chooser, open the buffer, edit, search and marker-style menus, start
 * the compass, or open the detail screen. Any other type is the edit-marker menu: rename, edit the
 * note, reposition, recolor or delete. Item 3 of type 0 opens that edit menu with a new instance
 * of type 1, so both menu levels run through this class. Each sub-dialog hands its clicks to
 * another listener class, tagged with a byte code.
 */
package unnamed;
import org.locationtech.jts.geom.Coordinate;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.material.textfield.TextInputLayout;

import info.evdeza.utmgeomap.MarkerDetailActivity;
import info.evdeza.utmgeomap.R;
import info.evdeza.utmgeomap.measureActivity;

import java.util.ArrayList;

public final class MeasureDialogListener2 implements DialogInterface.OnClickListener {
    /**
     * 0 selects the main point menu. Any other value selects the edit-marker branch in the switch
     * default.
     */
    public final byte actionType;
    public final measureActivity activity;
    /**
     * Id of the point or feature the menu was opened for. It is used for database lookups, dialog
     * titles and as the key passed to the save listeners.
     */
    public final String pointId;
    public final String pointName;
    public final String pointNote;

    public MeasureDialogListener2(measureActivity activity, String pointId, String pointName, String pointNote, byte actionType) {
        this.actionType = actionType;
        this.activity = activity;
        this.pointId = pointId;
        this.pointName = pointName;
        this.pointNote = pointNote;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        measureActivity measureact = this.activity;
        switch (this.actionType) {
            case 0:
                ArrayList<Coordinate> pointList = measureact.measuredPoints;
                // Dismissed before branching, so the menu closes even for an item index that no
                // case matches.
                dialog.dismiss();
                switch (which) {
                    case 0:
                        // Add the stored points of this id as vertices
                        String layerId = this.pointId;
                        Cursor layerCursor = measureact.dbHelper.queryCoordinateById(layerId);
                        if (layerCursor.getCount() != 0) {
                            while (layerCursor.moveToNext()) {
                                // Column 7 holds a height as space-separated text. Any failure
                                // while splitting or parsing it, such as a null value, a missing
                                // second token or a bad number, is swallowed and leaves elev at
                                // NaN, so the vertex is still added, just without a height. The
                                // 0.3048f factor is a float widened to double, so the product
                                // carries float precision.
                                String ellipsoidHeight = layerCursor.getString(7);
                                double elev = Double.NaN;
                                try {
                                    String[] strArray = ellipsoidHeight.split(" ");
                                    if (strArray[1].equalsIgnoreCase("")) {
                                        elev = Double.parseDouble(strArray[0]) * 0.3048f;
                                    } else {
                                        elev = Double.parseDouble(strArray[0]);
                                    }
                                } catch (Exception ignored) {
                                }
                                Coordinate geom;
                                // Column 1 holds "lat,lon". A plain parse is tried first; on
                                // NumberFormatException both parts are retried after
                                // CoordinateFormatter.normalizeNumber. If that also fails, the row
                                // adds no vertex and the loop moves on.
                                String pointCoord = layerCursor.getString(1);
                                String[] pointSplit = pointCoord.split(",");
                                double lat, lon;
                                try {
                                    lat = Double.parseDouble(pointSplit[0]);
                                    lon = Double.parseDouble(pointSplit[1]);
                                    geom = new Coordinate(lat, lon, elev);
                                    measureact.addVertex(geom);
                                } catch (NumberFormatException ignored) {
                                    try {
                                        lat = Double.parseDouble(CoordinateFormatter.normalizeNumber(pointSplit[0]));
                                        lon = Double.parseDouble(CoordinateFormatter.normalizeNumber(pointSplit[1]));
                                        geom = new Coordinate(lat, lon, elev);
                                        measureact.addVertex(geom);
                                    } catch (NumberFormatException ignored1) {
                                    }
                                }
                            }
                        }
                        return;
                    case 1:
                        // One point or none shows an error. Exactly two points are added straight
                        // away as a LINESTRING. Three or more open a chooser, so 5 points show
                        // "Trace IDs", "Convex Hull", "Concave Hull" and "Help".
                        if (pointList.size() > 1) {
                            int listCount = pointList.size();
                            if (listCount == 2) {
                                // Line
                                for (int i = 0; i < pointList.size(); i++) {
                                    measureact.geometryType = "LINESTRING";
                                    Coordinate geom = pointList.get(i);
                                    measureact.addVertex(geom);
                                }
                            } else {
                                // More than two points: ask how to build the line / polygon
                                if (!measureact.isFinishing()) {
                                    String[] subMenuArray = new String[]{"Trace IDs", "Convex Hull", "Concave Hull", "Help"};
                                    AlertDialog.Builder traceAppsDialog = new AlertDialog.Builder(measureact);
                                    traceAppsDialog.setTitle("Points To Line / Polygon");
                                    // Clicks in the chooser go to ClickDispatcher with code 11,
                                    // which receives this listener and the already dismissed
                                    // parent dialog.
                                    traceAppsDialog.setItems(subMenuArray, new ClickDispatcher(this, dialog, (byte) 11));
                                    AlertDialog alert = traceAppsDialog.create();
                                    alert.show();
                                }
                            }
                        } else {
                            measureact.showErrorDialog(measureact.getString(R.string.unable_to_create_line_polygon));
                        }
                        return;
                    case 2:
                        if (!measureact.isFinishing()) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(measureact);
                            String[] bufferOptions = measureact.getResources().getStringArray(R.array.menu_array_create_buffer_dialog);
                            builder.setTitle(measureact.getString(R.string.create_buffer));
                            // Buffer menu clicks are routed back through DialogActionListener7
                            // with code 3 and this listener.
                            builder.setItems(bufferOptions, new DialogActionListener7(this, (byte) 3));
                            AlertDialog alert = builder.create();
                            alert.show();
                        }
                        return;
                    case 3:
                        if (!measureact.isFinishing()) {
                            String[] optionsMenu = measureact.getResources().getStringArray(R.array.menu_array_edit_marker_dialog_measureactivity);
                            AlertDialog.Builder builder = new AlertDialog.Builder(measureact);
                            String _featureName = this.pointName;
                            // The title falls back to the id when the name is null, empty, or the
                            // literal text "null".
                            if (_featureName == null || _featureName.equals("") || _featureName.equals("null")) {
                                builder.setTitle(measureact.getString(R.string.point) + pointId);
                            } else {
                                builder.setTitle(measureact.getString(R.string.point) + _featureName);
                            }
                            // A new listener of type 1 handles the edit menu and carries this
                            // point's id, name and note into the default branch.
                            builder.setItems(optionsMenu, new MeasureDialogListener2(measureact, pointId, pointName, this.pointNote, (byte) 1));
                            AlertDialog alert = builder.create();
                            alert.show();
                        }
                        return;
                    case 4:
                        if (!measureact.isFinishing()) {
                            String dialogItems[] = measureact.getResources().getStringArray(R.array.menu_array_search_marker_dialog);
                            AlertDialog.Builder builder = new AlertDialog.Builder(measureact);
                            builder.setTitle(measureact.getString(R.string.search_marker));
                            builder.setItems(dialogItems, new MeasureDialogListener4(measureact, (byte) 28));
                            AlertDialog alert = builder.create();
                            alert.show();
                        }
                        return;
                    case 5:
                        if (!measureact.isFinishing()) {
                            String[] mMarkerStyle_alt = measureact.getResources().getStringArray(R.array.menu_array_marker_style_elevation_new);
                            SharedPreferences.Editor sharedPrefsEdit = measureact.prefs.edit();
                            AlertDialog.Builder builder = new AlertDialog.Builder(measureact);
                            builder.setTitle(measureact.getString(R.string.change_marker_style));
                            int settingId = 0;
                            // Maps the current style to the preselected row: normal is 0, name is
                            // 1, bubble is 2, anything else is 3. Switching on a String needs
                            // markerType to be non-null.
                            switch (measureact.markerType) {
                                case "normal":
                                    settingId = 0;
                                    break;
                                case "name":
                                    settingId = 1;
                                    break;
                                case "bubble":
                                    settingId = 2;
                                    break;
                                default:
                                    settingId = 3;
                                    break;
                            }
                            // The selection is handed to PreferenceChoiceListener with code 2
                            // together with a fresh preferences editor.
                            builder.setSingleChoiceItems(mMarkerStyle_alt, settingId, new PreferenceChoiceListener(measureact, sharedPrefsEdit, (byte) 2));
                            DialogUtils.showDialog(builder, true);
                        }
                        return;
                    case 6:
                        // The feature id and code are recorded and the GPS flag is cleared before
                        // startCompass runs, so they are already set when it starts.
                        measureact.currentFeatureID = this.pointId;
                        measureact.currentFeatureCode = "0";
                        if (measureact.getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_COMPASS)) {
                            measureact.isFeatureFromGps = false;
                            measureact.startCompass();
                        } else {
                            measureact.showErrorDialog(measureact.getString(R.string.no_compass));
                        }
                        return;
                    case 7:
                        Intent markerDetailIntent = new Intent(measureact, MarkerDetailActivity.class);
                        // The point id travels to MarkerDetailActivity under the extra key "1".
                        markerDetailIntent.putExtra("1", pointId);
                        measureact.startActivity(markerDetailIntent);
                        return;
                }
                return;
            default:
                // Reached for any actionType other than 0, for example the type 1 listener built
                // by item 3 of the main menu.
                dialog.dismiss();
                String pId = this.pointId;
                switch (which) {
                    case 0:
                        if (!measureact.isFinishing()) {
                            MaterialAlertDialogBuilder pointNamePopup = new MaterialAlertDialogBuilder(measureact, R.style.NormalButtonDialogTheme);
                            View pointpopupLayout = measureact.getLayoutInflater().inflate(R.layout.update_name, null);
                            pointNamePopup.setView(pointpopupLayout);
                            EditText pointEdit = pointpopupLayout.findViewById(R.id.editTextPointName);
                            String _featureName = this.pointName;
                            // An empty or null name is prefilled with AppSettings3.namePrefix.
                            // Unlike the title check above, the text "null" is shown as it is.
                            if (_featureName != null && !_featureName.equals("")) {
                                pointEdit.setText(_featureName);
                            } else {
                                pointEdit.setText(AppSettings3.namePrefix);
                            }
                            pointNamePopup.setTitle(measureact.getString(R.string.create_edit_point_name));
                            // Save is handled by MeasureDialogListener with code 1, which receives
                            // the EditText and the id. Cancel uses DismissClickListener2 with code
                            // 21.
                            pointNamePopup.setPositiveButton(measureact.getString(R.string.save), new MeasureDialogListener(measureact, pointEdit, pId, (byte) 1));
                            pointNamePopup.setNegativeButton(measureact.getString(R.string.cancel), new DismissClickListener2((byte) 21));
                            pointNamePopup.show();
                        }
                        return;
                    case 1:
                        if (!measureact.isFinishing()) {
                            MaterialAlertDialogBuilder noteDialog = new MaterialAlertDialogBuilder(measureact, R.style.NormalButtonDialogTheme);
                            View view =  measureact.getLayoutInflater().inflate(R.layout.update_note, null);
                            noteDialog.setView(view);
                            TextInputLayout noteHeader = view.findViewById(R.id.editTextUpdateNoteHeader);
                            noteHeader.setHint("Feature Notes");
                            EditText noteEdit = view.findViewById(R.id.editTextNote);
                            String _featureNote = this.pointNote;
                            // A null note leaves the field as the layout inflates it.
                            if (_featureNote != null) {
                                noteEdit.setText(_featureNote);
                            }
                            noteDialog.setTitle(measureact.getString(R.string.create_edit_note));
                            // Code 2 routes the note text to the same listener class that code 1
                            // uses for names.
                            noteDialog.setPositiveButton(measureact.getString(R.string.save), new MeasureDialogListener(measureact, noteEdit, pId, (byte) 2));
                            noteDialog.setNegativeButton(measureact.getString(R.string.cancel), new DismissClickListener2((byte) 22));
                            noteDialog.show();
                        }
                        return;
                    case 2:
                        // Only activity state is set and a toast is shown here. No dialog opens,
                        // so this item needs no isFinishing guard.
                        measureact.currentLayer = pId;
                        measureact.isSnapToGrid = false;
                        Toast.makeText(measureact, measureact.getString(R.string.define_new_position_for_marker_id) + pId, Toast.LENGTH_SHORT).show();
                        return;
                    case 3:
                        if (!measureact.isFinishing()) {
                            Cursor pointCursor = measureact.dbHelper.queryCoordinateById(pId);
                            int colorVal = 0;
                            if (pointCursor.getCount() != 0) {
                                // Every row is visited and the last one decides the color. A row
                                // that is null, empty or "null" resets it to 0, so stored rows
                                // "-65536" then "null" end at 0.
                                while (pointCursor.moveToNext()) {
                                    String _colorVal = pointCursor.getString(16);
                                    // A row without a color resets to the default color
                                    if (_colorVal == null || _colorVal.isEmpty() || _colorVal.equals("null")) {
                                        colorVal = 0;
                                        continue;
                                    }
                                    colorVal = Integer.parseInt(_colorVal);
                                }
                            }
                            // When colorVal is 0 the picker starts at opaque red. A stored 0 is
                            // therefore treated the same as no color. A stored -65536 (0xFFFF0000)
                            // gives a=255, r=255, g=0, b=0.
                            int a = 255;
                            int r = 255;
                            int g = 0;
                            int b = 0;
                            if (colorVal != 0) {
                                a = Color.alpha(colorVal);
                                r = Color.red(colorVal);
                                g = Color.green(colorVal);
                                b = Color.blue(colorVal);
                            }
                            ColorPickerDialog cpd = new ColorPickerDialog(measureact, a, r, g, b);
                            cpd.show();
                            // autoClose and the callback are assigned after show(). The callback
                            // is MarkerColorListener with code 11 and the point id.
                            cpd.autoClose = true;
                            cpd.colorCallback = new MarkerColorListener(measureact, pId, (byte) 11);
                        }
                        return;
                    case 4:
                        if (!measureact.isFinishing()) {
                            MaterialAlertDialogBuilder alert = new MaterialAlertDialogBuilder(measureact, R.style.RedButtonDialogTheme);
                            alert.setTitle(measureact.getString(R.string.confirmation));
                            alert.setMessage(measureact.getString(R.string.are_you_sure_to_delete_this_data));
                            // Confirming deletion goes back through DialogActionListener7 with
                            // code 4 and this listener. Cancel uses DismissClickListener2 with
                            // code 20.
                            alert.setPositiveButton(measureact.getString(R.string.yes), new DialogActionListener7(this, (byte) 4));
                            alert.setNegativeButton(measureact.getString(R.string.cancel), new DismissClickListener2((byte) 20));
                            alert.show();
                        }
                        return;
                }
                // An item index with no case only dismisses the dialog.
                return;
        }
    }
}
