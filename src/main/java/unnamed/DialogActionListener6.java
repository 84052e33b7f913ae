/*
 * Turns one dialog click into an action chosen by a byte kind fixed at construction, with the
 * objects that action needs held in two untyped fields. The compass branch reads distance and
 * azimuth fields from the dialog view, checks them, and writes a computed target position into the
 * TargetCompass before refreshing its display. The map branch turns the clicked list position into
 * a map type or style and saves that position through the editor. The note branch loads the chosen
 * project's geometry from the database and writes the note into other features picked by
 * intersection, then can repeat this for stored points.
 */
package unnamed;
import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.Point;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.webkit.JsPromptResult;
import android.widget.EditText;
import android.widget.Toast;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.GoogleMap;

import info.evdeza.utmgeomap.R;
import info.evdeza.utmgeomap.TargetCompass;
import info.evdeza.utmgeomap.UtmToLatlong;
import info.evdeza.utmgeomap.measureActivity;

import java.util.Objects;

/**
 * Dispatches one dialog button or item click on kind: 0 finds a point by azimuth and distance, 1
 * picks the map type, 3 copies a note, and any other value answers a JavaScript prompt (kinds 2 and
 * 4, which no caller passes, are in DialogActionListener6Uncalled). The casts in each branch assume the constructor got
 * matching target and argument objects; a mismatch throws ClassCastException.
 */
public final class DialogActionListener6 implements DialogInterface.OnClickListener {
    /**
     * Picks the branch in onClick. Because the field is final, one listener always performs the
     * same action.
     */
    public final byte kind;
    /**
     * Kind 0 expects a TargetCompass, kind 1 a TargetMapButtonListener, kind 3 a
     * DialogClickHandler3, and any other kind the EditText whose text answers the prompt.
     */
    public final Object target;
    /**
     * Kind 0 expects the dialog's inflated View, kind 1 a SharedPreferences.Editor, kind 3 the
     * note String, and any other kind the JsPromptResult to confirm.
     */
    public final Object argument;

