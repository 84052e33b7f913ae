/*
 * Routes clicks from a chain of menus and dialogs on MainActivity to their actions. The byte code
 * fixed at construction picks a branch of onClick, and the clicked index or button picks the step
 * inside it. Several branches build and show another list or form dialog, and that dialog's items
 * or Save button get a new DialogClickListener3 with a different code. An export therefore passes
 * from code 2 to one of codes 9 to 13, sometimes on to codes 14 to 17, and ends in
 * DialogUtils.startExport with a file extension and a request number. Other branches open
 * activities, check stored data through CoordinateFormatter, request permissions or hand purchases
 * to the activity's BillingManager, reading state from MainActivity fields and static AppSettings3
 * flags.
 */
package unnamed;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import info.evdeza.utmgeomap.AddressToUtmKt;
import info.evdeza.utmgeomap.BatchLatlongActivityKt;
import info.evdeza.utmgeomap.BatchMgrsActivityKt;
import info.evdeza.utmgeomap.BatchUtmActivityKt;
import info.evdeza.utmgeomap.CRSToCRSKt;
import info.evdeza.utmgeomap.CRSToLatlongKt;
import info.evdeza.utmgeomap.DmsToUtmKt;
import info.evdeza.utmgeomap.LatlongToUtmKt;
import info.evdeza.utmgeomap.ListActivity;
import info.evdeza.utmgeomap.ListMeasure3DActivity;
import info.evdeza.utmgeomap.ListRecycleMeasureActivity;
import info.evdeza.utmgeomap.ListRecyclePointActivity;
import info.evdeza.utmgeomap.ListRoute;
import info.evdeza.utmgeomap.MainActivity;
import info.evdeza.utmgeomap.MgrsActivity;
import info.evdeza.utmgeomap.OLCToLatlong;
import info.evdeza.utmgeomap.R;
import info.evdeza.utmgeomap.UtmToLatlong;
import info.evdeza.utmgeomap.WebViewActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One class serves every level of the menu tree, so the same onClick runs for a top-level list,
 * for a submenu it opened and for a Save button pressed later. Each instance is independent and
 * holds only its code and the activity, so a nested dialog always gets a fresh listener rather
 * than reusing the one that created it.
 */
public final class DialogClickListener3 implements DialogInterface.OnClickListener {
    // Selects which menu or dialog this listener handles.
    public final byte action;
    /**
     * The host screen. Every branch shows dialogs, starts activities and reads databases and index
     * fields through it, so it must still be alive when the click arrives.
     */
    public final MainActivity activity;

    /**
     * Neither argument is checked. A null activity only fails once a branch uses it, and an action
     * code that matches no case falls to the default branch.
     */
    public DialogClickListener3(MainActivity activity, byte action) {
        this.action = action;
        this.activity = activity;
    }

