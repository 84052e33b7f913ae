/*
 * Handles a pick in one of three single-choice dialogs on the compass screen, with mode choosing
 * the setting: 0 sets speed units, 1 sets bearing format, and any other mode sets distance units.
 * A valid index is stored both in a static AppSettings3 field and in shared preferences under that
 * setting's key, then updateDisplay is called on the compass. An index outside a setting's range
 * only closes the dialog and changes nothing else.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import info.evdeza.utmgeomap.TargetCompass;

public final class UnitPreferenceListener implements DialogInterface.OnClickListener {
    public final byte mode;
    public final TargetCompass compass;

    /**
     * One editor serves every pick; each valid choice puts a single int and applies it at once.
     */
    public final SharedPreferences.Editor editor;

    public UnitPreferenceListener(TargetCompass compass, SharedPreferences.Editor editor, byte mode) {
        this.mode = mode;

        this.compass = compass;
        this.editor = editor;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        TargetCompass compass = this.compass;
        SharedPreferences.Editor editor = this.editor;

        switch (this.mode) {
            case 0: {
                // The dialog closes before the index is checked, so even an unknown index
                // dismisses it.
                dialog.dismiss();

                switch (which) {
                    case 0: {
                        // The chosen index is stored unchanged as the speed unit value, from 0 to
                        // 3, so item 2 stores 2.
                        AppSettings3.speedUnits = 0;
                        editor.putInt("isSpeedUnitsValue", 0);
                        // apply() commits the edit in the background, so this click does not block
                        // on a disk write.
                        editor.apply();
                        // The display is refreshed only after both the static field and the
                        // preference hold the new value.
                        compass.updateDisplay();
                        break;
                    }
                    case 1: {
                        AppSettings3.speedUnits = 1;
                        editor.putInt("isSpeedUnitsValue", 1);
                        editor.apply();
                        compass.updateDisplay();
                        break;
                    }
                    case 2: {
                        AppSettings3.speedUnits = 2;
                        editor.putInt("isSpeedUnitsValue", 2);
                        editor.apply();
                        compass.updateDisplay();
                        break;
                    }
                    case 3: {
                        AppSettings3.speedUnits = 3;
                        editor.putInt("isSpeedUnitsValue", 3);
                        editor.apply();
                        compass.updateDisplay();
                        break;
                    }
                    // An index above 3 leaves the speed setting and the display untouched.
                    default: {
                        break;
                    }
                }
                return;
            }
            case 1: {
                // Bearing format takes values 0 to 2 and is saved under
                // targetAzimuthDisplayFormatValue.
                dialog.dismiss();
                switch (which) {
                    case 0: {
                        // As with speed units, the index itself becomes the stored value: choosing
                        // item 1 sets bearingFormat to 1.
                        AppSettings3.bearingFormat = 0;
                        editor.putInt("targetAzimuthDisplayFormatValue", 0);
                        editor.apply();
                        compass.updateDisplay();
                        break;
                    }
                    case 1: {
                        AppSettings3.bearingFormat = 1;
                        editor.putInt("targetAzimuthDisplayFormatValue", 1);
                        editor.apply();
                        compass.updateDisplay();
                        break;
                    }
                    case 2: {
                        AppSettings3.bearingFormat = 2;
                        editor.putInt("targetAzimuthDisplayFormatValue", 2);
                        editor.apply();
                        compass.updateDisplay();
                        break;
                    }
                    // An index above 2 changes nothing beyond closing the dialog.
                    default: {
                        break;
                    }
                }
                return;
            }
            default: {
                // Any mode other than 0 or 1 edits distance units, which offer six values, 0 to 5.
                dialog.dismiss();
                switch (which) {
                    case 0: {
                        // The index is written both to AppSettings3.distanceUnits and to
                        // newDistanceUnitsValue, then the display is refreshed.
                        AppSettings3.distanceUnits = 0;
                        editor.putInt("newDistanceUnitsValue", 0);
                        editor.apply();
                        compass.updateDisplay();
                        break;
                    }
                    case 1: {
                        AppSettings3.distanceUnits = 1;
                        editor.putInt("newDistanceUnitsValue", 1);
                        editor.apply();
                        compass.updateDisplay();
                        break;
                    }
                    case 2: {
                        AppSettings3.distanceUnits = 2;
                        editor.putInt("newDistanceUnitsValue", 2);
                        editor.apply();
                        compass.updateDisplay();
                        break;
                    }
                    case 3: {
                        AppSettings3.distanceUnits = 3;
                        editor.putInt("newDistanceUnitsValue", 3);
                        editor.apply();
                        compass.updateDisplay();
                        break;
                    }
                    case 4: {
                        AppSettings3.distanceUnits = 4;
                        editor.putInt("newDistanceUnitsValue", 4);
                        editor.apply();
                        compass.updateDisplay();
                        break;
                    }
                    case 5: {
                        AppSettings3.distanceUnits = 5;
                        editor.putInt("newDistanceUnitsValue", 5);
                        editor.apply();
                        compass.updateDisplay();
                        break;
                    }
                    // An index above 5 is ignored after dismissal.
                    default: {
                        break;
                    }
                }
            }
        }
    }
}
