/*
 * A single click handler shared by several GpsActivity dialogs, with the kind byte fixed at
 * construction choosing the action. The kinds reset the saved increment counter, request camera or
 * fine location permission, route a settings list choice to the matching format or units dialog,
 * open the system location settings, or show data name options. The default kind treats the
 * clicked index as a menu choice. For one index it builds a GPS reading options dialog whose two
 * checkboxes mirror AppSettings3.defaultGpsReading.
 */
package unnamed;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;

import androidx.core.app.ActivityCompat;

import info.evdeza.utmgeomap.GpsActivity;
import info.evdeza.utmgeomap.R;

public final class GpsDialogClickListener implements DialogInterface.OnClickListener {
        public final GpsActivity activity;
        public final byte kind;

        public GpsDialogClickListener(GpsActivity gpsActivity, byte kind) {
            this.activity = gpsActivity;
            this.kind = kind;
        }

        @Override
        public final void onClick(DialogInterface dialogInterface, int which) {
            byte kind=this.kind;
            GpsActivity activity=this.activity;
            switch (kind) {
                case 5: {
                    dialogInterface.dismiss();
                    // The static counter is reset before it is saved, so memory and preferences
                    // agree once apply, which writes asynchronously, finishes.
                    AppSettings3.currentIncrementNumber = 0;
                    SharedPreferences.Editor editor = activity.prefs.edit();
                    editor.putInt("currentIncrementNumberValue", AppSettings3.currentIncrementNumber);
                    editor.apply();
                    break;
                }
                case 6: {
                    // Request code 10 is what onRequestPermissionsResult receives for this camera
                    // request.
                    ActivityCompat.requestPermissions(activity, new String[]{"android.permission.CAMERA"}, 10);
                    break;
                }
                case 2: {
                    dialogInterface.dismiss();
                    // Code 34 marks the location request in the permission result. Kind 3 sends
                    // the same request without calling dismiss.
                    ActivityCompat.requestPermissions(activity, new String[]{"android.permission.ACCESS_FINE_LOCATION"}, 34);
                    break;
                }
                case 3: {
                    ActivityCompat.requestPermissions(activity, new String[]{"android.permission.ACCESS_FINE_LOCATION"}, 34);
                    break;
                }
                case 4: {
                    dialogInterface.dismiss();
                    // which is the index of the tapped item. Indexes 0 to 4 open
                    // latitude/longitude format, UTM format, a CRS message, elevation units and
                    // speed units, in that order. Any other index only dismisses.
                    if (which == 0) {
                        activity.showLatLongFormatDialog();
                        break;
                    }
                    if (which == 1) {
                        activity.showUtmFormatDialog();
                        break;
                    }
                    if (which == 2) {
                        activity.showMessage(activity.getString(R.string.change_crs_code));
                        break;
                    }
                    if (which == 3) {
                        activity.showElevationUnitsDialog();
                        break;
                    }
                    if (which == 4) {
                        activity.showSpeedUnitsDialog();
                        break;
                    }
                    break;
                }
                case 1: {
                    dialogInterface.dismiss();
                    activity.startActivity(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"));
                    break;
                }
                case 0: {
                    dialogInterface.dismiss();
                    activity.showDataNameOptions();
                    break;
                }
                default:{
                    dialogInterface.dismiss();
                    // Here 0 shows data name options and 1 opens the GPS reading options dialog.
                    // Any other value only dismisses.
                    if (which == 0) {
                        activity.showDataNameOptions();
                        return;
                    }
                    if (which != 1) {
                        return;
                    }
                    // Stops before building a new dialog on an activity that is finishing.
                    if (activity.isFinishing()) {
                        return;
                    }
                    MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(activity, R.style.NormalButtonDialogTheme);
                    View view = activity.getLayoutInflater().inflate(R.layout.gps_reading_options, null);
                    dialogBuilder.setView(view);
                    CheckBox option1CheckBox = (CheckBox) view.findViewById(R.id.checkBox_option_1_gps_options);
                    // Option 1 starts checked when defaultGpsReading is true and option 2 when it
                    // is false, so exactly one box starts checked.
                    if (AppSettings3.defaultGpsReading) {
                        option1CheckBox.setChecked(true);
                    } else {
                        option1CheckBox.setChecked(false);
                    }
                    CheckBox option2CheckBox = (CheckBox) view.findViewById(R.id.checkBox_option_2_gps_options);
                    if (AppSettings3.defaultGpsReading) {
                        option2CheckBox.setChecked(false);
                    } else {
                        option2CheckBox.setChecked(true);
                    }
                    // each box unchecks the other so exactly one option stays selected
                    option1CheckBox.setOnCheckedChangeListener(new CheckBoxLinker(option1CheckBox, option2CheckBox, (byte) 0));
                    option2CheckBox.setOnCheckedChangeListener(new CheckBoxLinker(option2CheckBox, option1CheckBox, (byte) 1));
                    dialogBuilder.setMessage(activity.getString(R.string.gps_reading_options));
                    // The OK listener receives the activity and the first checkbox only. The
                    // cancel button uses a separate dismiss listener.
                    dialogBuilder.setPositiveButton(activity.getString(R.string.ok), new DialogActionListener3(activity, option1CheckBox, (byte) 5));
                    dialogBuilder.setNegativeButton(activity.getString(R.string.cancel), new DismissDialogClickListener((byte) 24));
                    dialogBuilder.show();
                }
            }
        }
    }
