/*
 * Dispatches clicks from many of the measure screen's dialogs, using the action code fixed at
 * construction to pick a branch and the clicked position `which` to pick an item in list dialogs.
 * Every branch first dismisses the dialog, then acts on the shared measureActivity. Depending on
 * the branch, it deletes stored routes, resets the screen state, persists a preference, opens a
 * help page or another activity, saves or finishes, or builds a follow-up dialog. Follow-up
 * dialogs get listeners with their own action codes, such as a new MeasureDialogListener4 with
 * code 17 for the restore-all confirmation. Codes 0 to 28 have their own branches, and any other
 * code reaches the export menu in the default branch.
 */
package unnamed;
import org.locationtech.jts.geom.Coordinate;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;

import info.evdeza.utmgeomap.ListRecycleMeasureActivity;
import info.evdeza.utmgeomap.R;
import info.evdeza.utmgeomap.WebViewActivity;
import info.evdeza.utmgeomap.measureActivity;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Instances hold no mutable state, and the action code alone tells one dialog's handler from
 * another's. A caller must therefore pass the code whose branch matches the buttons or items of
 * the dialog it attaches this listener to.
 */
public final class MeasureDialogListener4 implements DialogInterface.OnClickListener {
    /**
     * Selects the switch branch in onClick. Values 0 to 28 have dedicated branches, and every
     * other value runs the export-format menu in the default branch.
     */
    public final byte action;
    /**
     * Every branch reads or changes state on this activity: its database helpers, its text fields,
     * its preferences or its dialogs.
     */
    public final measureActivity activity;

    public MeasureDialogListener4(measureActivity activity, byte action) {
        this.action = action;
        this.activity = activity;
    }

