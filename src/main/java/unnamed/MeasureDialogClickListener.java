/*
 * Handles button and list-item clicks for dialogs on the measuring screen, and the action byte
 * fixed at construction picks the behaviour. Every branch first dismisses the dialog. It then
 * starts a DXF export, opens the app's system settings page, asks for fine location permission,
 * sends a list choice on to another style or label dialog, or builds a follow-up export dialog.
 * The DXF dialog built in the default branch registers a new instance with action 0 as its Save
 * button. Choosing DXF from the export list therefore comes back here, and the export uses the
 * exportCoordinateType and includeOtherLayers the activity holds when Save is pressed.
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

import info.evdeza.utmgeomap.R;
import info.evdeza.utmgeomap.measureActivity;

import java.util.ArrayList;
import java.util.Collections;

public final class MeasureDialogClickListener implements DialogInterface.OnClickListener {

    /**
     * Picks the onClick branch: 0 is DXF save, 1 settings, 2 the style menu, 3 the label menu, 4
     * location permission, and any other value the export menu.
     */
    public final byte action;
    /**
     * The activity whose fields this listener reads and writes and whose dialogs it opens.
     */
    public final measureActivity activity;
    public MeasureDialogClickListener(measureActivity activity, byte action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Cases 0, 1 and 4 ignore which. The other cases treat it as a list position, and a
        // position with no matching case only dismisses.
        switch (action) {
            // Save button of the DXF export dialog built below. Each of the six levelByte and
            // includeOtherLayers combinations passes its own code to startFeatureAction, together with the base
            // file name plus ".dxf". A levelByte outside 0 to 2 only dismisses.
            case 0:
                dialog.dismiss();
                byte levelByte = activity.exportCoordinateType;
                if (levelByte != 0) {
                    if (levelByte != 1) {
                        if (levelByte == 2) {
                            if (activity.includeOtherLayers)
                                activity.startFeatureAction(11731, CoordinateFormatter.timestampName() + ".dxf");
                            else
                                activity.startFeatureAction(11728, CoordinateFormatter.timestampName() + ".dxf");
                        }
                    } else if (activity.includeOtherLayers)
                        activity.startFeatureAction(11732, CoordinateFormatter.timestampName() + ".dxf");
                    else
                        activity.startFeatureAction(11729, CoordinateFormatter.timestampName() + ".dxf");
                } else if (activity.includeOtherLayers)
                    activity.startFeatureAction(11733, CoordinateFormatter.timestampName() + ".dxf");
                else
                    activity.startFeatureAction(11730, CoordinateFormatter.timestampName() + ".dxf");
                break;
            case 1:
                dialog.dismiss();

                // Opens the system's application details screen for this package, where the user
                // can change the app's permissions by hand.
                Intent intent = new Intent();
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                // The settings action finds the app from a URI with the "package" scheme whose
                // part is this app's package name.
                Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                intent.setData(uri);
                // NEW_TASK starts the settings screen in a task of its own instead of on this
                // activity's back stack.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
                break;
            case 2:
                dialog.dismiss();

                // Each handled choice replaces this dialog with another one on the activity, and
                // any other position leaves no dialog open.
                switch (which) {
                    case 0:
                        activity.showDataOptionsDialog();
                        break;
                    case 1:
                        activity.showLineStyleDialog();
                        break;
                    case 2:
                        activity.showPolygonStyleDialog();
                        break;
                }
                break;
            case 3:
                dialog.dismiss();

                switch (which) {
                    case 0:
                        // Position 0 also clears markerCollection, so items added earlier do not
                        // stay once the flag is off.
                        activity.showFeatureLabels = false;
                        activity.markerCollection.clearItems();
                        break;
                    case 1:
                        activity.showFeatureIdStyleDialog();
                        break;
                    case 2:
                        activity.showLabelTypeDialog();
                        break;
                }
                break;
            case 4:
                dialog.dismiss();
                // The activity's permission result callback can use request code 4 to tell this
                // request apart from others.
                ActivityCompat.requestPermissions(activity, new String[]{"android.permission.ACCESS_FINE_LOCATION"}, 4);
                break;
            default:
                dialog.dismiss();

                // Export menu: position 0 builds the 3D KML dialog and position 1 builds the DXF
                // dialog.
                switch (which) {
                    case 0:
                        // Skips building the dialog when the activity is finishing, so no dialog
                        // is shown on an activity that is going away.
                        if (!activity.isFinishing()) {
                            ArrayList<String> altitudeModes = new ArrayList<>();
                            // The order of items in this array must match the positions that
                            // MeasureSpinnerListener mode 1 maps, 0 relativeToGround through 4
                            // clampToSeaFloor.
                            Collections.addAll(altitudeModes, activity.getResources().getStringArray(R.array.menu_array_3d_kml_altitude_mode));

                            MaterialAlertDialogBuilder adb = new MaterialAlertDialogBuilder(activity, R.style.NormalButtonDialogTheme);
                            View dialogLayout = activity.getLayoutInflater().inflate(R.layout.custom_dialog_export_kml_3d, null);
                            adb.setView(dialogLayout);

                            ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, altitudeModes);
                            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            Spinner altitudeModeSpinner = dialogLayout.findViewById(R.id.spinner_kml_altitude_mode);
                            altitudeModeSpinner.setAdapter(dataAdapter);
                            // Mode 1 writes activity.altitudeMode each time the selection changes,
                            // before OK is pressed.
                            altitudeModeSpinner.setOnItemSelectedListener(new MeasureSpinnerListener(activity, (byte) 1));

                            adb.setTitle(activity.getString(R.string.export_3d_kml));
                            adb.setPositiveButton(activity.getString(R.string.ok), new MeasureDialogListener4(activity, (byte) 22)
                            );
                            adb.setNegativeButton(activity.getString(R.string.cancel), new CancelListener4((byte) 1)
                            );
                            adb.show();
                        }
                        break;
                    case 1:
                        if (!activity.isFinishing()) {
                            ArrayList<String> crsOptions = new ArrayList<>();
                            // The order of the CRS items in this array decides which positions
                            // ItemSelectedListener2 receives.
                            Collections.addAll(crsOptions, activity.getResources().getStringArray(R.array.menu_array_export_crs_spinner_new));

                            MaterialAlertDialogBuilder adb = new MaterialAlertDialogBuilder(activity, R.style.NormalButtonDialogTheme);
                            View dialogLayout = activity.getLayoutInflater().inflate(R.layout.custom_dialog_export_crs, null);
                            adb.setView(dialogLayout);

                            adb.setTitle(activity.getString(R.string.export_to_dxf));
                            ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, crsOptions);
                            dataAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            Spinner spinnerCoordinate = dialogLayout.findViewById(R.id.spinner_coordinates);
                            spinnerCoordinate.setAdapter(dataAdapter1);
                            spinnerCoordinate.setOnItemSelectedListener(new ItemSelectedListener2(activity, dialogLayout, (byte) 0));

                            TextView textView = dialogLayout.findViewById(R.id.text_header_export_crs_dialog);
                            textView.setText(activity.getString(R.string.export_to_dxf_content));
                            TextView textView1 = dialogLayout.findViewById(R.id.text_crsexportwarning);
                            // The active CRS code is joined to the notes text with no separator,
                            // so any space must already be part of the notes string.
                            textView1.setText(activity.getString(R.string.export_to_dxf_notes) + AppSettings3.activeCrsCode);

                            // Save comes back into this class with action 0, which picks the
                            // export code from the activity's exportCoordinateType and
                            // includeOtherLayers at that moment.
                            adb.setPositiveButton(activity.getString(R.string.save), new MeasureDialogClickListener(activity, (byte) 0));
                            adb.setNegativeButton(activity.getString(R.string.cancel), new DismissDialogClickListener((byte) 1)
                            );
                            adb.show();
                        }
                        break;
                }
                break;
        }
    }
}