    public DialogActionListener6(Object target, Object argument, byte kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    // Same as the three-argument constructor, but with target and argument passed in reverse order
    public DialogActionListener6(Object argument, Object target, byte kind, boolean includeExtra) {
        this.kind = kind;
        this.argument = argument;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        byte kind = this.kind;
        Object argument = this.argument;
        Object target = this.target;
        switch (kind) {
            case 0:
                View v = (View) argument;
                TargetCompass targetCompass = (TargetCompass) target;
                // The dialog is dismissed before any checks. An empty or invalid entry therefore
                // only shows a toast or an error, and the user must reopen the dialog to try
                // again.
                dialogInterface.dismiss();
                try {
                    EditText editText_distance = v.findViewById(R.id.editText_distance_custom_dialog_find_point);
                    // An empty distance stops here. A non-numeric distance makes parseDouble
                    // throw, and the catch below turns that into an error message.
                    if (editText_distance.getText().length() == 0) {
                        Toast.makeText(targetCompass, targetCompass.getString(R.string.azimuth_distance_empty), Toast.LENGTH_SHORT).show();
                    } else {
                        double distance = Double.parseDouble(editText_distance.getText().toString());
                        // When azimuthInDms is true, the azimuth is read as degrees, minutes and
                        // seconds; otherwise it is read from a single decimal field.
                        if (targetCompass.azimuthInDms) {
                            EditText editText_DD = v.findViewById(R.id.editText_DD_custom_dialog_find_point);
                            // An empty degrees field shows a toast but does not return. The
                            // minutes and seconds defaults below are still written, and the later
                            // length check on degrees then skips the calculation.
                            if (editText_DD.getText().length() == 0) {
                                Toast.makeText(targetCompass, targetCompass.getString(R.string.azimuth_distance_empty), Toast.LENGTH_SHORT).show();
                            }
                            EditText editText_mm = v.findViewById(R.id.editTextMm_custom_dialog_find_point);
                            if (editText_mm.getText().length() == 0) {
                                // Blank minutes and seconds are written back into the fields as
                                // "0". The user sees the defaults, and the parses below never get
                                // empty text.
                                editText_mm.setText("0");
                            }
                            EditText editText_ss = v.findViewById(R.id.editTextSs_custom_dialog_find_point);
                            if (editText_ss.getText().length() == 0) {
                                editText_ss.setText("0");
                            }
                            if (editText_DD.getText().length() != 0) {
                                int DD = Integer.parseInt(editText_DD.getText().toString());
                                // dmsToDecimal takes minutes, seconds and degrees in that order,
                                // with degrees passed last.
                                double azimuth = CoordinateFormatter.dmsToDecimal(Integer.parseInt(editText_mm.getText().toString()), Double.parseDouble(editText_ss.getText().toString()), DD);
                                // The negated range test also rejects NaN, because every
                                // comparison with NaN is false. A value of 360 is accepted, while
                                // 360.5 or -1 is not. Distance gets no range check at all.
                                if (!(azimuth >= 0.0d && azimuth <= 360.0d)) {
                                    Toast.makeText(targetCompass, targetCompass.getString(R.string.azimuth_out_of_range), Toast.LENGTH_SHORT).show();
                                } else {
                                    // updateDisplay runs only after both flags, the name, the
                                    // search azimuth and both target coordinates are set.
                                    // destinationPoint returns latitude at index 0 and longitude
                                    // at index 1.
                                    targetCompass.changeTargetState = true;
                                    targetCompass.useSearchAzimuth = true;
                                    double[] DestCoordinate = CoordinateFormatter.destinationPoint(targetCompass.currentLatitude, targetCompass.currentLongitude, azimuth, distance);
                                    targetCompass.targetName = "Azimuth";
                                    targetCompass.searchAzimuth = azimuth;
                                    targetCompass.targetLatitude = DestCoordinate[0];
                                    targetCompass.targetLongitude = DestCoordinate[1];
                                    targetCompass.updateDisplay();
                                }
                            }
                        } else {
                            EditText editText_azimuth = v.findViewById(R.id.editText_azimuth_custom_dialog_find_point);
                            if (editText_azimuth.getText().length() == 0) {
                                Toast.makeText(targetCompass, targetCompass.getString(R.string.azimuth_distance_empty), Toast.LENGTH_SHORT).show();
                            } else {
                                double azimuth2 = Double.parseDouble(editText_azimuth.getText().toString());
                                // This uses the same range rule as the degrees, minutes and
                                // seconds path. A typed 90.5 passes and becomes the search azimuth
                                // unchanged.
                                if (!(azimuth2 >= 0.0d && azimuth2 <= 360.0d)) {
                                    Toast.makeText(targetCompass, targetCompass.getString(R.string.azimuth_out_of_range), Toast.LENGTH_SHORT).show();
                                } else {
                                    targetCompass.changeTargetState = true;
                                    targetCompass.useSearchAzimuth = true;
                                    double[] DestCoordinate2 = CoordinateFormatter.destinationPoint(targetCompass.currentLatitude, targetCompass.currentLongitude, azimuth2, distance);
                                    targetCompass.targetName = "Azimuth";
                                    targetCompass.searchAzimuth = azimuth2;
                                    targetCompass.targetLatitude = DestCoordinate2[0];
                                    targetCompass.targetLongitude = DestCoordinate2[1];
                                    targetCompass.updateDisplay();
                                }
                            }
                        }
                    }
                    return;
                } catch (Exception e) {
                    // Any parse failure or other exception from the steps above ends here. The
                    // message joins the error string with the exception's toString.
                    targetCompass.showError(targetCompass.getString(R.string.error_) + e);
                    return;
                }
            case 1:
                TargetMapButtonListener mapHolder = (TargetMapButtonListener) target;
                SharedPreferences.Editor editor = (SharedPreferences.Editor) argument;
                dialogInterface.dismiss();
                int i = which;
                // The clicked position is saved as mapTypeValue. Positions 1 to 6 save the same
                // number, while position 0 and any other position save 0 and restore the default
                // style.
                switch (i) {
                    case 1:
                        Lists.applyMapType(mapHolder.map.googleMap, 2, editor, "mapTypeValue", 1);
                        return;
                    case 2:
                        Lists.applyMapType(mapHolder.map.googleMap, 3, editor, "mapTypeValue", 2);
                        return;
                    case 3:
                        Lists.applyMapType(mapHolder.map.googleMap, 4, editor, "mapTypeValue", 3);
                        return;
                    case 4:
                        // Positions 4 to 6 switch to the normal map type, then pass a style loaded
                        // from a raw resource to applyMapStyle along with the matching saved
                        // value.
                        mapHolder.map.googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                        Lists.applyMapStyle(mapHolder.map.googleMap, MapStyleOptions.loadRawResourceStyle(mapHolder.map, R.raw.map_style_night), editor, "mapTypeValue", 4);
                        return;
                    case 5:
                        mapHolder.map.googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                        Lists.applyMapStyle(mapHolder.map.googleMap, MapStyleOptions.loadRawResourceStyle(mapHolder.map, R.raw.map_style_retro), editor, "mapTypeValue", 5);
                        return;
                    case 6:
                        mapHolder.map.googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                        Lists.applyMapStyle(mapHolder.map.googleMap, MapStyleOptions.loadRawResourceStyle(mapHolder.map, R.raw.map_style_dark), editor, "mapTypeValue", 6);
                        return;
                    default:
                        // The saved value is applied before the map changes, and the default raw
                        // style then replaces any custom style set earlier.
                        editor.putInt("mapTypeValue", 0);
                        editor.apply();
                        mapHolder.map.googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                        mapHolder.map.googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(mapHolder.map, R.raw.map_style_default));
                        return;
                }
            case 3:
                dialogInterface.dismiss();
                DialogClickHandler3 dialogClickHandler3 = (DialogClickHandler3) target;
                measureActivity activity = (measureActivity) dialogClickHandler3.host;
                String name = (String) dialogClickHandler3.projectName;
                // selectInside decides whether the note goes to features that intersect the chosen
                // project or to those that do not.
                boolean hasStyle = activity.selectInside;
                String inputNote = (String) argument;
                Geometry currentGeom = null;
                // Every row of the chosen project is read, and the WKT in column 2 is parsed. A
                // later row that parses overwrites an earlier geometry, and rows that fail are
                // skipped silently. currentGeom therefore ends as the last geometry that parsed,
                // or null.
                android.database.Cursor cursorByProject = activity.databaseHelper.queryRoute3dById(name);
                if (cursorByProject.getCount() != 0) {
                    while (cursorByProject.moveToNext()) {
                        try {
                            String wkt = cursorByProject.getString(2);
                            currentGeom = activity.geometryReader.read(wkt);
                        } catch (Exception e2) {
                        }
                    }
                }
                cursorByProject.close();
                android.database.Cursor cursor = activity.databaseHelper.queryRoute3dFeatures();
                if (cursor.getCount() != 0) {
                    while (cursor.moveToNext()) {
                        String nama_project_lain = cursor.getString(0);
                        // Column 0 holds the project name, so this loop never gives the note to
                        // the chosen project itself.
                        if (!Objects.equals(nama_project_lain, name)) {
                            try {
                                String wkt2 = cursor.getString(2);
                                // A row whose WKT fails to parse, or whose update throws, is
                                // skipped without stopping the loop.
                                Geometry geomLain = activity.geometryReader.read(wkt2);
                                // When hasStyle is true, the note goes to projects where
                                // currentGeom.intersects returns true. When it is false, it goes to
                                // projects where intersects returns false. If no current geometry parsed,
                                // nothing is updated.
                                if (currentGeom != null && currentGeom.intersects(geomLain)) {
                                    if (hasStyle) {
                                        activity.databaseHelper.updateRoute3dNote(nama_project_lain, inputNote);
                                    }
                                } else if (currentGeom != null && !hasStyle) {
                                    activity.databaseHelper.updateRoute3dNote(nama_project_lain, inputNote);
                                }
                            } catch (Exception ex2) {
                            }
                        }
                    }
                }
                cursor.close();
                // resetState runs once after the project loop, and runs again after the point loop
                // when that loop runs.
                activity.resetState();
                // When includeOtherLayers is set, the same note is applied to stored points, using
                // the project geometry and the same intersects rule.
                if (activity.includeOtherLayers) {
                    // selectInside and the project geometry are read again after resetState, so
                    // this pass uses whatever values remain after that call.
                    boolean hasStyle2 = activity.selectInside;
                    android.database.Cursor cursorRef = activity.databaseHelper.queryRoute3dById(name);
                    Geometry currentGeom2 = null;
                    if (cursorRef.getCount() != 0) {
                        while (cursorRef.moveToNext()) {
                            try {
                                String wkt3 = cursorRef.getString(2);
                                currentGeom2 = activity.geometryReader.read(wkt3);
                            } catch (Exception e3) {
                            }
                        }
                    }
                    cursorRef.close();
                    android.database.Cursor cursor2 = activity.dbHelper.queryCoordinates();
                    if (cursor2.getCount() != 0) {
                        while (cursor2.moveToNext()) {
                            String nama_point = cursor2.getString(0);
                            // Rows with no coordinate text are skipped. Otherwise column 1 is
                            // split on commas, with latitude first and longitude second.
                            if (cursor2.getString(1) != null) {
                                String[] latlong = cursor2.getString(1).split(",");
                                try {
                                    double lat = Double.parseDouble(latlong[0]);
                                    double lng = Double.parseDouble(latlong[1]);
                                    // Latitude is passed as the Coordinate's x and longitude as
                                    // its y.
                                    Coordinate point = new Coordinate(lat, lng);
                                    Point pgeom = activity.geometryFactory.createPoint(point);
                                    if (currentGeom2 != null && currentGeom2.intersects(pgeom)) {
                                        if (hasStyle2) {
                                            activity.dbHelper.updateCoordinateNote(nama_point, inputNote);
                                        }
                                    } else if (currentGeom2 != null && !hasStyle2) {
                                        activity.dbHelper.updateCoordinateNote(nama_point, inputNote);
                                    }
                                } catch (NumberFormatException ex2) {
                                    // Retry with normalized coordinate text
                                    try {
                                        // Text that fails the first parse is passed through
                                        // normalizeNumber and parsed once more. If it still fails, that
                                        // point is left unchanged.
                                        String latNorm = CoordinateFormatter.normalizeNumber(latlong[0]);
                                        String lngNorm = CoordinateFormatter.normalizeNumber(latlong[1]);
                                        double lat2 = Double.parseDouble(latNorm);
                                        double lng2 = Double.parseDouble(lngNorm);
                                        Coordinate point2 = new Coordinate(lat2, lng2);
                                        Point pgeom2 = activity.geometryFactory.createPoint(point2);
                                        if (currentGeom2 != null && currentGeom2.intersects(pgeom2)) {
                                            if (hasStyle2) {
                                                activity.dbHelper.updateCoordinateNote(nama_point, inputNote);
                                            }
                                        } else if (currentGeom2 != null && !hasStyle2) {
                                            activity.dbHelper.updateCoordinateNote(nama_point, inputNote);
                                        }
                                    } catch (NumberFormatException numberFormatException) {
                                    }
                                }
                            }
                        }
                    }
                    cursor2.close();
                    activity.resetState();
                    return;
                }
                // Without includeOtherLayers, the branch ends after the first resetState.
                return;
            default:
                // Every kind other than 0, 1 and 3 lands here and confirms the prompt with the text
                // typed into the EditText.
                String result = ((EditText) target).getText().toString();
                JsPromptResult jsPromptResult = (JsPromptResult) argument;
                // confirm sends the typed text back as the prompt's answer, even when that text is
                // empty.
                jsPromptResult.confirm(result);
                return;
        }
    }
}
