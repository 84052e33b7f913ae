/*
 * One click listener serves two dialogs of ElevationProfileActivity, chosen by id: 0 handles the
 * map type chooser, and any other id handles the marker type chooser. Every click dismisses the
 * dialog, updates the activity's map or markers, and passes the choice to the shared
 * SharedPreferences.Editor. Map choices use the key mapTypeValue with the numeric choice, and
 * marker choices use markerTypeValue with a string. After a map change, contour labels are cleared
 * and redrawn when the activity has them switched on.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.MapStyleOptions;

import info.evdeza.utmgeomap.ElevationProfileActivity;
import info.evdeza.utmgeomap.R;

public final class MapTypeDialogListener
implements DialogInterface.OnClickListener {
    /**
     * Picks the dialog branch in onClick; it is fixed when the listener is created.
     */
    public final byte id;
    public final ElevationProfileActivity activity;
    /**
     * Shared with the activity, so both marker and map choices go through the same editor.
     */
    public final SharedPreferences.Editor editor;

    public MapTypeDialogListener(ElevationProfileActivity elevationProfileActivity, SharedPreferences.Editor editor, byte b) {
        this.id = b;
        this.activity = elevationProfileActivity;
        this.editor = editor;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int n) {
        byte b = this.id;
        ElevationProfileActivity elevationProfileActivity = this.activity;
        SharedPreferences.Editor editor = this.editor;
        switch (b) {
            case 0: {
                // Map type chooser
                dialogInterface.dismiss();
                // n is the clicked item's index. Indices 4 to 6 pick styled normal maps, 1 to 3
                // pick built-in map types, and anything else, 0 included, restores the default
                // style and stores 0.
                switch (n) {
                    case 6: {
                        // Styles only take effect on the normal map type, so the type is set first
                        // and the dark style is applied on top, with 6 stored.
                        elevationProfileActivity.map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                        Lists.applyMapStyle(elevationProfileActivity.map, MapStyleOptions.loadRawResourceStyle(elevationProfileActivity, R.raw.map_style_dark), editor, "mapTypeValue", 6);
                        // Labels are only rebuilt when they are on; clearing first keeps the old
                        // labels from staying next to the new ones.
                        if (!elevationProfileActivity.showContourLabels) break;
                        elevationProfileActivity.labelLayer.clear();
                        elevationProfileActivity.drawContourLabels();
                        break;
                    }
                    case 5: {
                        elevationProfileActivity.map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                        Lists.applyMapStyle(elevationProfileActivity.map, MapStyleOptions.loadRawResourceStyle(elevationProfileActivity, R.raw.map_style_retro), editor, "mapTypeValue", 5);
                        if (!elevationProfileActivity.showContourLabels) break;
                        elevationProfileActivity.labelLayer.clear();
                        elevationProfileActivity.drawContourLabels();
                        break;
                    }
                    case 4: {
                        elevationProfileActivity.map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                        Lists.applyMapStyle(elevationProfileActivity.map, MapStyleOptions.loadRawResourceStyle(elevationProfileActivity, R.raw.map_style_night), editor, "mapTypeValue", 4);
                        if (!elevationProfileActivity.showContourLabels) break;
                        elevationProfileActivity.labelLayer.clear();
                        elevationProfileActivity.drawContourLabels();
                        break;
                    }
                    case 3: {
                        // Hybrid, terrain and satellite use a built-in type and no style; for
                        // example, n = 3 applies MAP_TYPE_HYBRID and passes 3 with mapTypeValue.
                        Lists.applyMapType(elevationProfileActivity.map, GoogleMap.MAP_TYPE_HYBRID, editor, "mapTypeValue", 3);
                        if (!elevationProfileActivity.showContourLabels) break;
                        elevationProfileActivity.labelLayer.clear();
                        elevationProfileActivity.drawContourLabels();
                        break;
                    }
                    case 2: {
                        Lists.applyMapType(elevationProfileActivity.map, GoogleMap.MAP_TYPE_TERRAIN, editor, "mapTypeValue", 2);
                        if (!elevationProfileActivity.showContourLabels) break;
                        elevationProfileActivity.labelLayer.clear();
                        elevationProfileActivity.drawContourLabels();
                        break;
                    }
                    case 1: {
                        Lists.applyMapType(elevationProfileActivity.map, GoogleMap.MAP_TYPE_SATELLITE, editor, "mapTypeValue", 1);
                        if (!elevationProfileActivity.showContourLabels) break;
                        elevationProfileActivity.labelLayer.clear();
                        elevationProfileActivity.drawContourLabels();
                        break;
                    }
                    default: {
                        // The fallback also covers an unknown index, so any stray value still
                        // leaves a valid normal map with the default style.
                        elevationProfileActivity.map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                        Lists.applyMapStyle(elevationProfileActivity.map, MapStyleOptions.loadRawResourceStyle(elevationProfileActivity, R.raw.map_style_default), editor, "mapTypeValue", 0);
                        if (!elevationProfileActivity.showContourLabels) break;
                        elevationProfileActivity.labelLayer.clear();
                        elevationProfileActivity.drawContourLabels();
                    }
                }
                return;
            }
            default: {
                // Marker type chooser
                dialogInterface.dismiss();
                // Indices 0 to 3 map to normal, name, bubble and bubble_elev; the field and the
                // stored preference get the same string, so both hold the same choice.
                switch (n) {
                    case 0: {
                        elevationProfileActivity.markerType = "normal";
                        editor.putString("markerTypeValue", "normal");
                        // apply() writes to the in-memory preferences at once and saves to disk in
                        // the background, so refreshMarkers does not wait on storage.
                        editor.apply();
                        elevationProfileActivity.refreshMarkers();
                        break;
                    }
                    case 1: {
                        elevationProfileActivity.markerType = "name";
                        editor.putString("markerTypeValue", "name");
                        editor.apply();
                        elevationProfileActivity.refreshMarkers();
                        break;
                    }
                    case 2: {
                        elevationProfileActivity.markerType = "bubble";
                        editor.putString("markerTypeValue", "bubble");
                        editor.apply();
                        elevationProfileActivity.refreshMarkers();
                        break;
                    }
                    case 3: {
                        elevationProfileActivity.markerType = "bubble_elev";
                        editor.putString("markerTypeValue", "bubble_elev");
                        editor.apply();
                        elevationProfileActivity.refreshMarkers();
                        break;
                    }
                    // Any other index changes nothing, but the dialog has already been dismissed.
                    default: {
                        break;
                    }
                }
                return;
            }
        }
    }
}
