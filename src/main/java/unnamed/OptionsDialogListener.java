/*
 * Handles single-choice dialogs on the map screen, with kind selecting which setting a tapped item
 * changes. Kind 0 sets the activity's marker display mode, kind 1 the latitude/longitude format,
 * and any other kind whether the UTM letter is shown. Each choice updates the in-memory value,
 * writes it through the shared editor with apply, and then asks the activity to redraw. An item
 * index outside the listed choices only dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import info.evdeza.utmgeomap.MapsGpsActivity;

public final class OptionsDialogListener implements DialogInterface.OnClickListener {
    public final MapsGpsActivity activity;
    /**
     * Each choice writes exactly one key through this editor and then calls apply.
     */
    public final SharedPreferences.Editor editor;
    public final byte kind;

    public OptionsDialogListener(MapsGpsActivity activity, SharedPreferences.Editor editor, byte kind) {
        this.kind = kind;
        this.activity = activity;
        this.editor = editor;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        MapsGpsActivity activity = this.activity;
        SharedPreferences.Editor editor = this.editor;
        switch (this.kind) {
            case 0:
                dialog.dismiss();
                // Items 0 to 3 map in order to "normal", "name", "bubble" and "bubble_elev",
                // stored under markerTypeValue; applyPendingActions runs only after the preference
                // is written.
                switch (which) {
                    case 0:
                        activity.displayMode = "normal";
                        editor.putString("markerTypeValue", activity.displayMode);
                        editor.apply();
                        activity.applyPendingActions();
                        return;
                    case 1:
                        activity.displayMode = "name";
                        editor.putString("markerTypeValue", activity.displayMode);
                        editor.apply();
                        activity.applyPendingActions();
                        return;
                    case 2:
                        activity.displayMode = "bubble";
                        editor.putString("markerTypeValue", activity.displayMode);
                        editor.apply();
                        activity.applyPendingActions();
                        return;
                    case 3:
                        activity.displayMode = "bubble_elev";
                        editor.putString("markerTypeValue", activity.displayMode);
                        editor.apply();
                        activity.applyPendingActions();
                        return;
                    default:
                        return;
                }
            case 1:
                dialog.dismiss();
                switch (which) {
                    case 0: {
                        // The stored format equals the tapped item, so item 2 stores 2 under
                        // isLatLongDisplayFormatValue. Because AppSettings3.latLongFormat is
                        // static, refreshCoordinateDisplays and any other reader see the new
                        // format at once.
                        AppSettings3.latLongFormat = 0;
                        editor.putInt("isLatLongDisplayFormatValue", AppSettings3.latLongFormat);
                        editor.apply();
                        activity.refreshCoordinateDisplays();
                        return;
                    }
                    case 1: {
                        AppSettings3.latLongFormat = 1;
                        editor.putInt("isLatLongDisplayFormatValue", AppSettings3.latLongFormat);
                        editor.apply();
                        activity.refreshCoordinateDisplays();
                        return;
                    }
                    case 2: {
                        AppSettings3.latLongFormat = 2;
                        editor.putInt("isLatLongDisplayFormatValue", AppSettings3.latLongFormat);
                        editor.apply();
                        activity.refreshCoordinateDisplays();
                        return;
                    }
                    default:
                        return;
                }
            default:
                dialog.dismiss();
                switch (which) {
                    case 0: {
                        // Item 0 turns the UTM letter on and item 1 turns it off, stored under
                        // isUTMLetterValue.
                        AppSettings3.utmLetter = true;
                        editor.putBoolean("isUTMLetterValue", AppSettings3.utmLetter);
                        editor.apply();
                        activity.refreshCoordinateDisplays();
                        return;
                    }
                    case 1: {
                        AppSettings3.utmLetter = false;
                        editor.putBoolean("isUTMLetterValue", AppSettings3.utmLetter);
                        editor.apply();
                        activity.refreshCoordinateDisplays();
                        return;
                    }
                    default:
                        return;
                }
        }
    }
}
