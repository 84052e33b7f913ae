/*
 * Handles the OK click of the data-naming settings dialog for one of three host activities, chosen
 * by mode: 0 for MainActivity, 1 for MapFullscreenActivity and any other value for
 * MapsGpsActivity. Each branch copies the check boxes and prefix into the static AppSettings3
 * fields, saves a changed increment number and forces auto-increment off when names are to be
 * asked. It then writes the flags and prefix to the host's SharedPreferences. The two map branches
 * also reload contour data when elevation from contours is on. If auto-increment stays on and the
 * prefix changed, ignoring case, a confirmation dialog offers to reset the increment.
 */
package unnamed;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.EditText;

import info.evdeza.utmgeomap.MainActivity;
import info.evdeza.utmgeomap.MapFullscreenActivity;
import info.evdeza.utmgeomap.MapsGpsActivity;
import info.evdeza.utmgeomap.R;

public final class SettingsSaveListener implements DialogInterface.OnClickListener {
    public final byte mode;
    public final BaseActivity host;
    public final CheckBox askNameBox;
    public final EditText prefixText;
    public final CheckBox autoIncrementBox;
    public final EditText incrementText;
    /**
     * The number shown when the dialog opened. The stored value is rewritten only when the typed
     * number differs from it.
     */
    public final int currentIncrement;
    public final CheckBox elevationBox;

