/*
 * Opens settings dialogs or switches screens for the compass activity. The format, distance and
 * speed dialogs preselect the item that matches the current AppSettings3 value. Each passes an
 * editor opened here to UnitPreferenceListener, with byte 1, 2 or 0 respectively. The
 * change-target dialog uses plain items and TargetCompassDialogListener. Every dialog is skipped
 * while the activity is finishing, but kind 5 and the default act without that check.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.view.View;

import info.evdeza.utmgeomap.R;
import info.evdeza.utmgeomap.TargetCompass;

/**
 * Click handler for TargetCompass. Kind 0 is the lat/long format, 1 distance units, 2 change
 * target and 3 speed units; 5 opens the AR view once the camera may be used; any other kind
 * opens the map.
 */
public final class TargetCompassClickListener implements View.OnClickListener {
    public final byte kind;
    public final TargetCompass compass;

    public TargetCompassClickListener(TargetCompass targetCompass, byte b) {
        this.kind = b;
        this.compass = targetCompass;
    }

    @Override
    public final void onClick(View view) {
        byte kind = this.kind;
        TargetCompass compass = this.compass;
        // Speed preselection starts at 3 and keeps that value when speedUnits is not 0, 1 or 2.
        // For example, speedUnits 7 preselects item 3.
        int targetCompassSpeedUnit = 3;
        int selection;
        AlertDialog.Builder singleChoiceItems;
        switch (kind) {
            case 0:
                if (!compass.isFinishing()) {
                    String[] unitOptions = new String[]{"Decimal Degrees", "DM.m", "DMS"};
                    SharedPreferences.Editor editor = compass.preferences.edit();
                    selection = 0;
                    AlertDialog.Builder builder = new AlertDialog.Builder(compass);
                    builder.setTitle(compass.getString(R.string.select_latlong_display_format));
                    // Format values 0 and 1 map to items 0 and 1. Any other value, including a
                    // negative one, selects DMS at index 2.
                    if (AppSettings3.latLongFormat != 0) {
                        if (AppSettings3.latLongFormat == 1) {
                            selection = 1;
                        } else {
                            selection = 2;
                        }
                    }
                    builder.setSingleChoiceItems(unitOptions, selection, new UnitPreferenceListener(compass, editor, (byte) 1));
                    DialogUtils.showDialog(builder, true);
                }
                return;
            case 1:
                if (!compass.isFinishing()) {
                    SharedPreferences.Editor editor = compass.preferences.edit();
                    String[] unitOptions = new String[]{"Meter", "Kilometer", "Miles", "Nautical Miles", "Yard", "Feet"};
                    selection = 0;
                    AlertDialog.Builder builder = new AlertDialog.Builder(compass);
                    builder.setTitle(compass.getString(R.string.select_units));
                    int targetCompassUnit = AppSettings3.distanceUnits;
                    // Distance values 0 to 4 map to the same index. Any other value selects Feet
                    // at index 5, so both 7 and -1 give 5.
                    if (targetCompassUnit != 0) {
                        selection = 1;
                        if (targetCompassUnit != 1) {
                            if (targetCompassUnit == 2) {
                                selection = 2;
                            } else if (targetCompassUnit == 3) {
                                selection = 3;
                            } else if (targetCompassUnit == 4) {
                                selection = 4;
                            } else {
                                selection = 5;
                            }
                        }
                    } else {
                        selection = 0;
                    }
                    builder.setSingleChoiceItems(unitOptions, selection, new UnitPreferenceListener(compass, editor, (byte) 2));
                    DialogUtils.showDialog(builder, true);
                }
                return;
            case 2:
                if (!compass.isFinishing()) {
                    String[] unitOptions = compass.getResources().getStringArray(R.array.menu_array_find_point_methode);
                    singleChoiceItems = new AlertDialog.Builder(compass);
                    singleChoiceItems.setTitle(compass.getString(R.string.change_target));
                    // A plain item list has no preselection and is shown directly with
                    // create().show(), not through DialogUtils like the single-choice dialogs.
                    singleChoiceItems.setItems(unitOptions, new TargetCompassDialogListener(compass, (byte) 0));
                    singleChoiceItems.create().show();
                }
                return;
            case 3:
                if (!compass.isFinishing()) {
                    String[] unitOptions = compass.getResources().getStringArray(R.array.menu_array_speed_units_dialog);
                    SharedPreferences.Editor editor = compass.preferences.edit();
                    selection = 0;
                    singleChoiceItems = new AlertDialog.Builder(compass);
                    singleChoiceItems.setTitle(compass.getString(R.string.speed_units));
                    int speedUnit = AppSettings3.speedUnits;
                    if (speedUnit != 0) {
                        if (speedUnit == 1) {
                            targetCompassSpeedUnit = 1;
                        } else {
                            if (speedUnit == 2) {
                                targetCompassSpeedUnit = 2;
                            }
                        }
                    } else {
                        targetCompassSpeedUnit = 0;
                    }
                    singleChoiceItems.setSingleChoiceItems(unitOptions, targetCompassSpeedUnit, new UnitPreferenceListener(compass, editor, (byte) 0));
                    DialogUtils.showDialog(singleChoiceItems, true);
                }
                return;
            case 5:
                // Runs without the isFinishing check, as does the default branch that opens the
                // map.
                compass.checkCameraAndOpenAr();
                return;
            default:
                compass.openMapActivity();
        }
    }
}
