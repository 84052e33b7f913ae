/*
 * Handles a click in one of several dialogs of the 3D measurement list screen, where the byte mode
 * picks the action. Mode 0 asks for the camera permission and mode 1 exports KML. Mode 2 turns the
 * list item index into an export dialog or document request, and mode 3 saves DXF. Mode 4 resets
 * the measure increment counter, mode 5 chooses search by note, mode 6 deletes all data, and any
 * other mode clears photos. The modes chain: dialogs built in mode 2 use mode 1 and mode 3 for
 * their OK/Save buttons, and mode 6 offers mode 4 afterwards. Export results come back to the
 * activity through the request code passed to createDocument.
 */
package unnamed;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import info.evdeza.utmgeomap.ListMeasure3DActivity;
import info.evdeza.utmgeomap.R;
import info.evdeza.utmgeomap.WebViewActivity;

import java.util.ArrayList;
import java.util.Collections;

public final class MenuActionClickListener implements DialogInterface.OnClickListener {

    /**
     * Modes 0 to 6 have their own cases; any other byte, such as the 7 a caller might pass, falls
     * through to the photo-deletion default.
     */
    public final byte mode;
    public final ListMeasure3DActivity activity;

    public MenuActionClickListener(ListMeasure3DActivity activity, byte mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Modes 2 and 5 read this as the chosen list item index; the other modes ignore it.
        int i = which;
        byte mode = this.mode;
        ListMeasure3DActivity activity = this.activity;
        switch (mode) {
            case 0:
                // The dialog is not dismissed here; the permission result arrives in the activity
                // under request code 10.
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, 10);
                return;
            case 1:
                dialog.dismiss();
                // Each export passes its own request code to createDocument, 1142 for KML here and
                // 1152, 1162 and 1185 for CSV, GPX and JSON below, so the activity can tell the
                // results apart.
                activity.createDocument(1142, Lists.buildFileName(".kml", new StringBuilder()));
                return;
            case 2:
                dialog.dismiss();
                // Item 0 opens the KML altitude-mode dialog, whose OK button runs this class again
                // in mode 1.
                if (i == 0) {
                    // The dialog is skipped when the activity is finishing, because showing one on
                    // a closing window can fail.
                    if (!activity.isFinishing()) {
                        ArrayList<String> spinnerArray = new ArrayList<>();
                        Collections.addAll(spinnerArray, activity.getResources().getStringArray(R.array.menu_array_3d_kml_altitude_mode));
                        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity, R.style.NormalButtonDialogTheme);
                        View dialogLayout = activity.getLayoutInflater().inflate(R.layout.custom_dialog_export_kml_3d, null);
                        builder.setView(dialogLayout);


                        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, spinnerArray);
                        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        Spinner spinnerSelectMode = dialogLayout.findViewById(R.id.spinner_kml_altitude_mode);

                        spinnerSelectMode.setAdapter(arrayAdapter);
                        // Spinner choices go to AltitudeModeSelectListener in mode 0 before OK
                        // triggers the KML export.
                        spinnerSelectMode.setOnItemSelectedListener(new AltitudeModeSelectListener(activity, (byte) 0));

                        builder.setTitle(activity.getString(R.string.export_3d_kml));
                        builder.setPositiveButton(activity.getString(R.string.ok), new MenuActionClickListener(activity, (byte) 1));
                        builder.setNegativeButton(activity.getString(R.string.cancel), new DismissDialogClickListener((byte) 1));
                        builder.show();
                    }
                } else if (i == 1) {
                    // Item 1 opens the SHP export dialog, where the EPSG field is handed to
                    // DialogActionListener3 so the value typed there is available when Save is
                    // pressed.
                    if (!activity.isFinishing()) {
                        ArrayList<String> listcrsShpExport = new ArrayList<>();
                        Collections.addAll(listcrsShpExport, activity.getResources().getStringArray(R.array.menu_array_import_dxf_coordinate_type));

                        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity, R.style.NormalButtonDialogTheme);
                        View dialogLayout = activity.getLayoutInflater().inflate(R.layout.custom_dialog_export_shp, null);
                        builder.setView(dialogLayout);
                        builder.setTitle(activity.getString(R.string.export_shp_file));

                        ArrayAdapter<String> arrayAdapterCrs = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, listcrsShpExport);
                        arrayAdapterCrs.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        Spinner spinnerCrs = dialogLayout.findViewById(R.id.spinner_shp_coordinates);

                        spinnerCrs.setAdapter(arrayAdapterCrs);
                        // The spinner listener receives the whole dialog layout together with mode
                        // 2.
                        spinnerCrs.setOnItemSelectedListener(new SpinnerSelectionListener2(activity, dialogLayout, (byte) 2));

                        EditText editTextShpEpsgCode = dialogLayout.findViewById(R.id.editText_shp_EPSG_code);

                        builder.setPositiveButton(activity.getString(R.string.save), new DialogActionListener3(activity, editTextShpEpsgCode, (byte) 9));
                        builder.setNegativeButton(activity.getString(R.string.cancel), new DismissDialogClickListener((byte) 3));
                        builder.show();
                    }
                } else if (i == 2) {
                    // Item 2 opens the DXF dialog; Save runs mode 3, which picks the document by
                    // activity.dxfCoordinateType.
                    if (!activity.isFinishing()) {
                        ArrayList<String> listCrs = new ArrayList<>();
                        Collections.addAll(listCrs, activity.getResources().getStringArray(R.array.menu_array_export_crs_spinner_new));

                        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity, R.style.NormalButtonDialogTheme);
                        View dialogLayout = activity.getLayoutInflater().inflate(R.layout.custom_dialog_export_crs, null);
                        builder.setView(dialogLayout);
                        builder.setTitle(activity.getString(R.string.export_to_dxf));

                        ArrayAdapter<String> arrayAdapterCrs = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, listCrs);
                        arrayAdapterCrs.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        Spinner spinnerCrs = dialogLayout.findViewById(R.id.spinner_coordinates);

                        spinnerCrs.setAdapter(arrayAdapterCrs);
                        spinnerCrs.setOnItemSelectedListener(new SpinnerSelectionListener2(activity, dialogLayout, (byte) 1));

                        TextView content = dialogLayout.findViewById(R.id.text_header_export_crs_dialog);
                        content.setText(activity.getString(R.string.export_measure_to_dxf_content));

                        TextView crsNotes = dialogLayout.findViewById(R.id.text_crsexportwarning);
                        // The note ends with the currently active CRS code appended to the
                        // localized text.
                        crsNotes.setText(activity.getString(R.string.export_to_dxf_notes) + AppSettings3.activeCrsCode);

                        builder.setPositiveButton(activity.getString(R.string.save), new MenuActionClickListener(activity, (byte) 3));
                        builder.setNegativeButton(activity.getString(R.string.cancel), new DismissDialogClickListener((byte) 2));
                        builder.show();
                    }
                } else if (i == 3) {
                    // Items 3, 4 and 6 export only when the activity holds linear data; otherwise
                    // a caution dialog explains that nothing can be exported.
                    if (CoordinateFormatter.hasLinearData(activity)) {
                        activity.createDocument(1152, Lists.buildFileName(".csv", new StringBuilder()));
                    } else {
                        activity.showTitledDialog(activity.getString(R.string.caution), activity.getString(R.string.no_linear_data_to_export));
                    }
                } else if (i == 4) {
                    if (CoordinateFormatter.hasLinearData(activity)) {
                        activity.createDocument(1162, Lists.buildFileName(".gpx", new StringBuilder()));
                    } else {
                        activity.showTitledDialog(activity.getString(R.string.caution), activity.getString(R.string.no_linear_data_to_export));
                    }
                } else if (i == 5) {
                    // Item 5 never exports here and always shows this message.
                    activity.showErrorDialog("Export TXT is not available here, only for point data.");
                } else if (i == 6) {
                    if (CoordinateFormatter.hasLinearData(activity)) {
                        activity.createDocument(1185, Lists.buildFileName(".json", new StringBuilder()));
                    } else {
                        activity.showTitledDialog(activity.getString(R.string.caution), activity.getString(R.string.no_linear_data_to_export));
                    }
                } else if (i == 7) {
                    // Item 7 opens the help page in WebViewActivity; if starting it throws, the
                    // help text is shown in an error dialog instead.
                    try {
                        Intent intent = new Intent(activity, WebViewActivity.class);
                        intent.putExtra("url", "https://help.example/export_file.html");
                        activity.startActivity(intent);
                    } catch (Exception ignored) {
                        activity.showErrorDialog(activity.getString(R.string.export_measure_data_help_content));
                    }
                }
                // An index outside 0 to 7 only dismisses the dialog.
                return;
            case 3:
                dialog.dismiss();
                // Coordinate types 0, 1 and 2 map to request codes 11713, 11714 and 11715. For
                // example, type 1 gives 11714, and any other value requests no document.
                if (activity.dxfCoordinateType == (byte) 0) {
                    activity.createDocument(11713, CoordinateFormatter.timestampName() + ".dxf");
                } else if (activity.dxfCoordinateType == (byte) 1) {
                    activity.createDocument(11714, CoordinateFormatter.timestampName() + ".dxf");
                } else if (activity.dxfCoordinateType == (byte) 2) {
                    activity.createDocument(11715, CoordinateFormatter.timestampName() + ".dxf");
                }
                return;
            case 4:
                dialog.dismiss();
                // The counter is reset in memory and then stored; apply writes the preference
                // without waiting for the disk.
                AppSettings3.currentIncrementNumberMeasure = 0;
                SharedPreferences.Editor editor2 = activity.prefs.edit();
                editor2.putInt("currentIncrementNumberMeasureValue", AppSettings3.currentIncrementNumberMeasure);
                editor2.apply();
                return;
            case 5:
                dialog.dismiss();
                // Item 0 turns search by note off and item 1 turns it on; any other index leaves
                // the setting unchanged.
                if (i == 0) {
                    activity.searchByNote = false;
                } else if (i == 1) {
                    activity.searchByNote = true;
                }
                return;
            case 6:
                dialog.dismiss();
                // When the backup setting is on, the backup is written before deleting, while the
                // data still exists.
                if (AppSettings3.backupBeforeDelete) {
                    DataRestoreUtil.backupData(activity);
                }
                SurveyDatabaseHelper database = activity.database;
                Integer deleteResult = database.deleteByProject();
                // A count above zero means rows were removed; zero shows the reset_failed toast
                // and leaves the lists untouched.
                if (deleteResult > 0) {
                    DialogUtils.showToast(activity, R.string.all_data_reset, activity, Toast.LENGTH_SHORT);
                    // The parallel lists are cleared together so their indices stay aligned before
                    // the adapter refreshes and reloadData refills them.
                    activity.ids.clear();
                    activity.measureNames.clear();
                    activity.results.clear();
                    activity.notes.clear();
                    activity.photoPaths.clear();
                    activity.types.clear();
                    activity.adapter.notifyDataSetChanged();
                    activity.reloadData();
                    // Sets the shared flag that asks for the map to be reloaded.
                    AppSettings3.reloadMapRequested = true;
                    // The prompt to reset the increment appears only when autoIncrementMeasure is
                    // set. Yes leads to mode 4.
                    if (!AppSettings3.autoIncrementMeasure) {
                        return;
                    }
                    if (activity.isFinishing()) {
                        return;
                    }
                    MaterialAlertDialogBuilder builder2 = new MaterialAlertDialogBuilder(activity, R.style.NormalButtonDialogTheme);
                    builder2.setTitle(activity.getString(R.string.confirmation));
                    builder2.setMessage(activity.getString(R.string.reset_increment_delete_all));
                    builder2.setPositiveButton(activity.getString(R.string.yes), new MenuActionClickListener(activity, (byte) 4));
                    builder2.setNegativeButton(activity.getString(R.string.no), new DismissDialogClickListener((byte) 4));
                    builder2.show();
                    return;
                }
                DialogUtils.showToast(activity, R.string.reset_failed, activity, Toast.LENGTH_SHORT);
                return;
            default:
                // Deletes the first stored photo of each row of the selected feature, then reloads the lists
                dialog.dismiss();
                // Becomes true once any photo is deleted; it decides whether the lists are rebuilt
                // or a failure toast appears.
                boolean needGather = false;

                ArrayList<String> photoPaths3 = activity.photo3Paths;
                ArrayList<String> photoPaths2 = activity.photo2Paths;
                ArrayList<String> photoPaths = activity.photoPaths;
                // Columns 6, 11 and 12 of each returned row hold the first, second and third photo
                // paths.
                Cursor cursorAllRoute3d = activity.database.queryRoute3dById(activity.featureId);
                if (cursorAllRoute3d.getCount() != 0) {
                    while (cursorAllRoute3d.moveToNext()) {
                        String photoPath = cursorAllRoute3d.getString(6);
                        // Only the first non-null path per row is removed. For example, with
                        // column 6 null, 11 "a.jpg" and 12 "b.jpg", only a.jpg is deleted and
                        // photo 2 is cleared, while b.jpg stays. The update is keyed by featureId,
                        // not by the row.
                        if (photoPath != null) {
                            Lists.deleteFile(photoPath);
                            activity.database.updateRoute3dPhoto(activity.featureId, null);
                            needGather = true;
                            continue;
                        } else {
                            String photoPath2 = cursorAllRoute3d.getString(11);
                            if (photoPath2 != null) {
                                Lists.deleteFile(photoPath2);
                                activity.database.updateRoute3dPhoto2(activity.featureId, null);
                                needGather = true;
                                continue;
                            } else {
                                String photoPath3 = cursorAllRoute3d.getString(12);
                                if (photoPath3 != null) {
                                    Lists.deleteFile(photoPath3);
                                    activity.database.updateRoute3dPhoto3(activity.featureId, null);
                                    needGather = true;
                                    continue;
                                }
                            }
                        }
                    }
                }
                // The cursor is closed whether or not any rows were read.
                cursorAllRoute3d.close();
                // When no photo was found, the delete_failed toast appears, even for a feature
                // that had no photos.
                if (needGather) {
                    Cursor cursorAllRoute3dFeatures;
                    // sortByLatestDataMeasure chooses the descending feature query, which sets the list
                    // order.
                    if (AppSettings3.sortByLatestDataMeasure) {
                        cursorAllRoute3dFeatures = activity.database.queryRoute3dFeaturesDesc();
                    } else {
                        cursorAllRoute3dFeatures = activity.database.queryRoute3dFeatures();
                    }

                    // The three path lists are cleared only when the feature query returns rows;
                    // if it returns none, the old paths stay in the lists.
                    if (cursorAllRoute3dFeatures.getCount() != 0) {
                        // clear lists
                        photoPaths.clear();
                        photoPaths2.clear();
                        photoPaths3.clear();
                        while (cursorAllRoute3dFeatures.moveToNext()) {
                            // Columns 6 and 11 are passed to addColumns together with the first
                            // two lists, and column 12 is added directly so the three lists grow
                            // in step.
                            DialogUtils.addColumns(cursorAllRoute3dFeatures, 6, photoPaths, 11,
                                    photoPaths2);
                            photoPaths3.add(cursorAllRoute3dFeatures.getString(12));
                        }
                    }
                    cursorAllRoute3dFeatures.close();
                    // The adapter is refreshed once, after all three lists are rebuilt.
                    activity.adapter.notifyDataSetChanged();
                } else {
                    DialogUtils.showToast(activity, R.string.delete_failed, activity, Toast.LENGTH_SHORT);
                }
                return;
        }
    }
}