    public SettingsSaveListener(BaseActivity host, CheckBox askNameBox, EditText prefixText, CheckBox autoIncrementBox, EditText incrementText, int currentIncrement, CheckBox elevationBox, byte mode) {
        this.mode = mode;
        this.host = host;
        this.askNameBox = askNameBox;
        this.prefixText = prefixText;
        this.autoIncrementBox = autoIncrementBox;
        this.incrementText = incrementText;
        this.currentIncrement = currentIncrement;
        this.elevationBox = elevationBox;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // host is cast to the activity class of the branch, so a mode that does not match the
        // host's class throws ClassCastException.
        switch (mode) {
            case 0: {
                MainActivity activity = (MainActivity) host;
                dialog.dismiss();
                AppSettings3.askDataName = askNameBox.isChecked();
                String previousPrefix = AppSettings3.namePrefix;
                String newPrefix = prefixText.getText().toString();
                AppSettings3.namePrefix = newPrefix;
                // equalsIgnoreCase means a change of letter case alone, such as pt to PT, does not
                // count as a new prefix.
                boolean prefixChanged = !previousPrefix.equalsIgnoreCase(newPrefix);
                AppSettings3.autoIncrement = autoIncrementBox.isChecked();
                // An empty field leaves the stored number alone. Text that is not an integer is
                // dropped by the empty catch.
                if (incrementText.getText().length() != 0) {
                    try {
                        int number = Integer.parseInt(incrementText.getText().toString());
                        if (number != currentIncrement) {
                            // The saved value is one less than the typed number. With
                            // currentIncrement 5 and 10 typed, 9 is stored; with 5 typed, nothing
                            // is written.
                            number--;
                            AppSettings3.currentIncrementNumber = number;
                            SharedPreferences.Editor editor = activity.preferences.edit();
                            // This key is written in its own apply call, apart from the settings
                            // saved below.
                            editor.putInt("currentIncrementNumberValue", AppSettings3.currentIncrementNumber);
                            editor.apply();
                        }
                    } catch (Exception e) {
                    }
                }
                // Asking for a name overrides auto-increment, so checking both boxes saves
                // autoIncrement as false and the reset prompt below cannot appear.
                if (AppSettings3.askDataName) {
                    AppSettings3.autoIncrement = false;
                }
                AppSettings3.elevationFromContours = elevationBox.isChecked();
                // All three branches write these same four keys.
                SharedPreferences.Editor editor = activity.preferences.edit();
                editor.putBoolean("isAskedDataNameValue", AppSettings3.askDataName);
                editor.putBoolean("isAutoIncrementValue", AppSettings3.autoIncrement);
                editor.putString("namePrefixValue", AppSettings3.namePrefix);
                editor.putBoolean("isElevationFromContoursValue", AppSettings3.elevationFromContours);
                editor.apply();
                // The isFinishing check keeps a dialog from being shown on an activity that is
                // closing.
                if (AppSettings3.autoIncrement && prefixChanged && !activity.isFinishing()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle(activity.getString(R.string.confirmation));
                    builder.setMessage(activity.getString(R.string.reset_increment));
                    // Yes runs DialogActionListener with mode 0 on the activity. No uses
                    // DismissDialogClickListener with code 23.
                    builder.setPositiveButton(activity.getString(R.string.yes), new DialogActionListener(activity, (byte) 0));
                    builder.setNegativeButton(activity.getString(R.string.no), new DismissDialogClickListener((byte) 23));
                    builder.create().show();
                }
                return;
            }
            case 1: {
                MapFullscreenActivity activity = (MapFullscreenActivity) host;
                dialog.dismiss();
                AppSettings3.askDataName = askNameBox.isChecked();
                String previousPrefix = AppSettings3.namePrefix;
                String newPrefix = prefixText.getText().toString();
                AppSettings3.namePrefix = newPrefix;
                boolean prefixChanged = false;
                // Here the comparison is guarded, so an exception such as a null previous prefix
                // leaves prefixChanged false and no reset prompt appears.
                try {
                    prefixChanged = !previousPrefix.equalsIgnoreCase(newPrefix);
                } catch (Exception e) {
                }
                AppSettings3.autoIncrement = autoIncrementBox.isChecked();
                if (incrementText.getText().length() != 0) {
                    try {
                        int number = Integer.parseInt(incrementText.getText().toString());
                        if (number != currentIncrement) {
                            number--;
                            AppSettings3.currentIncrementNumber = number;
                            SharedPreferences.Editor editor = activity.preferences.edit();
                            editor.putInt("currentIncrementNumberValue", AppSettings3.currentIncrementNumber);
                            editor.apply();
                        }
                    } catch (Exception e) {
                    }
                }
                if (AppSettings3.askDataName) {
                    AppSettings3.autoIncrement = false;
                }
                AppSettings3.elevationFromContours = elevationBox.isChecked();
                // Turning elevation from contours on clears the contour polyline and loads the
                // contours again. Turning it off leaves what is loaded untouched.
                if (AppSettings3.elevationFromContours) {
                    activity.contourPolyline.clear();
                    activity.loadContours();
                }
                SharedPreferences.Editor editor = activity.preferences.edit();
                editor.putBoolean("isAskedDataNameValue", AppSettings3.askDataName);
                editor.putBoolean("isAutoIncrementValue", AppSettings3.autoIncrement);
                editor.putString("namePrefixValue", AppSettings3.namePrefix);
                editor.putBoolean("isElevationFromContoursValue", AppSettings3.elevationFromContours);
                editor.apply();
                if (AppSettings3.autoIncrement && prefixChanged && !activity.isFinishing()) {
                    // The map branches use a Material dialog with NormalButtonDialogTheme.
                    // builder.show creates the dialog and shows it in one call.
                    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity, R.style.NormalButtonDialogTheme);
                    builder.setTitle(activity.getString(R.string.confirmation));
                    builder.setMessage(activity.getString(R.string.reset_increment));
                    builder.setPositiveButton(activity.getString(R.string.yes), new MapActionDialogListener(activity, (byte) 11));
                    builder.setNegativeButton(activity.getString(R.string.no), new DismissDialogClickListener((byte) 24));
                    builder.show();
                }
                return;
            }
            default: {
                // Any mode other than 0 and 1 lands here.
                MapsGpsActivity activity = (MapsGpsActivity) host;
                dialog.dismiss();
                AppSettings3.askDataName = askNameBox.isChecked();
                String previousPrefix = AppSettings3.namePrefix;
                String newPrefix = prefixText.getText().toString();
                AppSettings3.namePrefix = newPrefix;
                boolean prefixChanged = false;
                try {
                    prefixChanged = !previousPrefix.equalsIgnoreCase(newPrefix);
                } catch (Exception e) {
                }
                AppSettings3.autoIncrement = autoIncrementBox.isChecked();
                if (incrementText.getText().length() != 0) {
                    try {
                        int number = Integer.parseInt(incrementText.getText().toString());
                        if (number != currentIncrement) {
                            number--;
                            AppSettings3.currentIncrementNumber = number;
                            SharedPreferences.Editor editor = activity.preferences.edit();
                            editor.putInt("currentIncrementNumberValue", AppSettings3.currentIncrementNumber);
                            editor.apply();
                        }
                    } catch (Exception e) {
                    }
                }
                if (AppSettings3.askDataName) {
                    AppSettings3.autoIncrement = false;
                }
                AppSettings3.elevationFromContours = elevationBox.isChecked();
                if (AppSettings3.elevationFromContours) {
                    // Same reload as the fullscreen branch, but on this activity's contour layer.
                    activity.contourLayer.clear();
                    activity.loadContourLayer();
                }
                SharedPreferences.Editor editor = activity.preferences.edit();
                editor.putBoolean("isAskedDataNameValue", AppSettings3.askDataName);
                editor.putBoolean("isAutoIncrementValue", AppSettings3.autoIncrement);
                editor.putString("namePrefixValue", AppSettings3.namePrefix);
                editor.putBoolean("isElevationFromContoursValue", AppSettings3.elevationFromContours);
                editor.apply();
                if (AppSettings3.autoIncrement && prefixChanged && !activity.isFinishing()) {
                    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity, R.style.NormalButtonDialogTheme);
                    builder.setTitle(activity.getString(R.string.confirmation));
                    builder.setMessage(activity.getString(R.string.reset_increment));
                    // Yes runs DialogActionListener2 with mode 12 on the GPS activity.
                    builder.setPositiveButton(activity.getString(R.string.yes), new DialogActionListener2(activity, (byte) 12));
                    builder.setNegativeButton(activity.getString(R.string.no), new DismissDialogClickListener((byte) 7));
                    builder.show();
                }
                return;
            }
        }
    }
}
