package unnamed;

import android.app.AlertDialog;

import info.evdeza.utmgeomap.MapsGpsActivity;
import info.evdeza.utmgeomap.R;

/**
 * Information dialogs of the GPS map's tools menu.
 */
public final class InfoDialogs {
    private InfoDialogs() {
    }

    /**
     * The "Height accuracy" entry: the elevation of the last fix and the accuracy the location
     * service reported with it.
     */
    public static void showHeightAccuracyDialog(MapsGpsActivity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getResources().getStringArray(R.array.menu_array_button_tools_mapsgpsactivity)[2]);
        builder.setMessage(activity.getString(R.string.elevation_) + activity.altitudeText + " m\n"
                + activity.getString(R.string.gps_accuracy_) + activity.accuracyValue + " m");
        builder.setPositiveButton(activity.getString(R.string.ok), new CancelClickListener6((byte) 0));
        builder.create().show();
    }
}
