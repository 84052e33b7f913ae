/*
 * One click listener class serves several settings dialogs, and the mode byte picks which one.
 * Mode 0 chooses area units, mode 1 chooses distance units, mode 2 chooses the map type or style,
 * and any other mode saves the TIN line width. Each branch first dismisses the dialog, then
 * records the choice under a SharedPreferences key through the shared editor, and finally asks the
 * OverlayActivity to redraw whatever depends on that choice. The area, distance and width branches
 * also update an AppSettings3 static, while the map branch hands most of its work to Lists
 * helpers.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.GoogleMap;

import info.evdeza.utmgeomap.OverlayActivity;
import info.evdeza.utmgeomap.R;

public final class SettingsDialogListener implements DialogInterface.OnClickListener {
    public final OverlayActivity activity;
    public final SharedPreferences.Editor editor;
    /**
     * Fixed at construction, this value decides which dialog's items the which index refers to.
     */
    public final byte mode;

    public SettingsDialogListener(OverlayActivity activity, SharedPreferences.Editor editor, byte mode) {
        this.mode = mode;
        this.activity = activity;
        this.editor = editor;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0:
                dialog.dismiss();

                // Here which is the index of the tapped item, and indices 0 to 6 each become the
                // same areaUnits value; any index outside that range changes nothing. For example,
                // which 2 sets areaUnits to 2 and stores 2 under "areaUnitsValue".
                switch (which) {
                    case 0:
                        // The static is set together with the preference, so in-memory readers see
                        // the change at once while apply writes it to disk asynchronously.
                        AppSettings3.areaUnits = 0;
                        editor.putInt("areaUnitsValue", 0);
                        editor.apply();
                        // An area-unit change only triggers recomputation of the measurements.
                        activity.refreshMeasurements();
                        break;

                    case 1:
                        AppSettings3.areaUnits = 1;
                        editor.putInt("areaUnitsValue", 1);
                        editor.apply();
                        activity.refreshMeasurements();
                        break;

                    case 2:
                        AppSettings3.areaUnits = 2;
                        editor.putInt("areaUnitsValue", 2);
                        editor.apply();
                        activity.refreshMeasurements();
                        break;

                    case 3:
                        AppSettings3.areaUnits = 3;
                        editor.putInt("areaUnitsValue", 3);
                        editor.apply();
                        activity.refreshMeasurements();
                        break;

                    case 4:
                        AppSettings3.areaUnits = 4;
                        editor.putInt("areaUnitsValue", 4);
                        editor.apply();
                        activity.refreshMeasurements();
                        break;

                    case 5:
                        AppSettings3.areaUnits = 5;
                        editor.putInt("areaUnitsValue", 5);
                        editor.apply();
                        activity.refreshMeasurements();
                        break;

                    case 6:
                        AppSettings3.areaUnits = 6;
                        editor.putInt("areaUnitsValue", 6);
                        editor.apply();
                        activity.refreshMeasurements();
                        break;
                }
                break;

            case 1:
                dialog.dismiss();

                // Only indices 0 to 5 are handled here, so any other index leaves the distance
                // units unchanged.
                switch (which) {
                    case 0:
                        AppSettings3.distanceUnits = 0;
                        editor.putInt("newDistanceUnitsValue", 0);
                        editor.apply();
                        activity.refreshMeasurements();
                        // Unlike area units, distance units also refresh the overlays, and they do
                        // so after the measurements.
                        activity.refreshOverlays();
                        break;

                    case 1:
                        AppSettings3.distanceUnits = 1;
                        editor.putInt("newDistanceUnitsValue", 1);
                        editor.apply();
                        activity.refreshMeasurements();
                        activity.refreshOverlays();
                        break;

                    case 2:
                        AppSettings3.distanceUnits = 2;
                        editor.putInt("newDistanceUnitsValue", 2);
                        editor.apply();
                        activity.refreshMeasurements();
                        activity.refreshOverlays();
                        break;

                    case 3:
                        AppSettings3.distanceUnits = 3;
                        editor.putInt("newDistanceUnitsValue", 3);
                        editor.apply();
                        activity.refreshMeasurements();
                        activity.refreshOverlays();
                        break;

                    case 4:
                        AppSettings3.distanceUnits = 4;
                        editor.putInt("newDistanceUnitsValue", 4);
                        editor.apply();
                        activity.refreshMeasurements();
                        activity.refreshOverlays();
                        break;

                    case 5:
                        AppSettings3.distanceUnits = 5;
                        editor.putInt("newDistanceUnitsValue", 5);
                        editor.apply();
                        activity.refreshMeasurements();
                        activity.refreshOverlays();
                        break;
                }
                break;

            case 2:
                dialog.dismiss();

                // Java matches the case labels no matter where default sits, so any index other
                // than 1 to 6, including 0, restores the normal map with the default style and
                // stores 0.
                switch (which) {
                    default:
                        editor.putInt("mapTypeValue", 0);
                        editor.apply();
                        activity.mapController.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                        // Loading the default style here replaces any night, retro or dark style
                        // that an earlier choice applied.
                        activity.mapController.setMapStyle(MapStyleOptions.loadRawResourceStyle(activity, R.raw.map_style_default));
                        activity.refreshOverlays();
                        // Whenever contourPending is set, every map choice clears arrowLayer and
                        // then calls redrawContours.
                        if (activity.contourPending) {
                            activity.arrowLayer.clear();
                            activity.redrawContours();
                        }
                        break;

                    case 1:
                        // Cases 1 to 3 pass the map-type integers 2, 3 and 4, which equal
                        // GoogleMap's MAP_TYPE_SATELLITE, MAP_TYPE_TERRAIN and MAP_TYPE_HYBRID,
                        // and they store the values 1 to 3.
                        Lists.applyMapType(activity.mapController, 2, editor, "mapTypeValue", 1);
                        activity.refreshOverlays();
                        if (activity.contourPending) {
                            activity.arrowLayer.clear();
                            activity.redrawContours();
                        }
                        break;

                    case 2:
                        Lists.applyMapType(activity.mapController, 3, editor, "mapTypeValue", 2);
                        activity.refreshOverlays();
                        if (activity.contourPending) {
                            activity.arrowLayer.clear();
                            activity.redrawContours();
                        }
                        break;

                    case 3:
                        Lists.applyMapType(activity.mapController, 4, editor, "mapTypeValue", 3);
                        activity.refreshOverlays();
                        if (activity.contourPending) {
                            activity.arrowLayer.clear();
                            activity.redrawContours();
                        }
                        break;

                    case 4:
                        // Cases 4 to 6 force MAP_TYPE_NORMAL before applying a style, because map
                        // styling only affects the normal map type.
                        activity.mapController.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                        Lists.applyMapStyle(activity.mapController, MapStyleOptions.loadRawResourceStyle(activity, R.raw.map_style_night), editor, "mapTypeValue", 4);
                        activity.refreshOverlays();
                        if (activity.contourPending) {
                            activity.arrowLayer.clear();
                            activity.redrawContours();
                        }
                        break;

                    case 5:
                        activity.mapController.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                        Lists.applyMapStyle(activity.mapController, MapStyleOptions.loadRawResourceStyle(activity, R.raw.map_style_retro), editor, "mapTypeValue", 5);
                        activity.refreshOverlays();
                        if (activity.contourPending) {
                            activity.arrowLayer.clear();
                            activity.redrawContours();
                        }
                        break;

                    case 6:
                        activity.mapController.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                        Lists.applyMapStyle(activity.mapController, MapStyleOptions.loadRawResourceStyle(activity, R.raw.map_style_dark), editor, "mapTypeValue", 6);
                        activity.refreshOverlays();
                        if (activity.contourPending) {
                            activity.arrowLayer.clear();
                            activity.redrawContours();
                        }
                        break;

                }
                break;

            // This branch covers every mode other than 0 to 2 and ignores which; the width it
            // saves is whatever activity.markerIcon holds at the moment of the click.
            default:
                dialog.dismiss();
                // persist the chosen TIN line width
                editor.putInt("tinLineWidthValue", activity.markerIcon);
                editor.apply();
                // The static is updated before redrawTin is called.
                AppSettings3.tinLineWidth = activity.markerIcon;
                activity.redrawTin();
                break;

        }

    }
}
