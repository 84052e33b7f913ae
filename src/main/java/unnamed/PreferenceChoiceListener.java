/*
 * Applies a choice made in a single-choice settings dialog. mode selects which setting the clicked
 * index changes; the new value goes into AppSettings3 or the measure activity, is written through
 * the shared editor with apply(), and the affected views are refreshed. Dialogs from
 * measureActivity go through the mode switch in onClick, and those from other screens are
 * forwarded to onScreenChoice. Every path dismisses the dialog first, so in most modes an
 * unrecognised index only closes it.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.GoogleMap;

import info.evdeza.utmgeomap.CompassMap;
import info.evdeza.utmgeomap.GpsActivity;
import info.evdeza.utmgeomap.R;
import info.evdeza.utmgeomap.measureActivity;

public final class PreferenceChoiceListener implements DialogInterface.OnClickListener {
    /**
     * The measure screen whose settings and map are changed; it is null when the listener was
     * built for another screen, and onClick then never reads it.
     */
    public final measureActivity activity;
    /**
     * Editor shared by every branch; each change is committed with apply(), which writes the
     * preferences asynchronously.
     */
    public final SharedPreferences.Editor editor;
    /**
     * Chooses the setting on the measure screen: 0 area units, 1 distance units, 2 marker type, 3
     * feature id style, 4 label style, and any other value map type.
     */
    public final byte mode;

    /**
     * Set when the dialog belongs to GpsActivity or CompassMap; then mode picks one of their
     * display settings.
     */
    public final BaseActivity screen;

    /**
     * Builds a listener for the measure screen, so onClick takes the mode switch below.
     */
    public PreferenceChoiceListener(measureActivity measureActivity, SharedPreferences.Editor editor, byte b) {
        this.mode = b;
        activity = measureActivity;
        this.editor = editor;
        this.screen = null;
    }

    /**
     * Builds a listener for GpsActivity, CompassMap or another BaseActivity; onScreenChoice then
     * reads mode.
     */
    public PreferenceChoiceListener(BaseActivity screen, SharedPreferences.Editor editor, byte b) {
        this.mode = b;
        activity = null;
        this.editor = editor;
        this.screen = screen;
    }

    /**
     * Runs when a dialog item is clicked, with i as the chosen list index. Each branch updates one
     * setting, stores it and refreshes only the views that depend on it: unit choices refresh the
     * labels, and marker styles rebuild the markers.
     */
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // A non-null screen means the second constructor was used, so the measure-screen branches,
        // which dereference activity, are never reached.
        if (screen != null) {
            onScreenChoice(dialogInterface, i);
            return;
        }
        measureActivity measureActivity = activity;
        SharedPreferences.Editor editor2 = editor;
        // mode is fixed for each listener, so one dialog always edits the same setting.
        switch (mode) {
            // Area units: indexes 0 to 6 are stored as they are under areaUnitsValue and the
            // measurement labels are redrawn; for example, index 3 sets areaUnits to 3. Any other
            // index only dismisses the dialog.
            case 0:
                dialogInterface.dismiss();
                switch (i) {
                    case 0:
                        // The static value is set before putInt, so the in-memory setting already
                        // holds the new unit when updateMeasureLabels runs.
                        AppSettings3.areaUnits = 0;
                        editor2.putInt("areaUnitsValue", AppSettings3.areaUnits);
                        editor2.apply();
                        measureActivity.updateMeasureLabels();
                        return;
                    case 1:
                        AppSettings3.areaUnits = 1;
                        editor2.putInt("areaUnitsValue", AppSettings3.areaUnits);
                        editor2.apply();
                        measureActivity.updateMeasureLabels();
                        return;
                    case 2:
                        AppSettings3.areaUnits = 2;
                        editor2.putInt("areaUnitsValue", AppSettings3.areaUnits);
                        editor2.apply();
                        measureActivity.updateMeasureLabels();
                        return;
                    case 3:
                        AppSettings3.areaUnits = 3;
                        editor2.putInt("areaUnitsValue", AppSettings3.areaUnits);
                        editor2.apply();
                        measureActivity.updateMeasureLabels();
                        return;
                    case 4:
                        AppSettings3.areaUnits = 4;
                        editor2.putInt("areaUnitsValue", AppSettings3.areaUnits);
                        editor2.apply();
                        measureActivity.updateMeasureLabels();
                        return;
                    case 5:
                        AppSettings3.areaUnits = 5;
                        editor2.putInt("areaUnitsValue", AppSettings3.areaUnits);
                        editor2.apply();
                        measureActivity.updateMeasureLabels();
                        return;
                    case 6:
                        AppSettings3.areaUnits = 6;
                        editor2.putInt("areaUnitsValue", AppSettings3.areaUnits);
                        editor2.apply();
                        measureActivity.updateMeasureLabels();
                        return;
                    default:
                        return;
                }
            // Distance units: indexes 0 to 5 are stored under newDistanceUnitsValue, the same key
            // onScreenChoice mode 5 writes, so both screens share the setting. The map info is
            // refreshed as well as the labels.
            case 1:
                dialogInterface.dismiss();
                switch (i) {
                    case 0:
                        AppSettings3.distanceUnits = 0;
                        editor2.putInt("newDistanceUnitsValue", AppSettings3.distanceUnits);
                        editor2.apply();
                        measureActivity.updateMeasureLabels();
                        measureActivity.refreshMapInfo();
                        return;
                    case 1:
                        AppSettings3.distanceUnits = 1;
                        editor2.putInt("newDistanceUnitsValue", AppSettings3.distanceUnits);
                        editor2.apply();
                        measureActivity.updateMeasureLabels();
                        measureActivity.refreshMapInfo();
                        return;
                    case 2:
                        AppSettings3.distanceUnits = 2;
                        editor2.putInt("newDistanceUnitsValue", AppSettings3.distanceUnits);
                        editor2.apply();
                        measureActivity.updateMeasureLabels();
                        measureActivity.refreshMapInfo();
                        return;
                    case 3:
                        AppSettings3.distanceUnits = 3;
                        editor2.putInt("newDistanceUnitsValue", AppSettings3.distanceUnits);
                        editor2.apply();
                        measureActivity.updateMeasureLabels();
                        measureActivity.refreshMapInfo();
                        return;
                    case 4:
                        AppSettings3.distanceUnits = 4;
                        editor2.putInt("newDistanceUnitsValue", AppSettings3.distanceUnits);
                        editor2.apply();
                        measureActivity.updateMeasureLabels();
                        measureActivity.refreshMapInfo();
                        return;
                    case 5:
                        AppSettings3.distanceUnits = 5;
                        editor2.putInt("newDistanceUnitsValue", AppSettings3.distanceUnits);
                        editor2.apply();
                        measureActivity.updateMeasureLabels();
                        measureActivity.refreshMapInfo();
                        return;
                    default:
                        return;
                }
            // Marker type: indexes 0 to 3 pick normal, name, bubble or bubble_elev. The value is
            // kept on the activity rather than in AppSettings3, and the markers are then rebuilt.
            case 2:
                dialogInterface.dismiss();
                if (i == 0) {
                    measureActivity.markerType = "normal";
                    editor2.putString("markerTypeValue", measureActivity.markerType);
                    editor2.apply();
                    measureActivity.refreshMarkers();
                } else if (i == 1) {
                    measureActivity.markerType = "name";
                    editor2.putString("markerTypeValue", measureActivity.markerType);
                    editor2.apply();
                    measureActivity.refreshMarkers();
                } else if (i == 2) {
                    measureActivity.markerType = "bubble";
                    editor2.putString("markerTypeValue", measureActivity.markerType);
                    editor2.apply();
                    measureActivity.refreshMarkers();
                } else if (i == 3) {
                    measureActivity.markerType = "bubble_elev";
                    editor2.putString("markerTypeValue", measureActivity.markerType);
                    editor2.apply();
                    measureActivity.refreshMarkers();
                }
                return;
            // Feature id style: indexes 0 to 3 pick one of four styles, kept on the activity and
            // stored under featureIDStyleValue before the markers are rebuilt.
            case 3:
                dialogInterface.dismiss();
                if (i == 0) {
                    measureActivity.featureIdStyle = "";
                    editor2.putString("featureIDStyleValue", measureActivity.featureIdStyle);
                    editor2.apply();
                    measureActivity.refreshMarkers();
                } else if (i == 1) {
                    measureActivity.featureIdStyle = "name";
                    editor2.putString("featureIDStyleValue", measureActivity.featureIdStyle);
                    editor2.apply();
                    measureActivity.refreshMarkers();
                } else if (i == 2) {
                    measureActivity.featureIdStyle = "note";
                    editor2.putString("featureIDStyleValue", measureActivity.featureIdStyle);
                    editor2.apply();
                    measureActivity.refreshMarkers();
                } else if (i == 3) {
                    measureActivity.featureIdStyle = "value";
                    editor2.putString("featureIDStyleValue", measureActivity.featureIdStyle);
                    editor2.apply();
                    measureActivity.refreshMarkers();
                }
                return;
            // Label style: index 0 stores true and index 1 false under labelStyleValue; other
            // indexes change nothing.
            case 4:
                dialogInterface.dismiss();
                if (i == 0) {
                    // labelStyle is static in AppSettings3, so unlike markerType it is not tied to
                    // one activity instance.
                    AppSettings3.labelStyle = true;
                    editor2.putBoolean("labelStyleValue", AppSettings3.labelStyle);
                    editor2.apply();
                    measureActivity.refreshMarkers();
                } else if (i == 1) {
                    AppSettings3.labelStyle = false;
                    editor2.putBoolean("labelStyleValue", AppSettings3.labelStyle);
                    editor2.apply();
                    measureActivity.refreshMarkers();
                }
                return;
            // Map type, reached by every mode above 4 or below 0. Indexes 1 to 6 select satellite,
            // terrain, hybrid, or the normal type with the night, retro or dark raw style. Index 0
            // and every unlisted index fall to the inner default and restore the normal type with
            // the default style.
            default:
                dialogInterface.dismiss();
                switch (i) {
                    default:
                        // An index such as 9 also lands here and stores 0, so the stored
                        // mapTypeValue always stays within 0 to 6.
                        editor2.putInt("mapTypeValue", 0);
                        editor2.apply();
                        measureActivity.map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                        // Loading the default style replaces a night, retro or dark style set by
                        // cases 4 to 6; cases 1 to 3 leave the style untouched.
                        measureActivity.map.setMapStyle(MapStyleOptions.loadRawResourceStyle(measureActivity, R.raw.map_style_default));
                        measureActivity.refreshMapInfo();
                        // A visible overlay is removed and drawn again after every map type
                        // change; a hidden overlay is left alone.
                        if (measureActivity.overlayVisible) {
                            measureActivity.overlayLayer.remove();
                            measureActivity.drawOverlay();
                            return;
                        }
                        return;
                    case 1:
                        // Satellite, terrain and hybrid set the map type before storing the index;
                        // putInt and apply are chained on the editor.
                        measureActivity.map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                        editor2.putInt("mapTypeValue", 1).apply();
                        measureActivity.refreshMapInfo();
                        if (measureActivity.overlayVisible) {
                            measureActivity.overlayLayer.remove();
                            measureActivity.drawOverlay();
                        }
                        return;
                    case 2:
                        measureActivity.map.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
                        editor2.putInt("mapTypeValue", 2).apply();
                        measureActivity.refreshMapInfo();
                        if (measureActivity.overlayVisible) {
                            measureActivity.overlayLayer.remove();
                            measureActivity.drawOverlay();
                        }
                        return;
                    case 3:
                        measureActivity.map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                        editor2.putInt("mapTypeValue", 3).apply();
                        measureActivity.refreshMapInfo();
                        if (measureActivity.overlayVisible) {
                            measureActivity.overlayLayer.remove();
                            measureActivity.drawOverlay();
                        }
                        return;
                    case 4:
                        // Night, retro and dark reuse the normal map type and differ only in the
                        // raw style resource they load.
                        measureActivity.map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                        measureActivity.map.setMapStyle(MapStyleOptions.loadRawResourceStyle(measureActivity, R.raw.map_style_night));
                        editor2.putInt("mapTypeValue", 4).apply();
                        measureActivity.refreshMapInfo();
                        if (measureActivity.overlayVisible) {
                            measureActivity.overlayLayer.remove();
                            measureActivity.drawOverlay();
                        }
                        return;
                    case 5:
                        measureActivity.map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                        measureActivity.map.setMapStyle(MapStyleOptions.loadRawResourceStyle(measureActivity, R.raw.map_style_retro));
                        editor2.putInt("mapTypeValue", 5).apply();
                        measureActivity.refreshMapInfo();
                        if (measureActivity.overlayVisible) {
                            measureActivity.overlayLayer.remove();
                            measureActivity.drawOverlay();
                        }
                        return;
                    case 6:
                        measureActivity.map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                        measureActivity.map.setMapStyle(MapStyleOptions.loadRawResourceStyle(measureActivity, R.raw.map_style_dark));
                        editor2.putInt("mapTypeValue", 6).apply();
                        measureActivity.refreshMapInfo();
                        if (measureActivity.overlayVisible) {
                            measureActivity.overlayLayer.remove();
                            measureActivity.drawOverlay();
                            return;
                        }
                        return;
                }
        }
    }

    /**
     * The display settings of GpsActivity and CompassMap, picked by mode: 0 and 2 speed units,
     * 1 UTM format (index 0 with the band letter), 3 elevation units (index 0 metres), 4 lat/long
     * format, 5 distance units. The choice is stored and the readout redrawn at once.
     */
    public final void onScreenChoice(DialogInterface dialogInterface, int i) {
        // The dialog is closed before the setting changes, for every mode and index.
        dialogInterface.dismiss();
        // Modes 1 and 3 store booleans and the others store ints, each under its own key.
        switch (mode) {
            case 1:
                // Only index 0 turns the flag on; any other index, such as 1, stores false.
                AppSettings3.utmLetter = i == 0;
                editor.putBoolean("isUTMLetterValue", AppSettings3.utmLetter);
                break;
            case 0:
            case 2:
                // The index is stored without a range check, so any position in the dialog list
                // becomes the speed unit.
                AppSettings3.speedUnits = i;
                editor.putInt("isSpeedUnitsValue", i);
                break;
            case 3:
                AppSettings3.elevationMetric = i == 0;
                editor.putBoolean("isElevationMetricValue", AppSettings3.elevationMetric);
                break;
            case 5:
                // Shares newDistanceUnitsValue with the distance branch that onClick runs for the
                // measure screen.
                AppSettings3.distanceUnits = i;
                editor.putInt("newDistanceUnitsValue", i);
                break;
            default:
                // Mode 4 and any other unlisted value land here and set the lat/long format.
                AppSettings3.latLongFormat = i;
                editor.putInt("isLatLongDisplayFormatValue", i);
                break;
        }
        // One apply commits whichever put the switch made.
        editor.apply();
        // Other BaseActivity types only get the stored value, with no redraw.
        if (screen instanceof GpsActivity gps) {
            gps.updateDisplay();
        } else if (screen instanceof CompassMap map) {
            map.refreshPosition();
        }
    }
}