    /**
     * `which` is ignored by most branches. It matters only for the list dialogs handled by codes
     * 15, 16, 25 and 28 and by the default branch, where it is the tapped item's position.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        byte action = this.action;
        // Starting positions for the unit pickers in code 15. The area chain below leaves 6 (the
        // last entry) in place for a stored unit outside 0 to 5. The length start value is always
        // overwritten by its chain.
        int areaIndex = 6;
        int lengthIndex = 4;
        measureActivity activity = this.activity;
        switch (action) {
            // Codes 0, 2, 4 and 7 delete one or two stored 3D routes and then reset the screen, so
            // the deleted data no longer shows.
            case 0:
                dialog.dismiss();
                // Removes the route stored under currentSource before the reset, so the reset no
                // longer finds it.
                activity.databaseHelper.deleteRoute3d(activity.currentSource);
                activity.resetState();
                return;
            // Codes 1, 3 and 5 reset first and then show their notice, so the message appears over
            // the already reset screen.
            case 1:
                dialog.dismiss();
                activity.resetState();
                activity.showErrorDialog(activity.getString(R.string.attention_double_data_smoothing));
                return;
            case 2:
                dialog.dismiss();
                // Same as code 0, but the route to delete is identified by simplifySourceId,
                // turned into text here.
                activity.databaseHelper.deleteRoute3d(String.valueOf(activity.simplifySourceId));
                activity.resetState();
                return;
            case 3:
                dialog.dismiss();
                activity.resetState();
                activity.showErrorDialog(activity.getString(R.string.attention_double_data_simplify));
                return;
            case 4:
                dialog.dismiss();
                // Same as code 0, but deletes the route identified by densifySourceId.
                activity.databaseHelper.deleteRoute3d(activity.densifySourceId);
                activity.resetState();
                return;
            case 5:
                dialog.dismiss();
                activity.resetState();
                activity.showMessage(activity.getString(R.string.warning), activity.getString(R.string.densify_warning));
                return;
            // Codes 6 and 11 both just reopen the data options dialog.
            case 6:
                dialog.dismiss();
                activity.showDataOptionsDialog();
                return;
            case 7:
                dialog.dismiss();
                // Both routes involved in the overlay are deleted, ToOverlay3D first, before a
                // single reset.
                activity.databaseHelper.deleteRoute3d(activity.ToOverlay3D);
                activity.databaseHelper.deleteRoute3d(activity.ToOverlayWith3D);
                activity.resetState();
                return;
            case 8:
                dialog.dismiss();
                activity.resetState();
                return;
            // Takes the first point on pointStack, fills the activity's coordinate text in every
            // supported notation, then saves the point. It saves after a reverse-geocoding lookup
            // when a network is available, and right away otherwise. pointStack must not be empty
            // here.
            case 9:
                dialog.dismiss();
                measureActivity activity2 = this.activity;
                Coordinate geoPoint = (Coordinate) activity2.pointStack.elementAt(0);
                // The coordinate holds latitude in x, longitude in y and altitude in z, the same
                // layout that code 25 reads.
                activity2.lastLatitude = geoPoint.x;
                activity2.lastLongitude = geoPoint.y;
                activity2.altitude = geoPoint.z;
                // Decimal pair built from the doubles' default text, for example latitude 48.5 and
                // longitude 2.25 give "48.5,2.25".
                activity2.latLngText = activity2.lastLatitude + "," + geoPoint.y;
                activity2.mgrsText = CoordinateFormatter.toMgrs(activity2.lastLatitude, activity2.lastLongitude);
                // The global utmLetter setting chooses between the UTM form with a latitude band
                // letter and the plain one.
                if (AppSettings3.utmLetter) {
                    activity2.utmText = CoordinateFormatter.toUtmWithLetter(activity2.lastLatitude, activity2.lastLongitude);
                } else {
                    activity2.utmText = CoordinateFormatter.toUtm(activity2.lastLatitude, activity2.lastLongitude);
                }
                activity2.crsText = CoordinateFormatter.convertToCrs(activity2.lastLatitude, activity2.lastLongitude);
                activity2.dmsText = CoordinateFormatter.toDms(activity2.lastLatitude, activity2.lastLongitude);
                // Cleared so that text left over from a previously handled point is not kept with
                // this one.
                activity2.description = null;
                activity2.altitudeText = null;
                boolean networkAvailable = CoordinateFormatter.isNetworkAvailable(activity2);
                if (networkAvailable) {
                    double lat = activity2.lastLatitude;
                    double lng = activity2.lastLongitude;
                    // The progress dialog is shown before the task is queued. The coordinates go
                    // to the task as copies, together with code 9 to tell it which flow started
                    // it.
                    activity2.showProgressDialog(activity2.getString(R.string.getting_address));
                    activity2.backgroundExecutor.execute(new ReverseGeocodingTask(activity2, lat, lng, (byte) 9));
                } else {
                    // Without a network the point is still saved at once, with the formatted
                    // coordinates but no address or elevation.
                    Toast.makeText(activity2, activity2.getString(R.string.failed_to_obtain_address_elevation), Toast.LENGTH_SHORT).show();
                    activity2.savePoint();
                }
                return;
            case 10:
                dialog.dismiss();
                // The merge needs the last elevation text. When it is null only a short error
                // toast appears and nothing is merged.
                String str = activity.lastElevationText;
                if (str != null) {
                    activity.mergeInnerPolygons(str);
                    return;
                } else {
                    Toast.makeText(activity, "Error..", Toast.LENGTH_SHORT).show();
                    return;
                }
            case 11:
                dialog.dismiss();
                activity.showDataOptionsDialog();
                return;
            // Codes 12 and 13 do the same thing: reset the global increment counter to 0 and
            // persist it under the same key. apply() stores the value without blocking the click.
            case 12:
                dialog.dismiss();
                AppSettings3.currentIncrementNumberMeasure = 0;
                SharedPreferences.Editor editor = activity.prefs.edit();
                editor.putInt("currentIncrementNumberMeasureValue", AppSettings3.currentIncrementNumberMeasure);
                editor.apply();
                return;
            case 13:
                dialog.dismiss();
                AppSettings3.currentIncrementNumberMeasure = 0;
                SharedPreferences.Editor editor2 = activity.prefs.edit();
                editor2.putInt("currentIncrementNumberMeasureValue", AppSettings3.currentIncrementNumberMeasure);
                editor2.apply();
                return;
            case 14:
                dialog.dismiss();
                // Turns on the global showMeasure flag, persists it, and only then resets the
                // screen, so the reset already sees the new value.
                AppSettings3.showMeasure = true;
                SharedPreferences.Editor editor3 = activity.prefs.edit();
                editor3.putBoolean("isShowMeasureNewValue", AppSettings3.showMeasure);
                editor3.apply();
                activity.resetState();
                return;
            // Position 0 opens the area-unit picker and position 1 the length-unit picker. Other
            // positions do nothing.
            case 15:
                dialog.dismiss();
                if (which != 0) {
                    if (which != 1) {
                        return;
                    }
                    // Building a dialog on an activity that is finishing can fail, so that case
                    // returns early here, and the same check guards the other follow-up dialogs
                    // below.
                    if (activity.isFinishing()) {
                        return;
                    }
                    // The editor is created before the picker opens and is handed to
                    // PreferenceChoiceListener with code 1 for length (code 0 is used for area
                    // below).
                    SharedPreferences.Editor lengthEditor = activity.prefs.edit();
                    // Array order defines the positions that the stored unit values map to below.
                    String[] lengthUnits = new String[6];
                    lengthUnits[0] = "Meter";
                    lengthUnits[1] = "Kilometer";
                    lengthUnits[2] = "Miles";
                    lengthUnits[3] = "Nautical Miles";
                    lengthUnits[4] = "Yard";
                    lengthUnits[5] = "Feet";
                    AlertDialog.Builder lengthBuilder = new AlertDialog.Builder(activity);
                    lengthBuilder.setTitle(activity.getString(R.string.select_units));
                    // map the stored unit to its position in the list
                    int lengthUnit = AppSettings3.distanceUnits;
                    if (lengthUnit != 0) {
                        if (lengthUnit != 1) {
                            if (lengthUnit != 2) {
                                if (lengthUnit != 3) {
                                    if (lengthUnit != 4) {
                                        lengthIndex = 5;
                                    } else {
                                        lengthIndex = 4;
                                    }
                                } else {
                                    lengthIndex = 3;
                                }
                            } else {
                                lengthIndex = 2;
                            }
                        } else {
                            lengthIndex = 1;
                        }
                    } else {
                        lengthIndex = 0;
                    }
                    // The current unit is preselected, and choosing an entry is handled by
                    // PreferenceChoiceListener with the editor created above.
                    lengthBuilder.setSingleChoiceItems(lengthUnits, lengthIndex, new PreferenceChoiceListener(activity, lengthEditor, (byte) 1));
                    DialogUtils.showDialog(lengthBuilder, true);
                    return;
                }
                if (activity.isFinishing()) {
                    return;
                }
                SharedPreferences.Editor areaEditor = activity.prefs.edit();
                // Seven area entries, whose positions match the stored area-unit values 0 to 5,
                // with "Acre" at position 6.
                String[] areaUnits = new String[7];
                areaUnits[0] = "Meter\u00b2";
                areaUnits[1] = "Kilometer\u00b2";
                areaUnits[2] = "Miles\u00b2";
                areaUnits[3] = "Yard\u00b2";
                areaUnits[4] = "Feet\u00b2";
                areaUnits[5] = "Hectare";
                areaUnits[6] = "Acre";
                AlertDialog.Builder areaBuilder = new AlertDialog.Builder(activity);
                areaBuilder.setTitle(activity.getString(R.string.select_units));
                // map the stored unit to its position in the list
                int areaUnit = AppSettings3.areaUnits;
                if (areaUnit != 0) {
                    if (areaUnit != 1) {
                        if (areaUnit != 2) {
                            if (areaUnit != 3) {
                                if (areaUnit != 4) {
                                    if (areaUnit == 5) {
                                        areaIndex = 5;
                                    }
                                } else {
                                    areaIndex = 4;
                                }
                            } else {
                                areaIndex = 3;
                            }
                        } else {
                            areaIndex = 2;
                        }
                    } else {
                        areaIndex = 1;
                    }
                } else {
                    areaIndex = 0;
                }
                areaBuilder.setSingleChoiceItems(areaUnits, areaIndex, new PreferenceChoiceListener(activity, areaEditor, (byte) 0));
                DialogUtils.showDialog(areaBuilder, true);
                return;
            // Recycle menu: position 0 restores the last deleted item, 1 asks before restoring
            // all, 2 opens the recycle list and 3 opens the help page. Other positions do nothing.
            case 16:
                dialog.dismiss();
                if (which == 0) {
                    // The reset runs only when something was restored. When nothing was restored
                    // an error dialog explains it and the screen stays as it is.
                    if (DataRestoreUtil.restoreLastDeleted(activity)) {
                        Toast.makeText(activity, activity.getString(R.string.data_restored), Toast.LENGTH_SHORT).show();
                        activity.resetState();
                        return;
                    } else {
                        activity.showErrorDialog(activity.getString(R.string.no_data_can_be_restored));
                        return;
                    }
                }
                if (which != 1) {
                    if (which == 2) {
                        activity.startActivity(new Intent(activity, ListRecycleMeasureActivity.class));
                        return;
                    } else {
                        if (which != 3) {
                            return;
                        }
                        Intent intent = new Intent(activity, WebViewActivity.class);
                        intent.putExtra("url", "https://docs.example/blog/recycle.html");
                        activity.startActivity(intent);
                        return;
                    }
                }
                if (activity.isFinishing()) {
                    return;
                }
                // Restoring everything needs a confirmation. Its Yes button is handled by a new
                // listener with code 17 and its Cancel button by DismissClickListener2 with code
                // 16.
                MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(activity, R.style.NormalButtonDialogTheme);
                dialogBuilder.setTitle(activity.getString(R.string.confirmation));
                dialogBuilder.setMessage(activity.getString(R.string.are_you_sure_to_restore_all_deleted_data));
                dialogBuilder.setPositiveButton(activity.getString(R.string.yes), new MeasureDialogListener4(activity, (byte) 17));
                dialogBuilder.setNegativeButton(activity.getString(R.string.cancel), new DismissClickListener2((byte) 16));
                dialogBuilder.show();
                return;
            case 17:
                dialog.dismiss();
                // Reached only from the confirmation built under code 16 position 1. It resets the
                // screen on success just as a single restore does.
                if (DataRestoreUtil.restoreAllDeleted(activity)) {
                    Toast.makeText(activity, activity.getString(R.string.data_restored), Toast.LENGTH_SHORT).show();
                    activity.resetState();
                    return;
                } else {
                    activity.showErrorDialog(activity.getString(R.string.no_data_can_be_restored));
                    return;
                }
            case 18:
                dialog.dismiss();
                if (activity.isFinishing()) {
                    return;
                }
                // Shows the drawing tool, unless the activity is already finishing.
                activity.drawingTool.show();
                return;
            case 19:
                dialog.dismiss();
                // Codes 19, 20 and 21 open help pages in WebViewActivity. If startActivity throws,
                // codes 19 and 20 show an error dialog, while code 21 shows a toast instead.
                try {
                    Intent intent2 = new Intent(activity, WebViewActivity.class);
                    intent2.putExtra("url", "https://docs.example/blog/simplify.html");
                    activity.startActivity(intent2);
                    return;
                } catch (Exception e) {
                    activity.showErrorDialog(activity.getString(R.string.failed_to_open_browser));
                    return;
                }
            case 20:
                dialog.dismiss();
                try {
                    Intent intent3 = new Intent(activity, WebViewActivity.class);
                    intent3.putExtra("url", "https://docs.example/blog/smoothing.html");
                    activity.startActivity(intent3);
                    return;
                } catch (Exception e2) {
                    activity.showErrorDialog(activity.getString(R.string.failed_to_open_browser));
                    return;
                }
            case 21:
                dialog.dismiss();
                try {
                    Intent intent4 = new Intent(activity, WebViewActivity.class);
                    intent4.putExtra("url", "https://docs.example/blog/smart_select.html");
                    activity.startActivity(intent4);
                    return;
                } catch (Exception e3) {
                    ToastUtils.showToast(activity, R.string.failed_to_open_browser, activity, Toast.LENGTH_SHORT);
                    return;
                }
            case 22:
                dialog.dismiss();
                // Both paths create a timestamp-named KML document. The request code is 11415 when
                // other layers are included and 11418 when they are not, so whatever receives the
                // result can tell the two apart.
                if (!activity.includeOtherLayers) {
                    activity.createDocument(11418, CoordinateFormatter.timestampName() + ".kml");
                    return;
                }
                activity.createDocument(11415, CoordinateFormatter.timestampName() + ".kml");
                return;
            case 23:
                dialog.dismiss();
                Intent intent5 = new Intent(activity, WebViewActivity.class);
                intent5.putExtra("url", "https://docs.example/blog/spline_settings.html");
                activity.startActivity(intent5);
                return;
            case 24:
                dialog.dismiss();
                activity.resetState();
                return;
            // Position 0 zooms to the current location. Position 1 fits the camera to the points
            // of every stored 3D route feature. Other positions do nothing.
            case 25:
                dialog.dismiss();
                if (which != 0) {
                    if (which != 1) {
                        return;
                    }
                    // Column 2 of each row holds geometry text that geometryReader parses.
                    Cursor measureCursor = activity.databaseHelper.queryRoute3dFeatures();
                    // An empty cursor is closed right away and the camera stays where it is.
                    if (measureCursor.getCount() != 0) {
                        // The bounds builder and pointCount are shared across rows. Each row's
                        // camera move therefore covers every point read so far, and the last
                        // successful move spans all readable features.
                        LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
                        int pointCount = 0;
                        while (measureCursor.moveToNext()) {
                            String string = measureCursor.getString(2);
                            try {
                                // Latitude is read from x and longitude from y, matching the
                                // layout that code 9 stores.
                                for (Coordinate point : activity.geometryReader.read(string).getCoordinates()) {
                                    double lat = point.x;
                                    double lng = point.y;
                                    boundsBuilder.include(new LatLng(lat, lng));
                                    pointCount++;
                                }
                                if (pointCount > 0) {
                                    LatLngBounds bounds = boundsBuilder.build();
                                    int widthPixels = activity.getResources().getDisplayMetrics().widthPixels;
                                    // Fits the bounds into the full screen size with padding of
                                    // 12% of the width, for example 1080 px wide gives (int) 129.6
                                    // = 129 px.
                                    CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, widthPixels, activity.getResources().getDisplayMetrics().heightPixels, (int) (widthPixels * 0.12d));
                                    activity.cameraMover.moveCamera(cameraUpdate);
                                }
                            } catch (Exception e4) {
                                // A row whose geometry fails to parse only produces a toast. The
                                // loop goes on with the next row, and the bounds keep the points
                                // gathered so far.
                                Toast.makeText(activity, activity.getString(R.string.error_) + e4, Toast.LENGTH_SHORT).show();
                            }
                        }
                        // The cursor is closed after the last row, on both the empty path and this
                        // one.
                        measureCursor.close();
                        return;
                    }
                    measureCursor.close();
                    return;
                }
                activity.zoomToCurrent();
                return;
            case 26:
                dialog.dismiss();
                activity.finish();
                return;
            case 27:
                dialog.dismiss();
                activity.save();
                return;
            // Marker search: position 0 searches by marker name and position 1 by marker note.
            // Both build the same search layout and differ only in the column listed, the strings
            // used and the listener codes.
            case 28:
                dialog.dismiss();
                if (which != 0) {
                    if (which != 1 || activity.isFinishing()) {
                        return;
                    }
                    MaterialAlertDialogBuilder dialogBuilder2 = new MaterialAlertDialogBuilder(activity, R.style.NormalButtonDialogTheme);
                    View viewInflate = activity.getLayoutInflater().inflate(R.layout.custom_dialog_search, null);
                    dialogBuilder2.setView(viewInflate);
                    dialogBuilder2.setTitle(activity.getString(R.string.search_marker_note));
                    // The first entry is a prompt, so spinner position 0 never stands for a real
                    // note.
                    ArrayList arrayList = new ArrayList();
                    arrayList.add(activity.getString(R.string.select_marker_note));
                    // Notes come from column 5 of the coordinates query. Rows with a null or empty
                    // note are skipped.
                    Cursor noteCursor = activity.dbHelper.queryCoordinates();
                    if (noteCursor.getCount() != 0) {
                        while (noteCursor.moveToNext()) {
                            String string2 = noteCursor.getString(5);
                            if (string2 != null && !string2.isEmpty()) {
                                arrayList.add(string2);
                            }
                        }
                    }
                    noteCursor.close();
                    final Spinner spinner = (Spinner) viewInflate.findViewById(R.id.spinnerSearchList);
                    ArrayAdapter arrayAdapter = new ArrayAdapter(activity, android.R.layout.simple_spinner_item, arrayList);
                    arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spinner.setAdapter(arrayAdapter);
                    final EditText editText = (EditText) viewInflate.findViewById(R.id.editTextSearch);
                    editText.setHint(activity.getString(R.string.select_marker_note));
                    // The checkbox switches between picking from the list and typing text.
                    final CheckBox checkBox = (CheckBox) viewInflate.findViewById(R.id.checkBoxSelectFromList);
                    // In tilted mode the list is preselected and the text box is hidden. Otherwise
                    // the text box is used, and the list is hidden too unless autoIncrement is
                    // set.
                    if (activity.isTilted) {
                        checkBox.setChecked(true);
                        viewInflate.findViewById(R.id.editTextSearchBox).setVisibility(View.GONE);
                    } else {
                        checkBox.setChecked(false);
                        if (!activity.autoIncrement) {
                            viewInflate.findViewById(R.id.spinnerSearchList).setVisibility(View.GONE);
                        }
                    }
                    // The checkbox listener uses code 1 here and code 2 in the name search. The
                    // search button's MeasureDialogClickListener3 receives the spinner and the
                    // text field with code 0 (code 1 for names), and the cancel codes are 14 and
                    // 15.
                    checkBox.setOnCheckedChangeListener(new SearchCheckListener(activity, viewInflate, (byte) 1));
                    dialogBuilder2.setPositiveButton(activity.getString(R.string.search), new MeasureDialogClickListener3(activity, spinner, editText, (byte) 0));
                    dialogBuilder2.setNegativeButton(activity.getString(R.string.cancel), new CancelClickListener3((byte) 14));
                    dialogBuilder2.show();
                    return;
                }
                if (activity.isFinishing()) {
                    return;
                }
                MaterialAlertDialogBuilder dialogBuilder3 = new MaterialAlertDialogBuilder(activity, R.style.NormalButtonDialogTheme);
                View viewInflate2 = activity.getLayoutInflater().inflate(R.layout.custom_dialog_search, null);
                dialogBuilder3.setView(viewInflate2);
                dialogBuilder3.setTitle(activity.getString(R.string.search_marker));
                ArrayList arrayList2 = new ArrayList();
                arrayList2.add(activity.getString(R.string.select_marker_name));
                // Names come from column 12 of the same coordinates query, again skipping null or
                // empty values, after a prompt entry at position 0.
                Cursor nameCursor = activity.dbHelper.queryCoordinates();
                if (nameCursor.getCount() != 0) {
                    while (nameCursor.moveToNext()) {
                        String string3 = nameCursor.getString(12);
                        if (string3 != null && !string3.isEmpty()) {
                            arrayList2.add(string3);
                        }
                    }
                }
                nameCursor.close();
                final Spinner spinner2 = (Spinner) viewInflate2.findViewById(R.id.spinnerSearchList);
                ArrayAdapter arrayAdapter2 = new ArrayAdapter(activity, android.R.layout.simple_spinner_item, arrayList2);
                arrayAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner2.setAdapter(arrayAdapter2);
                final EditText editText2 = (EditText) viewInflate2.findViewById(R.id.editTextSearch);
                editText2.setHint(activity.getString(R.string.select_marker_name));
                final CheckBox checkBox2 = (CheckBox) viewInflate2.findViewById(R.id.checkBoxSelectFromList);
                if (activity.isTilted) {
                    checkBox2.setChecked(true);
                    viewInflate2.findViewById(R.id.editTextSearchBox).setVisibility(View.GONE);
                } else {
                    checkBox2.setChecked(false);
                    if (!activity.autoIncrement) {
                        viewInflate2.findViewById(R.id.spinnerSearchList).setVisibility(View.GONE);
                    }
                }
                checkBox2.setOnCheckedChangeListener(new SearchCheckListener(activity, viewInflate2, (byte) 2));
                dialogBuilder3.setPositiveButton(activity.getString(R.string.search), new MeasureDialogClickListener3(activity, spinner2, editText2, (byte) 1));
                dialogBuilder3.setNegativeButton(activity.getString(R.string.cancel), new CancelClickListener3((byte) 15));
                dialogBuilder3.show();
                return;
            // Export menu reached by any code other than 0 to 28. The tapped position picks the
            // format: 0 is 3D KML, 1 SHP, 2 DXF, 3 CSV, 4 GPX, 5 TXT, 6 JSON and 7 the help page.
            default:
                dialog.dismiss();
                switch (which) {
                    case 0:
                        if (activity.isFinishing()) {
                            return;
                        }
                        // The altitude-mode choices come from a string array resource. The spinner
                        // reports selections to MeasureSpinnerListener with code 4, and the OK
                        // button is handled by MeasureDialogClickListener4 with code 4.
                        ArrayList arrayList3 = new ArrayList();
                        Collections.addAll(arrayList3, activity.getResources().getStringArray(R.array.menu_array_3d_kml_altitude_mode));
                        MaterialAlertDialogBuilder dialogBuilder4 = new MaterialAlertDialogBuilder(activity, R.style.NormalButtonDialogTheme);
                        View viewInflate3 = activity.getLayoutInflater().inflate(R.layout.custom_dialog_export_kml_3d, null);
                        dialogBuilder4.setView(viewInflate3);
                        ArrayAdapter arrayAdapter3 = new ArrayAdapter(activity, android.R.layout.simple_spinner_item, arrayList3);
                        arrayAdapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        Spinner spinner3 = (Spinner) viewInflate3.findViewById(R.id.spinner_kml_altitude_mode);
                        spinner3.setAdapter(arrayAdapter3);
                        spinner3.setOnItemSelectedListener(new MeasureSpinnerListener(activity, (byte) 4));
                        dialogBuilder4.setTitle(activity.getString(R.string.export_3d_kml));
                        dialogBuilder4.setPositiveButton(activity.getString(R.string.ok), new MeasureDialogClickListener4(activity, (byte) 4));
                        dialogBuilder4.setNegativeButton(activity.getString(R.string.cancel), new CancelClickListener3((byte) 19));
                        dialogBuilder4.show();
                        return;
                    case 1:
                        if (activity.isFinishing()) {
                            return;
                        }
                        // The coordinate-type choices for the SHP export come from a resource
                        // array. ItemSelectedListener2 with code 6 receives the inflated view
                        // together with the selection, and the save button gets the EPSG code
                        // field through ConcaveHullListener with code 3.
                        ArrayList arrayList4 = new ArrayList();
                        Collections.addAll(arrayList4, activity.getResources().getStringArray(R.array.menu_array_import_dxf_coordinate_type));
                        MaterialAlertDialogBuilder dialogBuilder5 = new MaterialAlertDialogBuilder(activity, R.style.NormalButtonDialogTheme);
                        View viewInflate4 = activity.getLayoutInflater().inflate(R.layout.custom_dialog_export_shp, null);
                        dialogBuilder5.setView(viewInflate4);
                        dialogBuilder5.setTitle(activity.getString(R.string.export_shp_file));
                        ArrayAdapter arrayAdapter4 = new ArrayAdapter(activity, android.R.layout.simple_spinner_item, arrayList4);
                        arrayAdapter4.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        Spinner spinner4 = (Spinner) viewInflate4.findViewById(R.id.spinner_shp_coordinates);
                        spinner4.setAdapter(arrayAdapter4);
                        spinner4.setOnItemSelectedListener(new ItemSelectedListener2(activity, viewInflate4, (byte) 6));
                        EditText editText3 = (EditText) viewInflate4.findViewById(R.id.editText_shp_EPSG_code);
                        dialogBuilder5.setPositiveButton(activity.getString(R.string.save), new ConcaveHullListener(activity, editText3, (byte) 3));
                        dialogBuilder5.setNegativeButton(activity.getString(R.string.cancel), new CancelClickListener3((byte) 22));
                        dialogBuilder5.show();
                        return;
                    case 2:
                        if (activity.isFinishing()) {
                            return;
                        }
                        // The DXF dialog lists the export coordinate systems. Its note ends with
                        // the currently active CRS code, and saving goes to
                        // MeasureDialogClickListener4 with code 7.
                        ArrayList arrayList5 = new ArrayList();
                        Collections.addAll(arrayList5, activity.getResources().getStringArray(R.array.menu_array_export_crs_spinner_new));
                        MaterialAlertDialogBuilder dialogBuilder6 = new MaterialAlertDialogBuilder(activity, R.style.NormalButtonDialogTheme);
                        View viewInflate5 = activity.getLayoutInflater().inflate(R.layout.custom_dialog_export_crs, null);
                        dialogBuilder6.setView(viewInflate5);
                        dialogBuilder6.setTitle(activity.getString(R.string.export_to_dxf));
                        ArrayAdapter arrayAdapter5 = new ArrayAdapter(activity, android.R.layout.simple_spinner_item, arrayList5);
                        arrayAdapter5.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        Spinner spinner5 = (Spinner) viewInflate5.findViewById(R.id.spinner_coordinates);
                        spinner5.setAdapter(arrayAdapter5);
                        spinner5.setOnItemSelectedListener(new ItemSelectedListener2(activity, viewInflate5, (byte) 5));
                        ((TextView) viewInflate5.findViewById(R.id.text_header_export_crs_dialog)).setText(activity.getString(R.string.export_to_dxf_content));
                        ((TextView) viewInflate5.findViewById(R.id.text_crsexportwarning)).setText(activity.getString(R.string.export_to_dxf_notes) + AppSettings3.activeCrsCode);
                        dialogBuilder6.setPositiveButton(activity.getString(R.string.save), new MeasureDialogClickListener4(activity, (byte) 7));
                        dialogBuilder6.setNegativeButton(activity.getString(R.string.cancel), new CancelClickListener3((byte) 21));
                        dialogBuilder6.show();
                        return;
                    case 3:
                        // CSV, GPX and JSON exports (positions 3, 4 and 6) request a
                        // timestamp-named document only when there is linear data. They use
                        // request codes 1152, 1162 and 1185, and otherwise show a caution message.
                        if (CoordinateFormatter.hasLinearData(activity)) {
                            activity.createDocument(1152, CoordinateFormatter.timestampName() + ".csv");
                            return;
                        } else {
                            activity.showMessage(activity.getString(R.string.caution), activity.getString(R.string.no_linear_data_to_export));
                            return;
                        }
                    case 4:
                        if (CoordinateFormatter.hasLinearData(activity)) {
                            activity.createDocument(1162, CoordinateFormatter.timestampName() + ".gpx");
                            return;
                        } else {
                            activity.showMessage(activity.getString(R.string.caution), activity.getString(R.string.no_linear_data_to_export));
                            return;
                        }
                    case 5:
                        // TXT export is never offered from this screen, so this position always
                        // ends in the error dialog.
                        activity.showErrorDialog("Export TXT is not available here, only for point data.");
                        return;
                    case 6:
                        if (CoordinateFormatter.hasLinearData(activity)) {
                            activity.createDocument(1185, CoordinateFormatter.timestampName() + ".json");
                            return;
                        } else {
                            activity.showMessage(activity.getString(R.string.caution), activity.getString(R.string.no_linear_data_to_export));
                            return;
                        }
                    case 7:
                        // If the help page cannot be opened, the help text itself is shown in an
                        // error dialog instead.
                        try {
                            Intent intent6 = new Intent(activity, WebViewActivity.class);
                            intent6.putExtra("url", "https://docs.example/export_file.html");
                            activity.startActivity(intent6);
                            return;
                        } catch (Exception e5) {
                            activity.showErrorDialog(activity.getString(R.string.export_measure_data_help_content));
                            return;
                        }
                    default:
                        return;
                }
        }
    }
}
