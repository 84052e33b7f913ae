/*
 * Handles a tap in a single-choice settings dialog, where the kind fixed at construction decides
 * which setting the tapped index changes. Each branch first dismisses the dialog. Most branches
 * then copy the choice into a static field of AppSettings3, so running code sees it at once, and
 * write the same value through the shared editor before applying it. An index outside a branch's
 * accepted range leaves the setting untouched. The exception is map type, which always writes
 * something.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.SharedPreferences;

public final class PreferenceClickListener implements DialogInterface.OnClickListener {
    /**
     * Selects the setting. Kinds 0, 3, 7, 13 and 14 set isElevationMetricValue; 1 and 9 set
     * areaUnitsValue; 2 and 8 set newDistanceUnitsValue; 4 sets showCoordinatesTypeValue. Kind 5
     * sets mapTypeValue, 6 sets markerTypeValue, 10 sets isSpeedUnitsValue, and 11, 15 and 16 set
     * isUTMLetterValue. Kind 12 sets isLatLongDisplayFormatValue, and every other kind sets
     * volumeUnitsValue.
     */
    public final byte kind;

    /**
     * Kept for the listener's lifetime and reused on each click. Every write is followed by
     * apply(), which updates the in-memory preferences at once and writes to disk in the
     * background without reporting success or failure.
     */
    public final SharedPreferences.Editor editor;

    /**
     * The kind comes second in the argument list although it is assigned first; callers pass the
     * editor, then the kind.
     */
    public PreferenceClickListener(SharedPreferences.Editor editor, byte b) {
        this.kind = b;
        this.editor = editor;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.kind) {
            case 0:
                // Dismissal happens before the index is checked, so an unrecognised index still
                // closes the dialog.
                dialogInterface.dismiss();
                // Index 0 stores true and index 1 stores false. Any other index returns without
                // touching the static field or the preference.
                switch (i) {
                    case 0:
                        // The static field is set before the put, so the value written to storage
                        // is exactly the one the app now reads.
                        AppSettings3.elevationMetric = true;
                        this.editor.putBoolean("isElevationMetricValue", AppSettings3.elevationMetric);
                        this.editor.apply();
                        return;
                    case 1:
                        AppSettings3.elevationMetric = false;
                        this.editor.putBoolean("isElevationMetricValue", AppSettings3.elevationMetric);
                        this.editor.apply();
                        return;
                    default:
                        return;
                }
            case 1:
                // Dismisses first, as in every branch, then maps indices 0 to 6 onto themselves.
                dialogInterface.dismiss();
                switch (i) {
                    case 0:
                        // For example, a tap on the fourth item (index 3) sets
                        // AppSettings3.areaUnits to 3 and stores 3 under areaUnitsValue. Index 7
                        // or a negative value changes nothing.
                        AppSettings3.areaUnits = 0;
                        this.editor.putInt("areaUnitsValue", AppSettings3.areaUnits);
                        this.editor.apply();
                        return;
                    case 1:
                        AppSettings3.areaUnits = 1;
                        this.editor.putInt("areaUnitsValue", AppSettings3.areaUnits);
                        this.editor.apply();
                        return;
                    case 2:
                        AppSettings3.areaUnits = 2;
                        this.editor.putInt("areaUnitsValue", AppSettings3.areaUnits);
                        this.editor.apply();
                        return;
                    case 3:
                        AppSettings3.areaUnits = 3;
                        this.editor.putInt("areaUnitsValue", AppSettings3.areaUnits);
                        this.editor.apply();
                        return;
                    case 4:
                        AppSettings3.areaUnits = 4;
                        this.editor.putInt("areaUnitsValue", AppSettings3.areaUnits);
                        this.editor.apply();
                        return;
                    case 5:
                        AppSettings3.areaUnits = 5;
                        this.editor.putInt("areaUnitsValue", AppSettings3.areaUnits);
                        this.editor.apply();
                        return;
                    case 6:
                        AppSettings3.areaUnits = 6;
                        this.editor.putInt("areaUnitsValue", AppSettings3.areaUnits);
                        this.editor.apply();
                        return;
                    default:
                        return;
                }
            case 2:
                dialogInterface.dismiss();
                // Indices 0 to 5 are stored as they are under newDistanceUnitsValue and in
                // AppSettings3.distanceUnits. Index 6 or above is ignored, unlike the area branch,
                // which accepts up to 6.
                switch (i) {
                    case 0:
                        AppSettings3.distanceUnits = 0;
                        this.editor.putInt("newDistanceUnitsValue", AppSettings3.distanceUnits);
                        this.editor.apply();
                        return;
                    case 1:
                        AppSettings3.distanceUnits = 1;
                        this.editor.putInt("newDistanceUnitsValue", AppSettings3.distanceUnits);
                        this.editor.apply();
                        return;
                    case 2:
                        AppSettings3.distanceUnits = 2;
                        this.editor.putInt("newDistanceUnitsValue", AppSettings3.distanceUnits);
                        this.editor.apply();
                        return;
                    case 3:
                        AppSettings3.distanceUnits = 3;
                        this.editor.putInt("newDistanceUnitsValue", AppSettings3.distanceUnits);
                        this.editor.apply();
                        return;
                    case 4:
                        AppSettings3.distanceUnits = 4;
                        this.editor.putInt("newDistanceUnitsValue", AppSettings3.distanceUnits);
                        this.editor.apply();
                        return;
                    case 5:
                        AppSettings3.distanceUnits = 5;
                        this.editor.putInt("newDistanceUnitsValue", AppSettings3.distanceUnits);
                        this.editor.apply();
                        return;
                    default:
                        return;
                }
            case 3:
                dialogInterface.dismiss();
                // Handled exactly as kind 0: index 0 means true and index 1 means false for
                // isElevationMetricValue.
                switch (i) {
                    case 0:
                        AppSettings3.elevationMetric = true;
                        this.editor.putBoolean("isElevationMetricValue", AppSettings3.elevationMetric);
                        this.editor.apply();
                        return;
                    case 1:
                        AppSettings3.elevationMetric = false;
                        this.editor.putBoolean("isElevationMetricValue", AppSettings3.elevationMetric);
                        this.editor.apply();
                        return;
                    default:
                        return;
                }
            case 4:
                dialogInterface.dismiss();
                // Indices 0 to 5 are stored as they are in AppSettings3.coordinatesType and under
                // showCoordinatesTypeValue. Other indices are ignored.
                switch (i) {
                    case 0:
                        AppSettings3.coordinatesType = 0;
                        this.editor.putInt("showCoordinatesTypeValue", AppSettings3.coordinatesType);
                        this.editor.apply();
                        return;
                    case 1:
                        AppSettings3.coordinatesType = 1;
                        this.editor.putInt("showCoordinatesTypeValue", AppSettings3.coordinatesType);
                        this.editor.apply();
                        return;
                    case 2:
                        AppSettings3.coordinatesType = 2;
                        this.editor.putInt("showCoordinatesTypeValue", AppSettings3.coordinatesType);
                        this.editor.apply();
                        return;
                    case 3:
                        AppSettings3.coordinatesType = 3;
                        this.editor.putInt("showCoordinatesTypeValue", AppSettings3.coordinatesType);
                        this.editor.apply();
                        return;
                    case 4:
                        AppSettings3.coordinatesType = 4;
                        this.editor.putInt("showCoordinatesTypeValue", AppSettings3.coordinatesType);
                        this.editor.apply();
                        return;
                    case 5:
                        AppSettings3.coordinatesType = 5;
                        this.editor.putInt("showCoordinatesTypeValue", AppSettings3.coordinatesType);
                        this.editor.apply();
                        return;
                    default:
                        return;
                }
            case 5:
                dialogInterface.dismiss();
                // Only the preference is written here; no AppSettings3 field changes, so code
                // reading the map type must read it from preferences.
                switch (i) {
                    case 1:
                        // Indices 1 to 6 store their own number; for example, index 4 stores 4.
                        this.editor.putInt("mapTypeValue", 1);
                        this.editor.apply();
                        return;
                    case 2:
                        this.editor.putInt("mapTypeValue", 2);
                        this.editor.apply();
                        return;
                    case 3:
                        this.editor.putInt("mapTypeValue", 3);
                        this.editor.apply();
                        return;
                    case 4:
                        this.editor.putInt("mapTypeValue", 4);
                        this.editor.apply();
                        return;
                    case 5:
                        this.editor.putInt("mapTypeValue", 5);
                        this.editor.apply();
                        return;
                    case 6:
                        this.editor.putInt("mapTypeValue", 6);
                        this.editor.apply();
                        return;
                    default:
                        // There is no case 0, so index 0 lands here, as does any index above 6 or
                        // a negative button id such as -1. All of them store 0, so this branch
                        // writes a value on every click.
                        this.editor.putInt("mapTypeValue", 0);
                        this.editor.apply();
                        return;
                }
            case 6:
                dialogInterface.dismiss();
                // Stores a string instead of a number, and no static field is touched. Index 0
                // stores normal, 1 stores name, 2 stores bubble and 3 stores bubble_elev, all
                // under markerTypeValue; any other index is ignored.
                switch (i) {
                    case 0:
                        this.editor.putString("markerTypeValue", "normal");
                        this.editor.apply();
                        return;
                    case 1:
                        this.editor.putString("markerTypeValue", "name");
                        this.editor.apply();
                        return;
                    case 2:
                        this.editor.putString("markerTypeValue", "bubble");
                        this.editor.apply();
                        return;
                    case 3:
                        this.editor.putString("markerTypeValue", "bubble_elev");
                        this.editor.apply();
                        return;
                    default:
                        return;
                }
            case 7:
                dialogInterface.dismiss();
                // Same elevation handling as kind 0.
                switch (i) {
                    case 0:
                        AppSettings3.elevationMetric = true;
                        this.editor.putBoolean("isElevationMetricValue", AppSettings3.elevationMetric);
                        this.editor.apply();
                        return;
                    case 1:
                        AppSettings3.elevationMetric = false;
                        this.editor.putBoolean("isElevationMetricValue", AppSettings3.elevationMetric);
                        this.editor.apply();
                        return;
                    default:
                        return;
                }
            case 8:
                dialogInterface.dismiss();
                // Same distance handling as kind 2, accepting indices 0 to 5.
                switch (i) {
                    case 0:
                        AppSettings3.distanceUnits = 0;
                        this.editor.putInt("newDistanceUnitsValue", AppSettings3.distanceUnits);
                        this.editor.apply();
                        return;
                    case 1:
                        AppSettings3.distanceUnits = 1;
                        this.editor.putInt("newDistanceUnitsValue", AppSettings3.distanceUnits);
                        this.editor.apply();
                        return;
                    case 2:
                        AppSettings3.distanceUnits = 2;
                        this.editor.putInt("newDistanceUnitsValue", AppSettings3.distanceUnits);
                        this.editor.apply();
                        return;
                    case 3:
                        AppSettings3.distanceUnits = 3;
                        this.editor.putInt("newDistanceUnitsValue", AppSettings3.distanceUnits);
                        this.editor.apply();
                        return;
                    case 4:
                        AppSettings3.distanceUnits = 4;
                        this.editor.putInt("newDistanceUnitsValue", AppSettings3.distanceUnits);
                        this.editor.apply();
                        return;
                    case 5:
                        AppSettings3.distanceUnits = 5;
                        this.editor.putInt("newDistanceUnitsValue", AppSettings3.distanceUnits);
                        this.editor.apply();
                        return;
                    default:
                        return;
                }
            case 9:
                dialogInterface.dismiss();
                // Same area handling as kind 1, with seven accepted indices, 0 to 6.
                switch (i) {
                    case 0:
                        AppSettings3.areaUnits = 0;
                        this.editor.putInt("areaUnitsValue", AppSettings3.areaUnits);
                        this.editor.apply();
                        return;
                    case 1:
                        AppSettings3.areaUnits = 1;
                        this.editor.putInt("areaUnitsValue", AppSettings3.areaUnits);
                        this.editor.apply();
                        return;
                    case 2:
                        AppSettings3.areaUnits = 2;
                        this.editor.putInt("areaUnitsValue", AppSettings3.areaUnits);
                        this.editor.apply();
                        return;
                    case 3:
                        AppSettings3.areaUnits = 3;
                        this.editor.putInt("areaUnitsValue", AppSettings3.areaUnits);
                        this.editor.apply();
                        return;
                    case 4:
                        AppSettings3.areaUnits = 4;
                        this.editor.putInt("areaUnitsValue", AppSettings3.areaUnits);
                        this.editor.apply();
                        return;
                    case 5:
                        AppSettings3.areaUnits = 5;
                        this.editor.putInt("areaUnitsValue", AppSettings3.areaUnits);
                        this.editor.apply();
                        return;
                    case 6:
                        AppSettings3.areaUnits = 6;
                        this.editor.putInt("areaUnitsValue", AppSettings3.areaUnits);
                        this.editor.apply();
                        return;
                    default:
                        return;
                }
            case 10:
                dialogInterface.dismiss();
                // Indices 0 to 3 are stored as they are in AppSettings3.speedUnits and under
                // isSpeedUnitsValue. The key holds an int despite its is prefix, so it must be
                // read back with getInt.
                switch (i) {
                    case 0:
                        AppSettings3.speedUnits = 0;
                        this.editor.putInt("isSpeedUnitsValue", AppSettings3.speedUnits);
                        this.editor.apply();
                        return;
                    case 1:
                        AppSettings3.speedUnits = 1;
                        this.editor.putInt("isSpeedUnitsValue", AppSettings3.speedUnits);
                        this.editor.apply();
                        return;
                    case 2:
                        AppSettings3.speedUnits = 2;
                        this.editor.putInt("isSpeedUnitsValue", AppSettings3.speedUnits);
                        this.editor.apply();
                        return;
                    case 3:
                        AppSettings3.speedUnits = 3;
                        this.editor.putInt("isSpeedUnitsValue", AppSettings3.speedUnits);
                        this.editor.apply();
                        return;
                    default:
                        return;
                }
            case 11:
                dialogInterface.dismiss();
                // Index 0 stores true and index 1 stores false under isUTMLetterValue, mirrored in
                // AppSettings3.utmLetter.
                switch (i) {
                    case 0:
                        AppSettings3.utmLetter = true;
                        this.editor.putBoolean("isUTMLetterValue", AppSettings3.utmLetter);
                        this.editor.apply();
                        return;
                    case 1:
                        AppSettings3.utmLetter = false;
                        this.editor.putBoolean("isUTMLetterValue", AppSettings3.utmLetter);
                        this.editor.apply();
                        return;
                    default:
                        return;
                }
            case 12:
                dialogInterface.dismiss();
                // Only three formats, indices 0 to 2, are accepted for AppSettings3.latLongFormat
                // and isLatLongDisplayFormatValue. Index 3 or above is ignored.
                switch (i) {
                    case 0:
                        AppSettings3.latLongFormat = 0;
                        this.editor.putInt("isLatLongDisplayFormatValue", AppSettings3.latLongFormat);
                        this.editor.apply();
                        return;
                    case 1:
                        AppSettings3.latLongFormat = 1;
                        this.editor.putInt("isLatLongDisplayFormatValue", AppSettings3.latLongFormat);
                        this.editor.apply();
                        return;
                    case 2:
                        AppSettings3.latLongFormat = 2;
                        this.editor.putInt("isLatLongDisplayFormatValue", AppSettings3.latLongFormat);
                        this.editor.apply();
                        return;
                    default:
                        return;
                }
            case 13:
                dialogInterface.dismiss();
                // Same elevation handling as kind 0.
                switch (i) {
                    case 0:
                        AppSettings3.elevationMetric = true;
                        this.editor.putBoolean("isElevationMetricValue", AppSettings3.elevationMetric);
                        this.editor.apply();
                        return;
                    case 1:
                        AppSettings3.elevationMetric = false;
                        this.editor.putBoolean("isElevationMetricValue", AppSettings3.elevationMetric);
                        this.editor.apply();
                        return;
                    default:
                        return;
                }
            case 14:
                dialogInterface.dismiss();
                // Same elevation handling as kind 0.
                switch (i) {
                    case 0:
                        AppSettings3.elevationMetric = true;
                        this.editor.putBoolean("isElevationMetricValue", AppSettings3.elevationMetric);
                        this.editor.apply();
                        return;
                    case 1:
                        AppSettings3.elevationMetric = false;
                        this.editor.putBoolean("isElevationMetricValue", AppSettings3.elevationMetric);
                        this.editor.apply();
                        return;
                    default:
                        return;
                }
            case 15:
                dialogInterface.dismiss();
                // Same UTM letter handling as kind 11.
                switch (i) {
                    case 0:
                        AppSettings3.utmLetter = true;
                        this.editor.putBoolean("isUTMLetterValue", AppSettings3.utmLetter);
                        this.editor.apply();
                        return;
                    case 1:
                        AppSettings3.utmLetter = false;
                        this.editor.putBoolean("isUTMLetterValue", AppSettings3.utmLetter);
                        this.editor.apply();
                        return;
                    default:
                        return;
                }
            case 16:
                dialogInterface.dismiss();
                // Same UTM letter handling as kind 11.
                switch (i) {
                    case 0:
                        AppSettings3.utmLetter = true;
                        this.editor.putBoolean("isUTMLetterValue", AppSettings3.utmLetter);
                        this.editor.apply();
                        return;
                    case 1:
                        AppSettings3.utmLetter = false;
                        this.editor.putBoolean("isUTMLetterValue", AppSettings3.utmLetter);
                        this.editor.apply();
                        return;
                    default:
                        return;
                }
            default:
                // Any kind not listed above lands here, including negative bytes and values from
                // 17 up.
                dialogInterface.dismiss();
                // Indices 0 to 2 are stored as they are in AppSettings3.volumeUnits and under
                // volumeUnitsValue. Other indices are ignored.
                switch (i) {
                    case 0:
                        AppSettings3.volumeUnits = 0;
                        this.editor.putInt("volumeUnitsValue", AppSettings3.volumeUnits);
                        this.editor.apply();
                        return;
                    case 1:
                        AppSettings3.volumeUnits = 1;
                        this.editor.putInt("volumeUnitsValue", AppSettings3.volumeUnits);
                        this.editor.apply();
                        return;
                    case 2:
                        AppSettings3.volumeUnits = 2;
                        this.editor.putInt("volumeUnitsValue", AppSettings3.volumeUnits);
                        this.editor.apply();
                        return;
                    default:
                        return;
                }
        }
    }
}