    /**
     * Dispatches on the action code first and on which second. For list dialogs built with
     * setItems, which is the 0-based row that was tapped. For button dialogs it is the button
     * constant, and the branches for codes 0, 4, 5 and 14 to 18 never read it. Row indexes with no
     * matching case, such as 9 for code 7, fall out of the inner switch and do nothing beyond the
     * dismiss already done.
     */
    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // Cases are written from 18 down to 0. Every case ends in break, so no branch runs into
        // the next one despite the unusual order.
        switch (action) {
            // Code 18 shares the default branch, so any code outside 0 to 17 also lands here and
            // opens the settings page. For example, code 19 or -1 would dismiss the dialog and
            // open this app's details screen.
            case 18:
            default:
                dialogInterface.dismiss();
                // Opens the system settings page of this app.
                Intent secIntent = new Intent();
                secIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                // Uri.fromParts builds a package URI from the scheme package and this app's
                // package name, which tells the settings action which app's page to show.
                secIntent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                secIntent.setFlags(268435456);
                activity.startActivity(secIntent);
                break;
            // Save handler of the contour DXF dialog that code 13 row 1 builds. The request number
            // passed to startExport depends only on the activity's layer index at the moment Save
            // is pressed, not on the CRS spinner state in this code.
            case 17:
                dialogInterface.dismiss();

                // Only indexes 0, 1 and 2 are mapped. With index 1 the call is startExport with
                // .dxf and 1175. Any other index leaves the inner switch without exporting, and
                // the dialog is already dismissed, so nothing is shown to the user.
                switch (activity.defaultLayerIndex) {
                    case 0: {
                        // Each export call gets a new empty StringBuilder, the extension, the
                        // activity and a request number, so no text carries over between exports.
                        DialogUtils.startExport(
                                new StringBuilder(), ".dxf", activity,
                                1174);
                        break;
                    }
                    case 1: {
                        DialogUtils.startExport(
                                new StringBuilder(), ".dxf", activity,
                                1175);
                        break;
                    }
                    case 2: {
                        DialogUtils.startExport(
                                new StringBuilder(), ".dxf", activity,
                                1176);
                        break;
                    }
                }
                break;
        // Save handler of the all-data DXF dialog built for code 13 row 0. As in code 17, layer
        // index 0, 1 or 2 chooses 1171, 1172 or 1173, and other values export nothing.
        case 16:
            dialogInterface.dismiss();
            switch (activity.defaultLayerIndex) {
                case 0: {
                    DialogUtils.startExport(
                            new StringBuilder(), ".dxf", activity,
                            1171);
                    break;
                }
                case 1: {
                    DialogUtils.startExport(
                            new StringBuilder(), ".dxf", activity,
                            1172);
                    break;
                }
                case 2: {
                    DialogUtils.startExport(
                            new StringBuilder(), ".dxf", activity,
                            1173);
                    break;
                }
            }
            break;
        // Save handler of the route DXF dialog built for code 13 row 2. Layer index 0, 1 or 2
        // chooses 1177, 1178 or 1179, and other values export nothing.
        case 15:
            dialogInterface.dismiss();
            switch (activity.defaultLayerIndex) {
                case 0: {
                    DialogUtils.startExport(
                            new StringBuilder(), ".dxf", activity,
                            1177);
                    break;
                }
                case 1: {
                    DialogUtils.startExport(
                            new StringBuilder(), ".dxf", activity,
                            1178);
                    break;
                }
                case 2: {
                    DialogUtils.startExport(
                            new StringBuilder(), ".dxf", activity,
                            1179);
                    break;
                }
            }
            break;
        // Save handler of the contour CSV dialog from code 11 row 2. This is the only export
        // branch keyed by defaultStyleIndex instead of defaultLayerIndex. For example, style index
        // 2 sends .csv with 1156, and values outside 0 to 2 export nothing.
        case 14:
            dialogInterface.dismiss();
            switch (activity.defaultStyleIndex) {
                case 0: {
                    DialogUtils.startExport(
                            new StringBuilder(), ".csv", activity,
                            1154);
                    break;
                }
                case 1: {
                    DialogUtils.startExport(
                            new StringBuilder(), ".csv", activity,
                            1155);
                    break;
                }
                case 2: {
                    DialogUtils.startExport(
                            new StringBuilder(), ".csv", activity,
                            1156);
                    break;
                }
            }
            break;
        // DXF submenu opened by code 2 row 3. Row 0 covers all data, row 1 contour data and row 2
        // route data. Each row first checks that matching data exists, then shows a CRS form whose
        // Save button comes back to this class as code 16, 17 or 15.
        case 13:
            dialogInterface.dismiss();
            switch (which) {
                case 0:
                    // When there is nothing to export, a caution message replaces the form, so the
                    // Save path and codes 15 to 17 are reached only after a successful data check.
                    if (CoordinateFormatter.hasAnyData(activity)) {
                        // Showing a new dialog on an activity that is already finishing can fail,
                        // so the form is skipped in that state. The caller's dialog was dismissed
                        // anyway, so the click then has no visible effect.
                        if (!activity.isFinishing()) {
                            List<String> list = new ArrayList<>();
                            // The CRS choices come from a string array resource and are copied
                            // into a modifiable list for the adapter. Spinner positions therefore
                            // follow that array's order.
                            Collections.addAll(list, activity.getResources().getStringArray(R.array.menu_array_export_crs_spinner_new));
                            // This row uses MaterialAlertDialogBuilder with the
                            // NormalButtonDialogTheme style, while rows 1 and 2 use the plain
                            // AlertDialog.Builder, so the three DXF forms can look different even
                            // with the same layout.
                            MaterialAlertDialogBuilder builderCrsDxfExportList = new MaterialAlertDialogBuilder(activity, R.style.NormalButtonDialogTheme);
                            // Inflated with a null parent because the dialog supplies its own
                            // container once setView attaches the view.
                            final View crsDxfExportListView = activity.getLayoutInflater().inflate(R.layout.custom_dialog_export_crs, null);
                            builderCrsDxfExportList.setView(crsDxfExportListView);
                            builderCrsDxfExportList.setTitle(activity.getString(R.string.export_to_dxf));
                            ArrayAdapter<String> spinnerExportDxfCrsAdapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, list);
                            spinnerExportDxfCrsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            Spinner spinnerExportDxfCrs = crsDxfExportListView.findViewById(R.id.spinner_coordinates);
                            spinnerExportDxfCrs.setAdapter(spinnerExportDxfCrsAdapter);
                            // The spinner listener receives the inflated form and the mode byte 0.
                            // Rows 1 and 2 pass 3 and 4 on the same layout, the contour CSV form
                            // passes 1 and the SHP form passes 2, so these bytes tell the one
                            // listener class which form it serves.
                            spinnerExportDxfCrs.setOnItemSelectedListener(new CrsSpinnerListener(activity, crsDxfExportListView, (byte) 0));
                            ((TextView) crsDxfExportListView.findViewById(R.id.text_header_export_crs_dialog))
                                    .setText(activity.getString(R.string.export_to_dxf_content));
                            ((TextView) crsDxfExportListView.findViewById(R.id.text_crsexportwarning))
                                    .setText(activity.getString(R.string.export_to_dxf_notes) + AppSettings3.activeCrsCode);
                            // Save builds a new listener with code 16, which later calls
                            // startExport with the layer index read at that time. Cancel goes to
                            // DismissDialogClickListener with its own code 23.
                            builderCrsDxfExportList.setPositiveButton(activity.getString(R.string.save), new DialogClickListener3(activity, (byte) 16));
                            builderCrsDxfExportList.setNegativeButton(activity.getString(R.string.cancel), new DismissDialogClickListener((byte) 23));
                            builderCrsDxfExportList.show();
                        }
                    } else {
                        activity.showMessageDialog(activity.getString(R.string.caution), activity
                                .getString(R.string.no_data_to_export));
                    }
                    break;
                case 1:
                    // Contour DXF row. It shows a caution when no contour data is saved, otherwise
                    // the same form as row 0 with spinner mode 3 and contour header text.
                    if (CoordinateFormatter.hasContourData(activity)) {
                        if (!activity.isFinishing()) {
                            List<String> list = new ArrayList<>();
                            Collections.addAll(list, activity.getResources().getStringArray(R.array.menu_array_export_crs_spinner_new));
                            AlertDialog.Builder builderCrsDxfExportList = new AlertDialog.Builder(activity);
                            final View crsDxfExportListView = activity.getLayoutInflater().inflate(R.layout.custom_dialog_export_crs, null);
                            builderCrsDxfExportList.setView(crsDxfExportListView);
                            builderCrsDxfExportList.setTitle(activity.getString(R.string.export_to_dxf));
                            ArrayAdapter<String> spinnerExportDxfCrsAdapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, list);
                            spinnerExportDxfCrsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            Spinner spinnerExportDxfCrs = crsDxfExportListView.findViewById(R.id.spinner_coordinates);
                            spinnerExportDxfCrs.setAdapter(spinnerExportDxfCrsAdapter);
                            spinnerExportDxfCrs.setOnItemSelectedListener(new CrsSpinnerListener(activity, crsDxfExportListView, (byte) 3));
                            ((TextView) crsDxfExportListView.findViewById(R.id.text_header_export_crs_dialog))
                                    .setText(activity.getString(R.string.export_contour_to_dxf_content));
                            ((TextView) crsDxfExportListView.findViewById(R.id.text_crsexportwarning))
                                    .setText(activity.getString(R.string.export_to_dxf_notes) + AppSettings3.activeCrsCode);
                            // Save re-enters with code 17. Cancel uses DismissDialogClickListener code 24.
                            builderCrsDxfExportList.setPositiveButton(activity.getString(R.string.save), new DialogClickListener3(activity, (byte) 17));
                            builderCrsDxfExportList.setNegativeButton(activity.getString(R.string.cancel), new DismissDialogClickListener((byte) 24));
                            builderCrsDxfExportList.show();
                        }
                    } else {
                        activity.showMessageDialog(activity.getString(R.string.caution), activity
                                .getString(R.string.you_dont_have_saved_contour_data));
                    }
                    break;
                case 2:
                    // Route DXF row, gated on route data. It reuses the contour header string and
                    // sets spinner mode 4 before wiring Save to code 15.
                    if (CoordinateFormatter.hasRouteData(activity)) {
                        if (!activity.isFinishing()) {
                            List<String> list = new ArrayList<>();
                            Collections.addAll(list, activity.getResources().getStringArray(R.array.menu_array_export_crs_spinner_new));
                            AlertDialog.Builder builderCrsDxfExportList = new AlertDialog.Builder(activity);
                            final View crsDxfExportListView = activity.getLayoutInflater().inflate(R.layout.custom_dialog_export_crs, null);
                            builderCrsDxfExportList.setView(crsDxfExportListView);
                            builderCrsDxfExportList.setTitle(activity.getString(R.string.export_to_dxf));
                            ArrayAdapter<String> spinnerExportDxfCrsAdapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, list);
                            spinnerExportDxfCrsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            Spinner spinnerExportDxfCrs = crsDxfExportListView.findViewById(R.id.spinner_coordinates);
                            spinnerExportDxfCrs.setAdapter(spinnerExportDxfCrsAdapter);
                            spinnerExportDxfCrs.setOnItemSelectedListener(new CrsSpinnerListener(activity, crsDxfExportListView, (byte) 4));
                            ((TextView) crsDxfExportListView.findViewById(R.id.text_header_export_crs_dialog))
                                    .setText(activity.getString(R.string.export_contour_to_dxf_content));
                            ((TextView) crsDxfExportListView.findViewById(R.id.text_crsexportwarning))
                                    .setText(activity.getString(R.string.export_to_dxf_notes) + AppSettings3.activeCrsCode);
                            // Save re-enters with code 15. Cancel uses DismissDialogClickListener code 22.
                            builderCrsDxfExportList.setPositiveButton(activity.getString(R.string.save), new DialogClickListener3(activity, (byte) 15));
                            builderCrsDxfExportList.setNegativeButton(activity.getString(R.string.cancel), new DismissDialogClickListener((byte) 22));
                            builderCrsDxfExportList.show();
                        }
                    } else {
                        activity.showMessageDialog(activity.getString(R.string.caution), activity
                                .getString(R.string.no_route_data_to_export));
                    }
                    break;
            }
            break;
        // GPX submenu opened by code 2 row 2. Each row exports directly after its presence check,
        // with no CRS form. Row 0 needs point data and uses 1161, row 1 needs linear data and uses
        // 1162, and row 2 needs route data and uses 1164.
        case 12:
            dialogInterface.dismiss();
            switch (which) {
                case 0:
                    if (CoordinateFormatter.hasPointData(activity)) {
                        DialogUtils.startExport(
                                new StringBuilder(), ".gpx", activity,
                                1161);
                    } else {
                        activity.showMessageDialog(activity.getString(R.string.caution), activity
                                .getString(R.string.no_point_data_to_export));
                    }
                    break;
                case 1:
                    if (CoordinateFormatter.hasLinearData(activity)) {
                        DialogUtils.startExport(
                                new StringBuilder(), ".gpx", activity,
                                1162);
                    } else {
                        activity.showMessageDialog(activity.getString(R.string.caution), activity
                                .getString(R.string.no_linear_data_to_export));
                    }
                    break;
                case 2:
                    if (CoordinateFormatter.hasRouteData(activity)) {
                        DialogUtils.startExport(
                                new StringBuilder(), ".gpx", activity,
                                1164);
                    } else {
                        activity.showMessageDialog(activity.getString(R.string.caution), activity
                                .getString(R.string.no_route_data_to_export));
                    }
                    break;
            }
            break;
        // CSV submenu opened by code 2 row 1. Points and linear data export at once with 1151 and
        // 1152. Contour data instead needs a CRS choice first, so row 2 opens a form whose Save
        // returns here as code 14.
        case 11:
            dialogInterface.dismiss();
            switch (which) {
                case 0:
                    if (CoordinateFormatter.hasPointData(activity)) {
                        DialogUtils.startExport(
                                new StringBuilder(), ".csv", activity,
                                1151);
                    } else {
                        activity.showMessageDialog(activity.getString(R.string.caution), activity
                                .getString(R.string.no_point_data_to_export));
                    }
                    break;
                case 1:
                    if (CoordinateFormatter.hasLinearData(activity)) {
                        DialogUtils.startExport(
                                new StringBuilder(), ".csv", activity,
                                1152);
                    } else {
                        activity.showMessageDialog(activity.getString(R.string.caution), activity
                                .getString(R.string.no_linear_data_to_export));
                    }
                    break;
                case 2:
                    if (CoordinateFormatter.hasContourData(activity)) {
                        if (!activity.isFinishing()) {
                            List<String> list = new ArrayList<>();
                            Collections.addAll(list, activity.getResources().getStringArray(R.array.menu_array_export_crs_spinner_new));
                            // Same form layout as the DXF path, but with the CSV title, the
                            // contour CSV header, spinner mode 1 and the DXF notes string for the
                            // warning line.
                            AlertDialog.Builder builderCrsCsvExportList = new AlertDialog.Builder(activity);
                            final View crsCsvExportListView = activity.getLayoutInflater().inflate(R.layout.custom_dialog_export_crs, null);
                            builderCrsCsvExportList.setView(crsCsvExportListView);
                            builderCrsCsvExportList.setTitle(activity.getString(R.string.export_to_csv));
                            ArrayAdapter<String> spinnerExportCsvCrsAdapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, list);
                            spinnerExportCsvCrsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            Spinner spinnerExportDxfCrs = crsCsvExportListView.findViewById(R.id.spinner_coordinates);
                            spinnerExportDxfCrs.setAdapter(spinnerExportCsvCrsAdapter);
                            spinnerExportDxfCrs.setOnItemSelectedListener(new CrsSpinnerListener(activity, crsCsvExportListView, (byte) 1));
                            ((TextView) crsCsvExportListView.findViewById(R.id.text_header_export_crs_dialog))
                                    .setText(activity.getString(R.string.export_contour_to_csv_content));
                            ((TextView) crsCsvExportListView.findViewById(R.id.text_crsexportwarning))
                                    .setText(activity.getString(R.string.export_to_dxf_notes) + AppSettings3.activeCrsCode);
                            // Save re-enters with code 14, which picks 1154 to 1156 from
                            // defaultStyleIndex. Cancel uses DismissDialogClickListener code 21.
                            builderCrsCsvExportList.setPositiveButton(activity.getString(R.string.save), new DialogClickListener3(activity, (byte) 14));
                            builderCrsCsvExportList.setNegativeButton(activity.getString(R.string.cancel), new DismissDialogClickListener((byte) 21));
                            builderCrsCsvExportList.show();
                        }
                    } else {
                        activity.showMessageDialog(activity.getString(R.string.caution), activity
                                .getString(R.string.you_dont_have_saved_contour_data));
                    }
                    break;
            }
            break;
        // GeoJSON submenu opened by code 2 row 5. Every row writes a .json file once its data
        // check passes: row 0 needs any data and uses 1181, row 1 needs contour data and uses
        // 1182, and row 2 needs route data and uses 1183.
        case 10:
            dialogInterface.dismiss();
            switch (which) {
                case 0:
                    if (CoordinateFormatter.hasAnyData(activity)) {
                        DialogUtils.startExport(
                                new StringBuilder(), ".json", activity,
                                1181);
                    } else {
                        activity.showMessageDialog(activity.getString(R.string.caution), activity
                                .getString(R.string.no_data_to_export));
                    }
                    break;
                case 1:
                    if (CoordinateFormatter.hasContourData(activity)) {
                        DialogUtils.startExport(
                                new StringBuilder(), ".json", activity,
                                1182);
                    } else {
                        activity.showMessageDialog(activity.getString(R.string.caution), activity
                                .getString(R.string.you_dont_have_saved_contour_data));
                    }
                    break;
                case 2:
                    if (CoordinateFormatter.hasRouteData(activity)) {
                        DialogUtils.startExport(
                                new StringBuilder(), ".json", activity,
                                1183);
                    } else {
                        activity.showMessageDialog(activity.getString(R.string.caution), activity
                                .getString(R.string.no_route_data_to_export));
                    }
                    break;
            }
            break;
        // KML submenu opened by code 2 row 0. Rows 1, 3 and 4 export directly with 1141, 1143 and
        // 1145. Rows 0 and 2 hand over to the activity's own showExportKmlDialog with 0 or 1
        // instead of calling startExport here.
        case 9:
            dialogInterface.dismiss();
            switch (which) {
                case 0:
                    if (CoordinateFormatter.hasAnyData(activity)) {
                        // The byte tells showExportKmlDialog which data set was chosen: 0 after
                        // the any-data check, and 1 in row 2 after the linear-data check.
                        activity.showExportKmlDialog((byte) 0);
                    } else {
                        activity.showMessageDialog(activity.getString(R.string.caution), activity
                                .getString(R.string.no_data_to_export));
                    }
                    break;
                case 1:
                    if (CoordinateFormatter.hasPointData(activity)) {
                        DialogUtils.startExport(
                                new StringBuilder(), ".kml", activity,
                                1141);
                    } else {
                        activity.showMessageDialog(activity.getString(R.string.caution), activity
                                .getString(R.string.no_point_data_to_export));
                    }
                    break;
                case 2:
                    if (CoordinateFormatter.hasLinearData(activity)) {
                        activity.showExportKmlDialog((byte) 1);
                    } else {
                        activity.showMessageDialog(activity.getString(R.string.caution), activity
                                        .getString(R.string.no_linear_data_to_export));
                    }
                    break;
                case 3:
                    if (CoordinateFormatter.hasContourData(activity)) {
                        DialogUtils.startExport(
                                new StringBuilder(), ".kml", activity,
                                1143);
                    } else {
                        activity.showMessageDialog(activity.getString(R.string.caution), activity
                                .getString(R.string.you_dont_have_saved_contour_data));
                    }
                    break;
                case 4:
                    if (CoordinateFormatter.hasRouteData(activity)) {
                        DialogUtils.startExport(
                                new StringBuilder(), ".kml", activity,
                                1145);
                    } else {
                        activity.showMessageDialog(activity.getString(R.string.caution), activity
                                .getString(R.string.no_route_data_to_export));
                    }
                    break;
            }
            break;
        // Recycle-bin chooser opened by code 3 row 3. Row 0 looks at coordinateDb and row 1 at
        // routeDb. A list activity opens only when the backup query returns at least one row,
        // otherwise an error message is shown.
        case 8:
            dialogInterface.dismiss();
            switch (which) {
                case 0: {
                    // The cursor is used only for its row count and closed at once, before any
                    // branching, so neither outcome leaves it open. The recycle activity runs its
                    // own queries.
                    Cursor pointBackupCursor = activity.coordinateDb.queryRoute3dFeaturesBackup();
                    int pointBackupCount = pointBackupCursor.getCount();
                    pointBackupCursor.close();
                    if (pointBackupCount != 0) {
                        DialogUtils.openActivity(activity,
                                ListRecyclePointActivity.class);
                    } else {
                        activity.showErrorMessage(activity
                                .getString(R.string.no_data));
                    }
                    break;
                }
                case 1: {
                    Cursor measureBackupCursor = activity.routeDb.queryRoute3dFeaturesBackup();
                    int measureBackupCount = measureBackupCursor.getCount();
                    measureBackupCursor.close();
                    if (measureBackupCount != 0) {
                        DialogUtils.openActivity(activity,
                                ListRecycleMeasureActivity.class);
                    } else {
                        activity.showErrorMessage(activity
                                .getString(R.string.no_data));
                    }
                    break;
                }
            }
            break;
        // Batch converter chooser opened by code 6 row 8. Rows 0 to 2 start the lat/long, UTM and
        // MGRS batch activities respectively.
        case 7:
            dialogInterface.dismiss();
            switch (which) {
                case 0: {
                    DialogUtils.openActivity(activity,
                            BatchLatlongActivityKt.class);
                    break;
                }
                case 1: {
                    DialogUtils.openActivity(activity,
                            BatchUtmActivityKt.class);
                    break;
                }
                case 2: {
                    DialogUtils.openActivity(activity,
                            BatchMgrsActivityKt.class);
                    break;
                }
            }
            break;
        // Converter menu. Rows 0 to 7 each start one converter activity through
        // DialogUtils.openActivity. Row 8 opens another list whose rows return here as code 7.
        case 6:
            dialogInterface.dismiss();
            switch (which) {
                case 0: {
                    DialogUtils.openActivity(activity,
                            LatlongToUtmKt.class);
                    break;
                }
                case 1: {
                    DialogUtils.openActivity(activity,
                            DmsToUtmKt.class);
                    break;
                }
                case 2: {
                    DialogUtils.openActivity(activity,
                            UtmToLatlong.class);
                    break;
                }
                case 3: {
                    DialogUtils.openActivity(activity,
                            MgrsActivity.class);
                    break;
                }
                case 4: {
                    DialogUtils.openActivity(activity,
                            CRSToLatlongKt.class);
                    break;
                }
                case 5: {
                    DialogUtils.openActivity(activity,
                            CRSToCRSKt.class);
                    break;
                }
                case 6: {
                    DialogUtils.openActivity(activity,
                            AddressToUtmKt.class);
                    break;
                }
                case 7: {
                    DialogUtils.openActivity(activity,
                            OLCToLatlong.class);
                    break;
                }
                case 8: {
                    // Same finishing guard as the export forms. The batch list is built from a
                    // string array resource and passed through setItems, so the tapped row index
                    // becomes which for code 7.
                    if (!activity.isFinishing()) {
                        String[] arraysBatch = activity.getResources()
                                .getStringArray(
                                        R.array.menu_array_batch_converter_dialog);
                        AlertDialog.Builder builderBatch = new AlertDialog.Builder(
                                activity);
                        builderBatch.setTitle(activity
                                .getString(R.string.select_converter));
                        builderBatch
                                .setItems(arraysBatch, new DialogClickListener3(activity, (byte) 7));
                        builderBatch.create().show();
                    }
                    break;
                }
            }
            break;
        // Codes 5 and 4 behave the same: they request fine location with request code 34 and do
        // not dismiss the dialog themselves. The user's answer arrives through the activity's
        // permission result callback under that number.
        case 5:
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 34);
            break;
        case 4:
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 34);
            break;
        // Saved-data menu. Rows 0 to 2 open the point, 3D measurement and route list activities.
        // Row 3 opens the recycle-bin chooser wired to code 8.
        case 3:
            dialogInterface.dismiss();
            switch (which) {
                case 0: {
                    DialogUtils.openActivity(activity, ListActivity.class);
                    break;
                }
                case 1: {
                    DialogUtils.openActivity(activity,
                            ListMeasure3DActivity.class);
                    break;
                }
                case 2: {
                    DialogUtils.openActivity(activity, ListRoute.class);
                    break;
                }
                case 3: {
                    if (!activity.isFinishing()) {
                        String[] arrays4 = activity.getResources()
                                .getStringArray(
                                        R.array.menu_array_select_recycle_data_dialog);
                        AlertDialog.Builder builder4 = new AlertDialog.Builder(
                                activity);
                        builder4.setTitle(activity
                                .getString(R.string.select_data));
                        builder4.setItems(arrays4, new DialogClickListener3(activity, (byte) 8));
                        builder4.create().show();
                    }
                    break;
                }
            }
            break;
        // Export menu. Rows 0, 1, 2, 3 and 5 open the KML, CSV, GPX, DXF and GeoJSON submenus as
        // codes 9, 11, 12, 13 and 10. Row 4 shows a shapefile form, row 6 a text-file form, row 7
        // a document picker and row 8 a help page.
        case 2:
            dialogInterface.dismiss();
            switch (which) {
                case 0:
                    // This break leaves only the inner switch and then reaches the outer break. A
                    // finishing activity therefore just has its dialog dismissed and nothing
                    // opened.
                    if (activity.isFinishing()) {
                        break;
                    }
                    String[] arraysExportKml = activity.getResources().getStringArray(
                            R.array.menu_array_export_kml_dialog);
                    AlertDialog.Builder builderExportkml = new AlertDialog.Builder(activity);
                    builderExportkml.setTitle(activity.getString(R.string.select_data_to_convert));
                    builderExportkml.setItems(arraysExportKml, new DialogClickListener3(activity, (byte) 9));
                    builderExportkml.create().show();
                    break;
                case 1:
                    if (activity.isFinishing()) {
                        break;
                    }
                    String[] arraysExportCsv = activity.getResources().getStringArray(
                            R.array.menu_array_export_csv_dialog);
                    AlertDialog.Builder builderExportCsv = new AlertDialog.Builder(activity);
                    builderExportCsv.setTitle(activity.getString(R.string.select_data_to_convert));
                    builderExportCsv.setItems(arraysExportCsv, new DialogClickListener3(activity, (byte) 11));
                    builderExportCsv.create().show();
                    break;
                case 2:
                    if (activity.isFinishing()) {
                        break;
                    }
                    String[] arraysExportGpx = activity.getResources().getStringArray(
                            R.array.menu_array_export_gpx_dialog);
                    AlertDialog.Builder builderExportGpx = new AlertDialog.Builder(activity);
                    builderExportGpx.setTitle(activity.getString(R.string.select_data_to_convert));
                    builderExportGpx.setItems(arraysExportGpx, new DialogClickListener3(activity, (byte) 12));
                    builderExportGpx.create().show();
                    break;
                case 3:
                    if (activity.isFinishing()) {
                        break;
                    }
                    String[] arraysExportDxf = activity.getResources().getStringArray(
                            R.array.menu_array_export_dxf_dialog);
                    AlertDialog.Builder builderExportDxf = new AlertDialog.Builder(activity);
                    builderExportDxf.setTitle(activity.getString(R.string.select_data_to_convert));
                    builderExportDxf.setItems(arraysExportDxf, new DialogClickListener3(activity, (byte) 13));
                    builderExportDxf.create().show();
                    break;
                case 4:
                    if (activity.isFinishing()) {
                        break;
                    }
                    // The shapefile coordinate-type spinner reuses the DXF import coordinate-type
                    // array, not the export CRS array used by the other forms.
                    List<String> listShp = new ArrayList<>();
                    Collections.addAll(listShp, activity.getResources().getStringArray(R.array.menu_array_import_dxf_coordinate_type));
                    MaterialAlertDialogBuilder builderShp = new MaterialAlertDialogBuilder(activity, R.style.NormalButtonDialogTheme);
                    final View shpExportView = activity.getLayoutInflater().inflate(R.layout.custom_dialog_export_shp, null);
                    builderShp.setView(shpExportView);
                    builderShp.setTitle(activity.getString(R.string.export_shp_file));
                    ArrayAdapter<String> adapterShp = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, listShp);
                    adapterShp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    Spinner spinnerShp = shpExportView.findViewById(R.id.spinner_shp_coordinates);
                    spinnerShp.setAdapter(adapterShp);
                    spinnerShp.setOnItemSelectedListener(new CrsSpinnerListener(activity, shpExportView, (byte) 2));
                    // The EPSG code field is looked up here and passed to the Save listener
                    // together with code 13. This method never reads its text.
                    EditText editTextShp = shpExportView.findViewById(R.id.editText_shp_EPSG_code);
                    builderShp.setPositiveButton(activity.getString(R.string.save), new DialogActionListener3(activity, editTextShp, (byte) 13));
                    // Save goes to DialogActionListener3, not this class, so the shapefile export
                    // never comes back through onClick. Cancel uses DismissDialogClickListener
                    // code 10.
                    builderShp.setNegativeButton(activity.getString(R.string.cancel), new DismissDialogClickListener((byte) 10));
                    builderShp.show();
                    break;
                case 5:
                    if (activity.isFinishing()) {
                        break;
                    }
                    String[] arraysExportGeoJson = activity.getResources().getStringArray(
                            R.array.menu_array_export_geojson_dialog);
                    AlertDialog.Builder builderExportGeoJson = new AlertDialog.Builder(activity);
                    builderExportGeoJson.setTitle(activity.getString(R.string.select_data_to_convert));
                    builderExportGeoJson.setItems(arraysExportGeoJson, new DialogClickListener3(activity, (byte) 10));
                    builderExportGeoJson.create().show();
                    break;
                case 6:
                    if (activity.isFinishing()) {
                        break;
                    }
                    MaterialAlertDialogBuilder builderTxt = new MaterialAlertDialogBuilder(activity, R.style.NormalButtonDialogTheme);
                    final View txtExportView = activity.getLayoutInflater().inflate(R.layout.custom_dialog_import_export_txt, null);
                    ((TextView) txtExportView.findViewById(R.id.text_header_export_txt_dialog))
                            .setText(activity.getString(R.string.export_txt_file));
                    ((TextView) txtExportView.findViewById(R.id.text_intro_export_txt_dialog))
                            .setText(activity.getString(R.string.export_txt_content));
                    TextView textActiveCrs = txtExportView.findViewById(R.id.text_crs);
                    // The label shows the active CRS code followed by its name in parentheses, for
                    // example the code, a space, then the name from
                    // CoordinateFormatter.getCrsName. Both are read once, when the form opens.
                    textActiveCrs.setText(activity.getString(R.string.your_active_crs_is)
                            + AppSettings3.activeCrsCode + " (" + CoordinateFormatter.getCrsName(AppSettings3.activeCrsCode) + ")");
                    // These four spinner labels are written in the code, not taken from string
                    // resources, so they stay in English whatever the device language.
                    String[] dataTypesTxt = new String[]{
                            "Latitude Longitude",
                            "UTM",
                            "MGRS",
                            "Active CRS"
                    };
                    ArrayAdapter<String> adapterTxt = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, dataTypesTxt);
                    adapterTxt.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    Spinner spinnerTxtType = txtExportView.findViewById(R.id.spinner_txt_data_type);
                    spinnerTxtType.setAdapter(adapterTxt);
                    // The selection listener gets the CRS label view and mode 3, so changing the
                    // data type can act on that label while the form stays open.
                    spinnerTxtType.setOnItemSelectedListener(new DataTypeSelectionListener(activity, textActiveCrs, (byte) 3));
                    builderTxt.setView(txtExportView);
                    // OK and Help both use DialogActionListener, with codes 11 and 12. Cancel uses
                    // DismissDialogClickListener code 8.
                    builderTxt.setPositiveButton(activity.getString(R.string.ok), new DialogActionListener(activity, (byte) 11));
                    builderTxt.setNegativeButton(activity.getString(R.string.cancel), new DismissDialogClickListener((byte) 8));
                    builderTxt.setNeutralButton(activity.getString(R.string.help), new DialogActionListener(activity, (byte) 12));
                    builderTxt.show();
                    break;
                case 7: {
                    // Opens the system document picker for any openable file of any type. The
                    // chosen file comes back to the activity's activity-result callback with
                    // request code 1.
                    Intent intent = new Intent(
                            Intent.ACTION_OPEN_DOCUMENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    intent.setType("*/*");
                    activity.startActivityForResult(intent, 1);
                    break;
                }
                case 8: {
                    // Starting the in-app web page is wrapped in try/catch, so any failure to
                    // launch it becomes an error message instead of an exception leaving the click
                    // handler.
                    try {
                        Intent intent = new Intent(activity,
                                WebViewActivity.class);
                        intent.putExtra("url",
                                "https://docs.example/export_file.html");
                        activity.startActivity(intent);
                    } catch (Exception e) {
                        activity.showErrorMessage(activity.getString(R.string.failed_to_open_browser));
                    }
                    break;
                }
            }
            break;
        // Premium menu. Each purchasable row first checks its AppSettings3 flag and shows an
        // already-owned error when that flag is set. Rows 7 to 9 have no ownership check.
        case 1:
            dialogInterface.dismiss();
            switch (which) {
                case 0: {
                    // Only the lifetime flag blocks this row. The yearly row below is blocked by
                    // either the lifetime flag or removeAdsPurchased.
                    if (!AppSettings3.lifetimeAdsRemoved) {
                        if (!activity.isFinishing()) {
                            activity.premiumHelper.showRemoveAdsDialog();
                        }
                    } else {
                        activity.showErrorMessage(activity
                                .getString(R.string.you_are_already_have_this));
                    }
                    break;
                }
                case 1: {
                    // Example: with lifetimeAdsRemoved false and removeAdsPurchased true, the
                    // condition inside the negation is true, so the already-owned error is shown
                    // instead of the yearly offer.
                    if (!(AppSettings3.lifetimeAdsRemoved || AppSettings3.removeAdsPurchased)) {
                        if (!activity.isFinishing()) {
                            // The yearly offer is built here rather than by a helper method, and
                            // it uses the billing helper's context for the builder and every
                            // string.
                            BillingManager premiumHelper = activity.premiumHelper;
                            AlertDialog.Builder builderYearly = new AlertDialog.Builder(premiumHelper.context);
                            builderYearly.setTitle(premiumHelper.context.getResources().getString(R.string.remove_ads_yearly));
                            // The price is placed in the message exactly as stored in
                            // priceRemoveAdsYearly when the dialog opens. Java string
                            // concatenation prints a null price as the text null.
                            builderYearly.setMessage(premiumHelper.context.getResources().getString(R.string.price)
                                    + ": " + premiumHelper.priceRemoveAdsYearly + "\n\n"
                                    + premiumHelper.context.getResources().getString(R.string.remove_ads_yearly_content_new));
                            // Continue passes the billing helper and purchase code 7 to
                            // PurchaseDialogListener. Cancel uses DismissDialogClickListener code
                            // 23, the same code as the all-data DXF form's Cancel.
                            builderYearly.setPositiveButton(premiumHelper.context.getResources().getString(R.string.continue_),
                                    new PurchaseDialogListener(premiumHelper, (byte) 7));
                            builderYearly.setNegativeButton(premiumHelper.context.getResources().getString(R.string.cancel),
                                    new DismissDialogClickListener((byte) 23));
                            builderYearly.create().show();
                        }
                    } else {
                        activity.showErrorMessage(activity
                                .getString(R.string.you_are_already_have_this));
                    }
                    break;
                }
                case 2: {
                    if (!AppSettings3.elevationPurchased) {
                        if (!activity.isFinishing()) {
                            activity.premiumHelper.showElevationDialog();
                        }
                    } else {
                        activity.showErrorMessage(activity
                                .getString(R.string.you_are_already_have_this));
                    }
                    break;
                }
                case 3: {
                    if (!AppSettings3.geocodingPurchased) {
                        if (!activity.isFinishing()) {
                            activity.premiumHelper.showGeocodingDialog();
                        }
                    } else {
                        activity.showErrorMessage(activity
                                .getString(R.string.you_are_already_have_this));
                    }
                    break;
                }
                case 4: {
                    if (!AppSettings3.directionPurchased) {
                        if (!activity.isFinishing()) {
                            activity.premiumHelper.showDirectionDialog();
                        }
                    } else {
                        activity.showErrorMessage(activity
                                .getString(R.string.you_are_already_have_this));
                    }
                    break;
                }
                case 5: {
                    if (!AppSettings3.contourPurchased) {
                        if (!activity.isFinishing()) {
                            activity.premiumHelper.showContourDialog();
                        }
                    } else {
                        activity.showErrorMessage(activity
                                .getString(R.string.you_are_already_have_this));
                    }
                    break;
                }
                case 6: {
                    // Watermark offer, built in the same way as the yearly one, with
                    // priceWatermark placed into the message as it is stored. Continue uses
                    // purchase code 4 and Cancel uses dismiss code 28.
                    if (!AppSettings3.watermarkPurchased) {
                        if (!activity.isFinishing()) {
                            BillingManager premiumHelper = activity.premiumHelper;
                            AlertDialog.Builder builderWatermark = new AlertDialog.Builder(premiumHelper.context);
                            builderWatermark.setTitle(premiumHelper.context.getResources().getString(R.string.premium_watermark));
                            builderWatermark.setMessage(premiumHelper.context.getResources().getString(R.string.price)
                                    + ": " + premiumHelper.priceWatermark + "\n\n"
                                    + premiumHelper.context.getResources().getString(R.string.premium_watermark_caption));
                            builderWatermark.setPositiveButton(premiumHelper.context.getResources().getString(R.string.continue_),
                                    new PurchaseDialogListener(premiumHelper, (byte) 4));
                            builderWatermark.setNegativeButton(premiumHelper.context.getResources().getString(R.string.cancel),
                                    new DismissDialogClickListener((byte) 28));
                            builderWatermark.create().show();
                        }
                    } else {
                        activity.showErrorMessage(activity
                                .getString(R.string.you_are_already_have_this));
                    }
                    break;
                }
                case 7:
                    // The premium list opens without any ownership check, as long as the activity
                    // is not finishing.
                    if (!activity.isFinishing()) {
                        activity.premiumHelper.showPremiumListDialog();
                    }
                    break;
                case 8: {
                    if (!activity.isFinishing()) {
                        try {
                            // Opens the store's subscription management page through whichever app
                            // handles the view action. Any exception, such as no app able to
                            // handle it, becomes a short toast with the error text followed by the
                            // exception's string form.
                            activity.startActivity(new Intent(Intent.ACTION_VIEW
                                    , Uri.parse("https://play.google.com/store/"
                                    + "account/subscriptions")));
                        } catch (Exception e) {
                            Toast.makeText(activity,
                                    activity.getString(R.string.error_)
                                            + e, Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                }
                case 9: {
                    // Premium help uses the same in-app web page pattern as export row 8, with its
                    // own page address.
                    try {
                        Intent intent = new Intent(activity,
                                WebViewActivity.class);
                        intent.putExtra("url",
                                "https://docs.example/premium.html");
                        activity.startActivity(intent);
                    } catch (Exception e) {
                        activity.showErrorMessage(activity.getString(R.string.failed_to_open_browser));
                    }
                    break;
                }
            }
            break;
        // Dismisses the dialog, then requests camera permission with request code 10. The outcome
        // is handled in the activity's permission callback, not here.
        case 0:
            dialogInterface.dismiss();
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, 10);
            break;
    }
}
}
