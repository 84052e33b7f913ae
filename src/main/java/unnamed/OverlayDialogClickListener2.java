/*
 * Handles clicks for several OverlayActivity dialogs, and the mode byte fixed at construction
 * chooses which dialog's buttons or list items it answers for. Every branch first dismisses the
 * clicked dialog, then opens a follow-up dialog, starts an activity, requests location permission
 * or asks the activity to create a .dxf document. The export menus in mode 4 and in the default
 * mode build a DXF export dialog whose Save button is a new instance in mode 5 or mode 1. Those
 * modes pick the document request code from the activity's gridMode and, in mode 5, from
 * includeLabels as well.
 */
package unnamed;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import info.evdeza.utmgeomap.OverlayActivity;
import info.evdeza.utmgeomap.R;
import info.evdeza.utmgeomap.WebViewActivity;

import java.util.ArrayList;
import java.util.Collections;

public final class OverlayDialogClickListener2 implements DialogInterface.OnClickListener {
    /**
     * Branch selector for onClick: 0 to 5 each have a case, and every other value takes the
     * default branch.
     */
    public final byte mode;
    /**
     * Activity whose dialogs, fields and document creation every branch uses.
     */
    public final OverlayActivity activity;

    public OverlayDialogClickListener2(OverlayActivity overlayActivity, byte b) {
        this.mode = b;
        this.activity = overlayActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // For list dialogs i is the tapped item position; for button clicks it is the button
        // constant, and modes 1, 2, 3 and 5 do not read it.
        switch (this.mode) {
            // Items 0, 1 and 2 open the data, line and polygon style dialogs, 3 the point clustering
            // dialog, 4 asks to delete all lines and polygons (OverlayDialogListener2 kind 24).
            case 0:
                // The menu is dismissed before any follow-up dialog is built.
                dialogInterface.dismiss();
                if (i != 0) {
                    if (i != 1) {
                        // Item 2 returns at once, so only items 3 and 4 reach the checks below.
                        if (i == 2) {
                            this.activity.showPolygonStyleDialog();
                            return;
                        }
                        if (i == 3) {
                            new MultiHandler(this.activity, (byte) 28).showClusterDialog();
                        }
                        // Skipped while the activity is finishing, so no confirmation dialog is
                        // attached to an activity that is closing.
                        if (i == 4 && !this.activity.isFinishing()) {
                            // The confirmation uses RedButtonDialogTheme, and No goes to
                            // DismissListener2 kind 30.
                            new MaterialAlertDialogBuilder(this.activity, R.style.RedButtonDialogTheme).setTitle(this.activity.getString(R.string.delete_all_data))
                                    .setMessage(this.activity.getString(R.string.delete_all_data_caption))
                                    .setPositiveButton(this.activity.getString(R.string.yes), new OverlayDialogListener2(this.activity, (byte) 24))
                                    .setNegativeButton(this.activity.getString(R.string.no), new DismissListener2((byte) 30)).show();
                        }
                        return;
                    }
                    this.activity.showLineStyleDialog();
                    return;
                }
                this.activity.showDataOptionsDialog();
                return;
            // Save of the DXF export dialog built in the default branch: gridMode 0, 1 and 2 map
            // to request codes 1171, 1172 and 1173. For example, gridMode 1 creates a
            // timestamp-named .dxf with code 1172; other gridMode values do nothing.
            case 1:
                dialogInterface.dismiss();
                // gridMode is read at click time, so any change made while the dialog was open
                // counts.
                byte b2 = this.activity.gridMode;
                if (b2 == 0) {
                    this.activity.createDocument(1171, CoordinateFormatter.timestampName() + ".dxf");
                    return;
                } else if (b2 == 1) {
                    this.activity.createDocument(1172, CoordinateFormatter.timestampName() + ".dxf");
                    return;
                } else if (b2 == 2) {
                    this.activity.createDocument(1173, CoordinateFormatter.timestampName() + ".dxf");
                    return;
                } else {
                    return;
                }
            // Opens the system app details settings screen for the hard-coded package, in a new
            // task as the flag requests.
            case 2:
                dialogInterface.dismiss();
                Intent intent = new Intent();
                // The action string is Settings.ACTION_APPLICATION_DETAILS_SETTINGS, and the data
                // URI uses the package scheme, which that screen needs to pick the app.
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setData(Uri.fromParts("package", "org.example.fieldsurvey", null));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.activity.startActivity(intent);
                return;
            // Requests fine location with request code 4, so the answer reaches the activity's
            // permission result callback under that code.
            case 3:
                dialogInterface.dismiss();
                ActivityCompat.requestPermissions(this.activity, new String[]{"android.permission.ACCESS_FINE_LOCATION"}, 4);
                return;
            // Export menu: item 0 opens the 3D KML dialog and item 1 the DXF coordinate system
            // dialog, while other items only dismiss. Both dialogs mirror the default branch but
            // wire different listener kinds, and DXF Save leads to mode 5 instead of mode 1.
            case 4:
                dialogInterface.dismiss();
                if (i != 0) {
                    if (i == 1) {
                        OverlayActivity overlayActivity = this.activity;
                        // Same finishing check as above: nothing is shown while the activity
                        // closes.
                        if (!overlayActivity.isFinishing()) {
                            ArrayList<String> arrayList = new ArrayList<>();
                            // Spinner entries come from a string array resource and are copied
                            // into a list for the ArrayAdapter.
                            Collections.addAll(arrayList, overlayActivity.getResources().getStringArray(R.array.menu_array_export_crs_spinner_new));
                            MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(overlayActivity, R.style.NormalButtonDialogTheme);
                            View inflate = overlayActivity.getLayoutInflater().inflate(R.layout.custom_dialog_export_crs, null);
                            dialogBuilder.setView(inflate);
                            dialogBuilder.setTitle(overlayActivity.getString(R.string.export_to_dxf));
                            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(overlayActivity, android.R.layout.simple_spinner_item, arrayList);
                            arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            Spinner spinner = (Spinner) inflate.findViewById(R.id.spinner_coordinates);
                            spinner.setAdapter(arrayAdapter);
                            // Spinner selections go to OverlayDialogSpinnerListener kind 2, which
                            // also receives the inflated view.
                            spinner.setOnItemSelectedListener(new OverlayDialogSpinnerListener(overlayActivity, inflate, (byte) 2));
                            TextView textView = (TextView) inflate.findViewById(R.id.text_header_export_crs_dialog);
                            textView.setText(overlayActivity.getString(R.string.export_to_dxf_content));
                            TextView textView2 = (TextView) inflate.findViewById(R.id.text_crsexportwarning);
                            // The notes text ends with AppSettings3.activeCrsCode as it stands
                            // when the dialog is built.
                            textView2.setText(overlayActivity.getString(R.string.export_to_dxf_notes) + AppSettings3.activeCrsCode);
                            // Save re-enters this class in mode 5, which also looks at
                            // includeLabels when it chooses the request code.
                            dialogBuilder.setPositiveButton(overlayActivity.getString(R.string.save), new OverlayDialogClickListener2(overlayActivity, (byte) 5));
                            // Cancel goes to CancelListener4 kind 21, while the default branch
                            // uses kind 16.
                            dialogBuilder.setNegativeButton(overlayActivity.getString(R.string.cancel), new CancelListener4((byte) 21));
                            dialogBuilder.show();
                            return;
                        }
                        return;
                    }
                    return;
                }
                // Item 0: 3D KML export dialog with an altitude mode spinner handled by
                // SeparatorSelectListener kind 0; OK goes to OverlayDialogListener2 kind 10.
                OverlayActivity overlayActivity2 = this.activity;
                if (!overlayActivity2.isFinishing()) {
                    ArrayList<String> arrayList2 = new ArrayList<>();
                    Collections.addAll(arrayList2, overlayActivity2.getResources().getStringArray(R.array.menu_array_3d_kml_altitude_mode));
                    MaterialAlertDialogBuilder dialogBuilder2 = new MaterialAlertDialogBuilder(overlayActivity2, R.style.NormalButtonDialogTheme);
                    View view = overlayActivity2.getLayoutInflater().inflate(R.layout.custom_dialog_export_kml_3d, null);
                    dialogBuilder2.setView(view);
                    ArrayAdapter arrayAdapter2 = new ArrayAdapter(overlayActivity2, android.R.layout.simple_spinner_item, arrayList2);
                    arrayAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    Spinner spinner2 = (Spinner) view.findViewById(R.id.spinner_kml_altitude_mode);
                    spinner2.setAdapter(arrayAdapter2);
                    spinner2.setOnItemSelectedListener(new SeparatorSelectListener(overlayActivity2, (byte) 0));
                    dialogBuilder2.setTitle(overlayActivity2.getString(R.string.export_3d_kml));
                    dialogBuilder2.setPositiveButton(overlayActivity2.getString(R.string.ok), new OverlayDialogListener2(overlayActivity2, (byte) 10));
                    dialogBuilder2.setNegativeButton(overlayActivity2.getString(R.string.cancel), new CancelClickListener6((byte) 26));
                    dialogBuilder2.show();
                    return;
                }
                return;
            // Save of the DXF dialog from mode 4. With includeLabels, gridMode 0, 1 and 2 give
            // 11733, 11732 and 11731; without it they give 11730, 11729 and 11728. For example,
            // gridMode 2 without labels creates the file with code 11728, and other gridMode
            // values do nothing.
            case 5:
                dialogInterface.dismiss();
                byte b3 = this.activity.gridMode;
                if (b3 != 0) {
                    if (b3 != 1) {
                        if (b3 == 2) {
                            if (this.activity.includeLabels) {
                                this.activity.createDocument(11731, CoordinateFormatter.timestampName() + ".dxf");
                                return;
                            }
                            this.activity.createDocument(11728, CoordinateFormatter.timestampName() + ".dxf");
                            return;
                        }
                        return;
                    } else if (this.activity.includeLabels) {
                        this.activity.createDocument(11732, CoordinateFormatter.timestampName() + ".dxf");
                        return;
                    } else {
                        this.activity.createDocument(11729, CoordinateFormatter.timestampName() + ".dxf");
                        return;
                    }
                } else if (this.activity.includeLabels) {
                    this.activity.createDocument(11733, CoordinateFormatter.timestampName() + ".dxf");
                    return;
                } else {
                    this.activity.createDocument(11730, CoordinateFormatter.timestampName() + ".dxf");
                    return;
                }
            // Modes other than 0 to 5: item 0 opens the 3D KML dialog, item 1 the DXF coordinate
            // system dialog whose Save leads to mode 1, and item 2 the help page; other items only
            // dismiss.
            default:
                dialogInterface.dismiss();
                if (i != 0) {
                    if (i != 1) {
                        if (i == 2) {
                            // Starting the web view is wrapped so that any exception, such as a
                            // missing activity, is shown in an error dialog with its text instead
                            // of propagating.
                            try {
                                Intent intent2 = new Intent(this.activity, WebViewActivity.class);
                                // The page address travels to WebViewActivity as the "url" extra.
                                intent2.putExtra("url", "https://exporthelp.example/export_file.html");
                                this.activity.startActivity(intent2);
                                return;
                            } catch (Exception e) {
                                // The message is the localized error prefix followed by the
                                // exception's toString.
                                this.activity.showErrorDialog(this.activity.getString(R.string.error_) + e);
                                return;
                            }
                        } else {
                            return;
                        }
                    } else {
                        OverlayActivity overlayActivity3 = this.activity;
                        if (!overlayActivity3.isFinishing()) {
                            ArrayList<String> arrayList3 = new ArrayList<>();
                            Collections.addAll(arrayList3, overlayActivity3.getResources().getStringArray(R.array.menu_array_export_crs_spinner_new));
                            MaterialAlertDialogBuilder dialogBuilder3 = new MaterialAlertDialogBuilder(overlayActivity3, R.style.NormalButtonDialogTheme);
                            View inflate2 = overlayActivity3.getLayoutInflater().inflate(R.layout.custom_dialog_export_crs, null);
                            dialogBuilder3.setView(inflate2);
                            dialogBuilder3.setTitle(overlayActivity3.getString(R.string.export_to_dxf));
                            ArrayAdapter<String> arrayAdapter3 = new ArrayAdapter<>(overlayActivity3, android.R.layout.simple_spinner_item, arrayList3);
                            arrayAdapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            Spinner spinner3 = (Spinner) inflate2.findViewById(R.id.spinner_coordinates);
                            spinner3.setAdapter(arrayAdapter3);
                            // Same dialog as in mode 4, but here its spinner uses
                            // OverlayDialogSpinnerListener kind 1.
                            spinner3.setOnItemSelectedListener(new OverlayDialogSpinnerListener(overlayActivity3, inflate2, (byte) 1));
                            TextView textView3 = (TextView) inflate2.findViewById(R.id.text_header_export_crs_dialog);
                            textView3.setText(overlayActivity3.getString(R.string.export_to_dxf_content));
                            TextView textView4 = (TextView) inflate2.findViewById(R.id.text_crsexportwarning);
                            textView4.setText(overlayActivity3.getString(R.string.export_to_dxf_notes) + AppSettings3.activeCrsCode);
                            // Save re-enters this class in mode 1, whose request codes depend only
                            // on gridMode.
                            dialogBuilder3.setPositiveButton(overlayActivity3.getString(R.string.save), new OverlayDialogClickListener2(overlayActivity3, (byte) 1));
                            dialogBuilder3.setNegativeButton(overlayActivity3.getString(R.string.cancel), new CancelListener4((byte) 16));
                            dialogBuilder3.show();
                            return;
                        }
                        return;
                    }
                } else {
                    OverlayActivity overlayActivity4 = this.activity;
                    if (!overlayActivity4.isFinishing()) {
                        ArrayList<String> arrayList4 = new ArrayList<>();
                        Collections.addAll(arrayList4, overlayActivity4.getResources().getStringArray(R.array.menu_array_3d_kml_altitude_mode));
                        MaterialAlertDialogBuilder dialogBuilder4 = new MaterialAlertDialogBuilder(overlayActivity4, R.style.NormalButtonDialogTheme);
                        View inflate3 = overlayActivity4.getLayoutInflater().inflate(R.layout.custom_dialog_export_kml_3d, null);
                        dialogBuilder4.setView(inflate3);
                        ArrayAdapter arrayAdapter4 = new ArrayAdapter(overlayActivity4, android.R.layout.simple_spinner_item, arrayList4);
                        arrayAdapter4.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        Spinner spinner4 = (Spinner) inflate3.findViewById(R.id.spinner_kml_altitude_mode);
                        spinner4.setAdapter(arrayAdapter4);
                        // Here the altitude spinner uses SeparatorSelectListener kind 2 and OK
                        // goes to OverlayDialogListener2 kind 16, unlike kinds 0 and 10 in mode 4.
                        spinner4.setOnItemSelectedListener(new SeparatorSelectListener(overlayActivity4, (byte) 2));
                        dialogBuilder4.setTitle(overlayActivity4.getString(R.string.export_3d_kml));
                        dialogBuilder4.setPositiveButton(overlayActivity4.getString(R.string.ok), new OverlayDialogListener2(overlayActivity4, (byte) 16));
                        dialogBuilder4.setNegativeButton(overlayActivity4.getString(R.string.cancel), new DismissListener2((byte) 3));
                        dialogBuilder4.show();
                        return;
                    }
                    return;
                }
        }
    }
}
