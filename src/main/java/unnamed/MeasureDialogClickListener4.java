/*
 * Handles clicks for the measurement screen's dialogs. Each instance is bound to one
 * measureActivity and a fixed action code, both chosen when the dialog is built. onClick switches
 * on that code to do one of several things: start file pickers or document creation, open help
 * pages, delete stored features, or open follow-up dialogs. The follow-up dialogs wire their
 * buttons back to new instances of this class, so a menu click can chain into a confirmation
 * click. For list dialogs the which argument is read as the tapped item index. Almost every branch
 * dismisses the dialog first, then reads or changes fields on the shared activity, and many flows
 * end with resetState.
 */
package unnamed;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import info.evdeza.utmgeomap.R;
import info.evdeza.utmgeomap.WebViewActivity;
import info.evdeza.utmgeomap.measureActivity;

import java.util.ArrayList;
import java.util.Collections;

public final class MeasureDialogClickListener4 implements DialogInterface.OnClickListener {
    /**
     * Selects the branch in onClick. Codes 0 to 28 each have a case; any other value falls to the
     * default branch, which deletes the densify source route.
     */
    public final byte action;

    public final measureActivity activity;

    /**
     * Nothing is checked here, so an unknown action is not rejected at construction but runs the
     * default branch when clicked.
     */
    public MeasureDialogClickListener4(measureActivity activity, byte action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

        switch (action) {

            // OK button of the CSV import dialog built under action 2 item 1. It passes picker
            // request code 8; the separator choice belongs to the spinner's own listener and is
            // not read here.
            case 0:
                dialog.dismiss();
                activity.openFilePicker(8);
                break;
            case 1:
                dialog.dismiss();
                // If starting the help activity throws, a failure dialog is shown instead of
                // letting the exception leave the click handler.
                try {
                    Intent intent = new Intent(activity, WebViewActivity.class);
                    intent.putExtra("url", "https://help.example/import_csv.html");
                    activity.startActivity(intent);
                } catch (Exception e) {
                    activity.showErrorDialog(activity.getString(R.string.failed_to_open_browser));
                }
                break;
            case 2: {
                // Item positions 0 to 6 each map to one import path; any other position only
                // dismisses.
                dialog.dismiss();
                // Import menu: which file type to import
                switch (which) {
                    case 0:
                        // The flag is already true when the request with code 21 starts; action 16
                        // item 0 starts the same code without setting it.
                        activity.importFromMenu = true;
                        activity.openFilePicker(21);
                        break;
                    case 1:
                        // Skips building a dialog when the activity is finishing, because showing
                        // a window on a finishing activity can fail with a bad token error.
                        if (!activity.isFinishing()) {
                            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity, R.style.NormalButtonDialogTheme);
                            View dialogView = activity.getLayoutInflater().inflate(R.layout.custom_dialog_import_export_txt, null);
                            ((TextView) dialogView.findViewById(R.id.text_header_export_txt_dialog))
                                    .setText(activity.getString(R.string.import_csv_file));
                            ((TextView) dialogView.findViewById(R.id.text_intro_export_txt_dialog))
                                    .setText(activity.getString(R.string.import_csv_content));
                            ((TextView) dialogView.findViewById(R.id.spinner_data_source_header))
                                    .setText(activity.getString(R.string.separator_type));
                            // Offered in this order, so spinner position 0 is comma and position 4
                            // is pipe.
                            String[] separators = {"Comma (default)", "Semicolon", "Tab", "Space", "Pipe"};
                            ArrayAdapter adapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, separators);
                            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            Spinner spinner = (Spinner) dialogView.findViewById(R.id.spinner_txt_data_type);
                            spinner.setAdapter(adapter);
                            // The spinner listener gets code 3 here and 5 in the TXT dialog, while
                            // ItemSelectedListener2 gets 3 and 4 in the DXF and SHP dialogs.
                            spinner.setOnItemSelectedListener(new MeasureSpinnerListener(activity, (byte) 3));
                            builder.setView(dialogView);
                            // OK maps to action 0 and Help to action 1 of this switch; these
                            // numbers must stay in step with the case labels, or the buttons run
                            // the wrong branch.
                            builder.setPositiveButton(activity.getString(R.string.ok), new MeasureDialogClickListener4(activity, (byte) 0));
                            builder.setNegativeButton(activity.getString(R.string.cancel), new CancelClickListener3((byte) 16));
                            builder.setNeutralButton(activity.getString(R.string.help), new MeasureDialogClickListener4(activity, (byte) 1));
                            builder.show();
                        }
                        break;
                    case 2:
                        // DXF-free path: code 7 opens a picker directly with no options dialog
                        // first.
                        activity.openFilePicker(7);
                        break;
                    case 3:
                        if (!activity.isFinishing()) {
                            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity, R.style.NormalButtonDialogTheme);
                            // Reuses the CSV dialog layout with new header and intro texts, but
                            // leaves the separator header text unchanged.
                            View dialogView = activity.getLayoutInflater().inflate(R.layout.custom_dialog_import_export_txt, null);
                            ((TextView) dialogView.findViewById(R.id.text_header_export_txt_dialog))
                                    .setText(activity.getString(R.string.import_txt_file));
                            ((TextView) dialogView.findViewById(R.id.text_intro_export_txt_dialog))
                                    .setText(activity.getString(R.string.import_txt_content));
                            String[] dataTypes = {"", "", "", ""};
                            ArrayAdapter adapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, dataTypes);
                            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            Spinner spinner = (Spinner) dialogView.findViewById(R.id.spinner_txt_data_type);
                            spinner.setAdapter(adapter);
                            // OK goes to action 5 (picker code 5) and Help to action 6, with
                            // cancel code 20.
                            spinner.setOnItemSelectedListener(new MeasureSpinnerListener(activity, (byte) 5));
                            builder.setView(dialogView);
                            builder.setPositiveButton(activity.getString(R.string.ok), new MeasureDialogClickListener4(activity, (byte) 5));
                            builder.setNegativeButton(activity.getString(R.string.cancel), new CancelClickListener3((byte) 20));
                            builder.setNeutralButton(activity.getString(R.string.help), new MeasureDialogClickListener4(activity, (byte) 6));
                            builder.show();
                        }
                        break;
                    case 4:
                        if (!activity.isFinishing()) {
                            // Filled from a string-array resource for the coordinate type spinner;
                            // the SHP branch below reads the same array.
                            ArrayList list = new ArrayList<>();
                            Collections.addAll(list,
                                    activity.getResources().getStringArray(R.array.menu_array_import_dxf_coordinate_type));
                            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity, R.style.NormalButtonDialogTheme);
                            View dialogView = activity.getLayoutInflater().inflate(R.layout.custom_dialog_import_dxf, null);
                            builder.setView(dialogView);
                            builder.setTitle(activity.getString(R.string.import_dxf_file));
                            ArrayAdapter adapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, list);
                            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            Spinner spinner = (Spinner) dialogView.findViewById(R.id.spinner_dxf_coordinates);
                            spinner.setAdapter(adapter);
                            // The listener receives the whole inflated dialog view, code 3 for DXF
                            // and 4 for SHP.
                            spinner.setOnItemSelectedListener(new ItemSelectedListener2(activity, dialogView, (byte) 3));
                            ((TextView) dialogView.findViewById(R.id.text_header_import_dxf_dialog))
                                    .setText(activity.getString(R.string.import_dxf_content));
                            EditText utmZoneField = (EditText) dialogView.findViewById(R.id.editText_dxf_UTM_Zone);
                            CheckBox hemisphereBox = (CheckBox) dialogView.findViewById(R.id.checkBox_dxf_hemi);
                            // The hemisphere box starts checked each time this dialog is built,
                            // whatever was chosen last time.
                            hemisphereBox.setChecked(true);
                            EditText epsgField = (EditText) dialogView.findViewById(R.id.editText_dxf_EPSG_code);
                            // The field views are passed rather than their text, because nothing
                            // has been typed yet when the dialog is built. Code 0 marks DXF and 1
                            // marks SHP.
                            builder.setPositiveButton(activity.getString(R.string.ok),
                                    new MeasureDialogClickListener6(activity, utmZoneField, hemisphereBox, epsgField, (byte) 0));
                            builder.setNegativeButton(activity.getString(R.string.cancel), new CancelClickListener3((byte) 17));
                            builder.show();
                        }
                        break;
                    case 5:
                        if (!activity.isFinishing()) {
                            ArrayList list = new ArrayList<>();
                            Collections.addAll(list,
                                    activity.getResources().getStringArray(R.array.menu_array_import_dxf_coordinate_type));
                            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity, R.style.NormalButtonDialogTheme);
                            View dialogView = activity.getLayoutInflater().inflate(R.layout.custom_dialog_import_shp, null);
                            builder.setView(dialogView);
                            builder.setTitle(activity.getString(R.string.import_shp_file));
                            ArrayAdapter adapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, list);
                            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            Spinner spinner = (Spinner) dialogView.findViewById(R.id.spinner_shp_coordinates);
                            spinner.setAdapter(adapter);
                            spinner.setOnItemSelectedListener(new ItemSelectedListener2(activity, dialogView, (byte) 4));
                            ((TextView) dialogView.findViewById(R.id.text_header_import_shp_dialog))
                                    .setText(activity.getString(R.string.import_shp_caption));
                            EditText utmZoneField = (EditText) dialogView.findViewById(R.id.editText_shp_UTM_Zone);
                            CheckBox hemisphereBox = (CheckBox) dialogView.findViewById(R.id.checkBox_shp_hemi);
                            hemisphereBox.setChecked(true);
                            EditText epsgField = (EditText) dialogView.findViewById(R.id.editText_shp_EPSG_code);
                            builder.setPositiveButton(activity.getString(R.string.ok),
                                    new MeasureDialogClickListener6(activity, utmZoneField, hemisphereBox, epsgField, (byte) 1));
                            builder.setNegativeButton(activity.getString(R.string.cancel), new CancelClickListener3((byte) 18));
                            // Only the SHP dialog gets a Help button; it routes to action 3.
                            builder.setNeutralButton(activity.getString(R.string.help), new MeasureDialogClickListener4(activity, (byte) 3));
                            builder.show();
                        }
                        break;
                    case 6:
                        try {
                            Intent intent = new Intent(activity, WebViewActivity.class);
                            intent.putExtra("url", "https://help.example/import_file.html");
                            activity.startActivity(intent);
                        } catch (Exception e) {
                            // Unlike the other help branches, the error text here appends the
                            // exception itself.
                            activity.showErrorDialog(activity.getString(R.string.error_) + e);
                        }
                        break;
                    default:
                        break;
                }
                break;
            }
            case 3:
                dialog.dismiss();
                try {
                    Intent intent = new Intent(activity, WebViewActivity.class);
                    intent.putExtra("url", "https://help.example/import_shapefile.html");
                    activity.startActivity(intent);
                } catch (Exception e) {
                    activity.showErrorDialog(activity.getString(R.string.failed_to_open_browser));
                }
                break;
            case 4:
                dialog.dismiss();
                // Starts document creation with request code 1142 and a name built from an empty
                // prefix and a fresh builder.
                activity.createDocument(1142, FileNameUtils.buildFileName("", new StringBuilder()));
                break;
            case 5:
                dialog.dismiss();
                activity.openFilePicker(5);
                break;
            case 6:
                dialog.dismiss();
                try {
                    Intent intent = new Intent(activity, WebViewActivity.class);
                    intent.putExtra("url", "https://help.example/import_txt.html");
                    activity.startActivity(intent);
                } catch (Exception e) {
                    activity.showErrorDialog(activity.getString(R.string.failed_to_open_browser));
                }
                break;
            case 7:
                dialog.dismiss();
                // The export format picks the request code: 0 gives 11713, 1 gives 11714 and 2
                // gives 11715. Any other value dismisses without creating a document. Adding ""
                // turns the timestamp name into a String.
                byte b = activity.exportCoordinateType;
                if (b == 0) {
                    activity.createDocument(11713, CoordinateFormatter.timestampName() + "");
                } else if (b == 1) {
                    activity.createDocument(11714, CoordinateFormatter.timestampName() + "");
                } else if (b == 2) {
                    activity.createDocument(11715, CoordinateFormatter.timestampName() + "");
                }
                break;
            case 8:

                // Requests fine location with request code 4, which the activity's permission
                // result callback receives. This branch does not call dismiss.
                ActivityCompat.requestPermissions(
                        activity,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        4
                );
                break;

            case 9:
                dialog.dismiss();

                // The backup, when enabled in settings, runs before the delete so the rows still
                // exist to copy.
                if (AppSettings3.backupBeforeDelete) {
                    DataRestoreUtil.backupLines(activity);
                }

                // A count of 0, for example when the project has no lines, is reported as a failed
                // delete and skips resetState; only a positive count refreshes the screen.
                Integer deletedLineCount = activity.databaseHelper.deleteLinestrings();
                if (deletedLineCount > 0) {
                    Toast.makeText(activity, activity.getString(R.string.data_deleted), Toast.LENGTH_SHORT).show();
                    activity.resetState();
                } else {
                    ToastUtils.showToast(
                            activity,
                            R.string.delete_failed,
                            activity,
                            0
                    );
                }
                break;
            case 10:
                dialog.dismiss();

                if (AppSettings3.backupBeforeDelete) {
                    DataRestoreUtil.backupPolygons(activity);
                }

                // Same shape as the line branch, with the polygon backup and delete.
                Integer deletedPolygonCount = activity.databaseHelper.deletePolygons();
                if (deletedPolygonCount > 0) {
                    Toast.makeText(activity, activity.getString(R.string.data_deleted), Toast.LENGTH_SHORT).show();
                    activity.resetState();
                } else {
                    ToastUtils.showToast(
                            activity,
                            R.string.delete_failed,
                            activity,
                            0
                    );
                }
                break;
            case 11:
                dialog.dismiss();

                if (AppSettings3.backupBeforeDelete) {
                    DataRestoreUtil.backupPoints(activity);
                }

                // Points go through dbHelper, not the databaseHelper used by the line and polygon
                // branches.
                Integer deletedPointCount = activity.dbHelper.deleteByProject();
                if (deletedPointCount > 0) {
                    Toast.makeText(activity, activity.getString(R.string.data_deleted), Toast.LENGTH_SHORT).show();
                    activity.resetState();
                } else {
                    ToastUtils.showToast(
                            activity,
                            R.string.delete_failed,
                            activity,
                            0
                    );
                }
                break;
            case 12:
                dialog.dismiss();
                // Contours have no backup step before deletion.
                Integer deletedContourCount = activity.databaseHelper.deleteContourSavesByProject();
                if (deletedContourCount > 0) {
                    Toast.makeText(activity, activity.getString(R.string.data_deleted), Toast.LENGTH_SHORT).show();
                    activity.resetState();
                } else {
                    ToastUtils.showToast(
                            activity,
                            R.string.delete_failed,
                            activity,
                            0
                    );
                }
                break;
            case 13:
                dialog.dismiss();
                // Position 0 clears note search and 1 sets it; any other position leaves the flag
                // unchanged.
                if (which == 0) {
                    activity.searchByNote = false;
                } else if (which == 1) {
                    activity.searchByNote = true;
                }
                break;
            case 14:
                dialog.dismiss();
                // Positions 0 and 1 store the marker choice and go on to the search options
                // dialog; position 2 only stores it.
                if (which == 0) {
                    activity.markerByte = 0;
                    activity.showSearchOptionDialog();
                } else if (which == 1) {
                    activity.markerByte = 1;
                    activity.showSearchOptionDialog();
                } else if (which == 2) {
                    activity.markerByte = 2;
                }
                break;
            case 15:
                dialog.dismiss();
                activity.showSearchDialog();
                break;
            case 16:
                dialog.dismiss();
                // Uses the same picker code 21 as the import menu, but importFromMenu is not set
                // here.
                if (which == 0) {
                    activity.openFilePicker(21);
                } else if (which == 1) {
                    activity.openFilePicker(22);
                } else if (which == 2) {
                    try {
                        // Removes both overlay layers. hasPendingUri is cleared only when a KML
                        // layer existed, and any exception during removal is ignored.
                        if (activity.kmlLayer != null) {
                            activity.kmlLayer.removeLayerFromMap();
                            activity.hasPendingUri = false;
                        }
                        if (activity.geoJsonLayer != null) {
                            activity.geoJsonLayer.removeLayerFromMap();
                        }
                    } catch (Exception ignored) {
                    }
                } else if (which == 3) {
                    if (!activity.isFinishing()) {
                        MaterialAlertDialogBuilder terms = new MaterialAlertDialogBuilder(activity, R.style.NormalButtonDialogTheme);
                        terms.setTitle(activity.getString(R.string.file_reference));
                        terms.setMessage(activity.getString(R.string.file_reference_help_content));
                        terms.setPositiveButton(activity.getString(R.string.ok), new CancelClickListener6((byte) 3));
                        terms.show();
                    }
                }
                break;
            case 17:
                dialog.dismiss();
                if (AppSettings3.backupBeforeDelete) {
                    DataRestoreUtil.backupAll(activity);
                }
                // Runs only after the optional full backup, so the backup sees the data before it
                // goes.
                Integer deletedCount = activity.databaseHelper.deleteByProject();
                if (deletedCount > 0) {
                    Toast.makeText(activity, activity.getString(R.string.all_data_deleted), Toast.LENGTH_SHORT).show();
                    activity.resetState();
                    // Only after a successful delete-all with auto increment on does it ask
                    // whether to reset the increment. Yes goes to MeasureDialogListener4 with code
                    // 13.
                    if (AppSettings3.autoIncrementMeasure) {
                        if (!activity.isFinishing()) {
                            MaterialAlertDialogBuilder resetIncrement = new MaterialAlertDialogBuilder(activity, R.style.NormalButtonDialogTheme);
                            resetIncrement.setTitle(activity.getString(R.string.confirmation));
                            resetIncrement.setMessage(activity.getString(R.string.reset_increment_delete_all));
                            resetIncrement.setPositiveButton(activity.getString(R.string.yes),
                                    new MeasureDialogListener4(activity, (byte) 13));
                            resetIncrement.setNegativeButton(activity.getString(R.string.no),
                                    new DismissClickListener2((byte) 14));
                            resetIncrement.show();
                        }
                    }
                } else {
                    ToastUtils.showToast(activity, R.string.delete_failed, activity, Toast.LENGTH_SHORT);
                }

                break;
            case 18:
                dialog.dismiss();
                // Smart delete menu. Items 0 to 3 open a red confirmation whose Yes returns to
                // this class as action 11 for points, 9 for lines, 10 for polygons or 12 for
                // contours. Item 4 opens the delete-by-name dialog.
                if (which == 0) {
                    if (!activity.isFinishing()) {
                        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity, R.style.RedButtonDialogTheme);
                        builder.setTitle(activity.getString(R.string.confirmation));
                        builder.setMessage(activity.getString(R.string.smart_delete_point_content));
                        builder.setPositiveButton(activity.getString(R.string.yes), new MeasureDialogClickListener4(activity, (byte) 11));
                        builder.setNegativeButton(activity.getString(R.string.cancel), new CancelClickListener3((byte) 25));
                        builder.show();
                    }
                } else if (which == 1) {
                    if (!activity.isFinishing()) {
                        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity, R.style.RedButtonDialogTheme);
                        builder.setTitle(activity.getString(R.string.confirmation));
                        builder.setMessage(activity.getString(R.string.smart_delete_line_content_3d));
                        builder.setPositiveButton(activity.getString(R.string.yes), new MeasureDialogClickListener4(activity, (byte) 9));
                        builder.setNegativeButton(activity.getString(R.string.cancel), new CancelClickListener3((byte) 23));
                        builder.show();
                    }
                } else if (which == 2) {
                    if (!activity.isFinishing()) {
                        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity, R.style.RedButtonDialogTheme);
                        builder.setTitle(activity.getString(R.string.confirmation));
                        builder.setMessage(activity.getString(R.string.smart_delete_polygon_content_3d));
                        builder.setPositiveButton(activity.getString(R.string.yes), new MeasureDialogClickListener4(activity, (byte) 10));
                        builder.setNegativeButton(activity.getString(R.string.cancel), new CancelClickListener3((byte) 24));
                        builder.show();
                    }
                } else if (which == 3) {
                    if (!activity.isFinishing()) {
                        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity, R.style.RedButtonDialogTheme);
                        builder.setTitle(activity.getString(R.string.confirmation));
                        builder.setMessage(activity.getString(R.string.delete_all_contours));
                        builder.setPositiveButton(activity.getString(R.string.yes), new MeasureDialogClickListener4(activity, (byte) 12));
                        builder.setNegativeButton(activity.getString(R.string.cancel), new CancelClickListener3((byte) 26));
                        builder.show();
                    }
                } else if (which == 4) {

                    if (!activity.isFinishing()) {
                        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity, R.style.RedButtonDialogTheme);
                        View dialogView = activity.getLayoutInflater().inflate(R.layout.custom_dialog_delete_by_name_linear, null);
                        builder.setView(dialogView);
                        EditText inputField = (EditText) dialogView.findViewById(R.id.editTextFeatureName_linear);
                        CheckBox includePointData = (CheckBox) dialogView.findViewById(R.id.checkBox_include_point_linear_data_linear);
                        builder.setTitle(activity.getString(R.string.smart_delete));
                        // The name field and the include-point-data box go to DialogClickListener4
                        // with code 4.
                        builder.setPositiveButton(activity.getString(R.string.delete), new DialogClickListener4(activity, includePointData, inputField, (byte) 4));
                        builder.setNegativeButton(activity.getString(R.string.cancel), new CancelClickListener3((byte) 27));
                        builder.show();
                    }

                }
                break;
            case 19:
                dialog.dismiss();
                try {
                    Intent intent = new Intent(activity, WebViewActivity.class);
                    intent.putExtra("url", "https://help.example/blog/fix_invalid_polygon.html");
                    activity.startActivity(intent);
                } catch (Exception e2) {
                    activity.showErrorDialog(activity.getString(R.string.failed_to_open_browser));
                }
                break;
            case 20:
                dialog.dismiss();
                if (!activity.isFinishing()) {
                    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity, R.style.NormalButtonDialogTheme);
                    builder.setTitle(activity.getString(R.string.help));
                    builder.setMessage(activity.getString(R.string.wms_main_help));
                    // This OK listener receives this listener instance rather than the activity.
                    builder.setPositiveButton(activity.getString(R.string.ok), new DialogActionListener7(this, (byte) 8));
                    builder.show();
                }
                break;
            case 21:
                dialog.dismiss();
                // Both flags are cleared before resetState runs.
                activity.hasZoomTarget = false;
                activity.isClosed = false;
                activity.resetState();
                break;
            case 22:
                // Clearing first leaves the list holding only labels of boxes checked right now.
                // It reads activity.dialogView before the dismiss, and every child of the
                // container is cast to CheckBox, so a child of any other type throws.
                activity.selectedWmsLayers.clear();
                LinearLayout checkboxContainer = (LinearLayout) activity.dialogView.findViewById(R.id.checkbox_container);
                for (int i = 0; i < checkboxContainer.getChildCount(); i++) {
                    CheckBox checkBox = (CheckBox) checkboxContainer.getChildAt(i);
                    if (checkBox.isChecked()) {
                        activity.selectedWmsLayers.add(checkBox.getText().toString());
                    }
                }
                dialog.dismiss();
                break;
            case 23:
                dialog.dismiss();
                activity.resetState();
                break;
            case 24:
                dialog.dismiss();
                activity.resetState();
                break;
            case 25:
                dialog.dismiss();
                Intent intent = new Intent(activity, WebViewActivity.class);
                intent.putExtra("url", "https://help.example/blog/line_to_polygon.html");
                activity.startActivity(intent);
                break;
            case 26:
                dialog.dismiss();
                // Cases 26, 27 and the default share one shape: delete the stored 3D route of the
                // split, simplify or densify source, then reset.
                activity.databaseHelper.deleteRoute3d(activity.splitSourceId);
                activity.resetState(); // Reset UI
                break;
            case 27:
                dialog.dismiss();
                // Only the simplify id is passed through String.valueOf before the delete.
                activity.databaseHelper.deleteRoute3d(String.valueOf(activity.simplifySourceId));
                activity.resetState();
                break;
            case 28:
                dialog.dismiss();
                activity.resetState();
                // The reset happens before the error dialog opens.
                activity.showErrorDialog(activity.getString(R.string.attention_double_data_simplify));
                break;
            default:
                dialog.dismiss();
                // Reached for any action without its own case, including negative bytes.
                activity.databaseHelper.deleteRoute3d(activity.densifySourceId);
                activity.resetState();
        }
    }
}
